/*
 * A two-button dialog whose texts, colors and listeners come from its Builder. build copies every
 * Builder field into a new dialog. onCreateView applies only the values that were set and
 * otherwise keeps the layout's own text and colors. It wires both buttons to run their listener
 * and then remove the dialog.
 */
package com.syvotro.android.boot.customizable_dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.boot.R;

public class CustomizableDialog extends GuiPiece {
    private TextView tv_title;
    private TextView tv_content;
    private Button btn_positive;
    private Button btn_negative;
    private String title;
    private String content;
    private String positiveStr;
    private String negativeStr;
    /**
     * Integer rather than int, so that null can mean no color was set.
     */
    private Integer positiveTextColor;
    private Integer negativeTextColor;
    private OnPositiveClickListener positiveListener;
    private OnNegativeClickListener negativeListener;

    @Override
    public void onCreateView(ViewGroup container, Context context) {
        super.onCreateView(container, context);
        initView(view);
        // A null or empty title keeps the layout's default title text.
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            tv_content.setText(content);
        } else {
            // Missing content hides the content view rather than leaving it blank. Title and
            // button texts instead fall back to the layout defaults.
            tv_content.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(positiveStr)) {
            btn_positive.setText(positiveStr);
        }
        if (!TextUtils.isEmpty(negativeStr)) {
            btn_negative.setText(negativeStr);
        }
        if (positiveTextColor != null) {
            btn_positive.setTextColor(positiveTextColor);
        }
        if (negativeTextColor != null) {
            btn_negative.setTextColor(negativeTextColor);
        }
        // The dialog closes only after the listener returns, and a null listener just closes it.
        // If the listener throws, remove is not reached.
        btn_positive.setOnClickListener(v -> {
            if (positiveListener != null) {
                positiveListener.onPositive();
            }
            remove();
        });
        btn_negative.setOnClickListener(v -> {
            if (negativeListener != null) {
                negativeListener.onNegative();
            }
            remove();
        });
    }

    /**
     * Only looks up the four views; all values are applied in onCreateView.
     */
    private void initView(View view) {
        tv_title = view.findViewById(R.id.customizable_dialog_title);
        tv_content = view.findViewById(R.id.customizable_dialog_content);
        btn_positive = view.findViewById(R.id.customizable_dialog_positive);
        btn_negative = view.findViewById(R.id.customizable_dialog_negative);
    }

    @Override
    public int layout() {
        return R.layout.customizable_dialog;
    }

    @Override
    public boolean isExclusive() {
        return false;
    }

    @Override
    public boolean back() {
        return true;
    }

    /**
     * Collects optional settings. Any setter left uncalled stays null, which the dialog treats as
     * keeping the layout default.
     */
    public static class Builder {
        private String title;
        private String content;
        private String positiveStr;
        private String negativeStr;
        private Integer positiveTextColor;
        private Integer negativeTextColor;
        private OnPositiveClickListener positiveListener;
        private OnNegativeClickListener negativeListener;

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Builder positiveStr(String positiveStr) {
            this.positiveStr = positiveStr;
            return this;
        }

        public Builder negativeStr(String negativeStr) {
            this.negativeStr = negativeStr;
            return this;
        }

        /**
         * The value reaches setTextColor as given, so it must be a color value, not a color
         * resource id.
         */
        public Builder positiveTextColor(Integer positiveTextColor) {
            this.positiveTextColor = positiveTextColor;
            return this;
        }

        public Builder negativeTextColor(Integer negativeTextColor) {
            this.negativeTextColor = negativeTextColor;
            return this;
        }

        public Builder positiveListener(OnPositiveClickListener positiveListener) {
            this.positiveListener = positiveListener;
            return this;
        }

        public Builder negativeListener(OnNegativeClickListener negativeListener) {
            this.negativeListener = negativeListener;
            return this;
        }

        /**
         * Each call makes a fresh dialog, so one Builder can produce several dialogs that share
         * the same listener objects.
         */
        public CustomizableDialog build() {
            CustomizableDialog customizableDialog = new CustomizableDialog();
            customizableDialog.title = title;
            customizableDialog.content = content;
            customizableDialog.positiveStr = positiveStr;
            customizableDialog.negativeStr = negativeStr;
            customizableDialog.positiveTextColor = positiveTextColor;
            customizableDialog.negativeTextColor = negativeTextColor;
            customizableDialog.positiveListener = positiveListener;
            customizableDialog.negativeListener = negativeListener;
            return customizableDialog;
        }
    }
}
