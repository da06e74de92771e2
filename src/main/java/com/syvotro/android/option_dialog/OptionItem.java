/*
 * Immutable option for the choice dialog: its display text, and whether it starts checked when the
 * dialog opens.
 */
package com.syvotro.android.option_dialog;

/**
 * 单选对话框的一项
 */
public class OptionItem {

    private final String name;
    private final boolean selected;

    public OptionItem(String name, boolean selected) {
        this.name = name;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }
}
