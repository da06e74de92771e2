/*
 * Shows a confirmation panel from the confirm_dialog layout whose two buttons close it through
 * remove with Result.OK or Result.CANCEL. The constructor with labels lets callers replace both
 * button texts, which onShown applies together with the content text each time the panel is shown.
 */
package com.welvoza.canteen.confirm;

import android.os.Build;
import android.text.TextUtils;
import android.widget.TextView;

import com.welvoza.canteen.R;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;

public class ConfirmDialog extends GuiPiece {
    private String mCancelstr;
    private String mOkstr;
    private String content;

    public ConfirmDialog(String content) {
        this.content = content;
    }

    public ConfirmDialog(String content, String okstr, String cancelstr) {
        this(content);
        this.mOkstr = okstr;
        this.mCancelstr = cancelstr;
    }

    @Override
    public void onShown() {
        ((TextView) view.findViewById(R.id.content)).setText(content);
        // Both labels are replaced only when an OK label is given; otherwise the button texts from
        // the layout stay as they are.
        if (!TextUtils.isEmpty(mOkstr)) {
            ((TextView) view.findViewById(R.id.cancel_button)).setText(this.mCancelstr);
            ((TextView) view.findViewById(R.id.confirm_button)).setText(this.mOkstr);
        }

        view.findViewById(R.id.cancel_button).setOnClickListener(v -> {
            cancel();
        });
        view.findViewById(R.id.confirm_button).setOnClickListener(v -> {
            confirm();
        });
        // Elevation can only be set from Lollipop (API 21) on, so older devices show the panel
        // without a shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setElevation(getContext().getResources().getDimensionPixelSize(R.dimen.confirm_dialog_elevation));
        }
    }

    @Override
    public int layout() {
        return R.layout.confirm_dialog;
    }

    @Override
    public boolean isExclusive() {
        return false;
    }

    private void confirm() {
        remove(Result.OK);
    }

    private void cancel() {
        remove(Result.CANCEL);
    }

    @Override
    public boolean back() {
        return true;
    }
}
