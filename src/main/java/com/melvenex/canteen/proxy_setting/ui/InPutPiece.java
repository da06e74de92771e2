/*
 * Shows a small input dialog piece with a title and one edit field. Confirm closes it with
 * Result.OK and the trimmed text as data. Cancel closes it with no result. The view is filled in
 * onCreateView, after the layout is inflated, so findViewById works there.
 */
package com.melvenex.canteen.proxy_setting.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.BackgroundType;
import com.syvotro.android.block.gui.GuiBox;
import com.syvotro.android.block.gui.GuiPiece;
import com.melvenex.canteen.http.R;

public class InPutPiece extends GuiPiece {
    private String title;
    private TextView tvTitle;
    private EditText editText;
    private String value;
    /**
     * Zero, the value when the one-argument constructor is used, means the layout's own input type
     * is kept.
     */
    private int inputType;

    public InPutPiece(String title) {
        this.title = title;
    }

    public InPutPiece(String title, int inputType) {
        this.title = title;
        this.inputType = inputType;
    }

    public InPutPiece(String title, String value, int inputType) {
        this.title = title;
        this.value = value;
        this.inputType = inputType;
    }

    @Override
    public boolean isExclusive() {
        return false;
    }

    @Override
    public BackgroundType getBackgroundType(GuiBox box) {
        return BackgroundType.Blur;
    }

    @Override
    public int layout() {
        return R.layout.input_piece;
    }

    @Override
    public void onCreateView(ViewGroup parentView, Context context) {
        super.onCreateView(parentView, context);
        initView();
        initEvent();
    }

    private void initView() {
        editText = (EditText) findViewById(R.id.input_edit);
        // Only a non-zero type overrides the layout, so a caller cannot set the type to 0 through
        // this field.
        if (inputType != 0) {
            editText.setInputType(inputType);
        }
        // A null or empty value leaves the field blank.
        if (!TextUtils.isEmpty(value)) {
            editText.setText(value);
        }
        tvTitle = (TextView) findViewById(R.id.title);
        // Appending "" turns a null title into the text "null" rather than failing.
        tvTitle.setText(title + "");
    }

    private void initEvent() {

        findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove();
            }
        });

        findViewById(R.id.confirm_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Surrounding spaces are stripped, so " 8080 " is returned as "8080"; all-space
                // input returns an empty string.
                String value = editText.getText().toString().trim();
                remove(Result.OK,value);
            }
        });
    }
}
