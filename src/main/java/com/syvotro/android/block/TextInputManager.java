/*
 * Process-wide singleton that passes each text input to registered listeners, newest first, and
 * stops at the first listener that reports it handled the input.
 */
package com.syvotro.android.block;

import java.util.ArrayList;
import java.util.List;

public class TextInputManager implements TextInputListener {

    private static TextInputManager instance;
    private List<TextInputListener> textInputListeners = new ArrayList<>();

    private TextInputManager() {
    }

    public static TextInputManager getInstance() {
        if (instance == null) {
            instance = new TextInputManager();
        }
        return instance;
    }


    public void addTextInputListener(TextInputListener textInputListener) {
        // Duplicates are skipped so one listener is called at most once per input.
        if (!textInputListeners.contains(textInputListener)) {
            textInputListeners.add(textInputListener);
        }
    }

    public void removeTextInputListener(TextInputListener textInputListener) {
        textInputListeners.remove(textInputListener);
    }

    @Override
    public boolean onTextInput(String text, int deviceId) {
        // A snapshot lets listeners add or remove themselves during dispatch.
        List<TextInputListener> copyInputListeners = new ArrayList<>(textInputListeners);
        // With listeners [A, B], B runs first, and if it returns true A is never called.
        for (int i = copyInputListeners.size() - 1; i >= 0; i--) {
            TextInputListener textInputListener = copyInputListeners.get(i);
            boolean b = textInputListener.onTextInput(text, deviceId);
            if (b) {
                return true;
            }
        }
        return false;
    }
}
