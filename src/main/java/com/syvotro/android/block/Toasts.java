/*
 * Global entry point for toasts: setLayout builds a ToastUseCase with one GuiBox over the given
 * layout, and show wraps text in a DefaultToastPiece for it.
 */
package com.syvotro.android.block;

import android.view.ViewGroup;

import com.syvotro.android.block.gui.GuiBox;

public class Toasts {
    private static Toasts ourInstance;

    private Toasts() {
    }

    public static Toasts getInstance() {
        if (ourInstance == null) {
            ourInstance = new Toasts();
        }
        return ourInstance;
    }

    ToastUseCase useCase;

    public void setLayout(ViewGroup layout) {
        // A null layout keeps the current use case; any other layout replaces it with a fresh one.
        if (layout != null) {
            useCase = new ToastUseCase();
            useCase.addBox(new GuiBox(layout));
        }
    }

    public void show(String content) {
        // Calls made before setLayout are dropped.
        if (useCase != null) {
            useCase.add(new DefaultToastPiece(content));
        }
    }

    public void show(String content, long time) {
        if (useCase != null) {
            useCase.add(new DefaultToastPiece(content), time);
        }
    }
}
