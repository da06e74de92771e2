/*
 * Lazily created single dispatcher for key events, whose listener list starts with a
 * KeyEventProcessor that feeds TextInputManager.
 */
package com.syvotro.android.block;

import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

public class KeyEventManager {
    private static KeyEventManager instance;

    private List<KeyEventListener> keyEventListeners;

    private KeyEventManager() {
        keyEventListeners = new ArrayList<>();

        // 此处添加用于产生输入的对象。
        keyEventListeners.add(new KeyEventProcessor(TextInputManager.getInstance()));
    }

    public static KeyEventManager getInstance() {
        if (instance == null) {
            instance = new KeyEventManager();
        }

        return instance;
    }

    public void addKeyEventListener(KeyEventListener keyEventListener) {
        if (!keyEventListeners.contains(keyEventListener)) {
            keyEventListeners.add(keyEventListener);
        }
    }

    public void removeKeyEventListener(KeyEventListener keyEventListener) {
        keyEventListeners.remove(keyEventListener);
    }

    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        boolean result = false;

        // Snapshot, so listeners can register or unregister while an event is being dispatched.
        List<KeyEventListener> listeners = new ArrayList<>(keyEventListeners);

        // Newest listener first, so the built-in processor is asked last; dispatch stops at the
        // first listener that returns true, and the result is false if none does.
        for (int i = listeners.size() - 1; i >= 0; i--) {
            KeyEventListener listener = listeners.get(i);

            result = listener.onKeyEvent(keyEvent);

            if (result) break;
        }

        return result;
    }
}
