/*
 * Shows a message in the content text view of the loading_dialog_piece layout, and returns false
 * from isExclusive and back along with a translucent background type. The message can change
 * before or after showing: setMessage stores it and, once onShown has bound the view, updates the
 * text at once.
 */
package com.syvotro.android.loading_dialog;

import android.widget.TextView;

import com.syvotro.android.block.gui.BackgroundType;
import com.syvotro.android.block.gui.GuiBox;
import com.syvotro.android.block.gui.GuiPiece;
import com.melvenex.canteen.http.R;

public class LoadingDialogPiece extends GuiPiece {

    private String message;
    private TextView messageTextView;

    public LoadingDialogPiece(String message) {
        this.message = message;
    }

    @Override
    public void onShown() {
        super.onShown();

        messageTextView = (TextView) findViewById(R.id.content);

        // Concatenating with "" turns a null message into the text "null".
        messageTextView.setText("" + message);
    }

    @Override
    public void onHidden() {
        super.onHidden();
    }

    @Override
    public int layout() {
        return R.layout.loading_dialog_piece;
    }

    @Override
    public boolean isExclusive() {
        return false;
    }

    @Override
    public boolean back() {
        return false;
    }

    @Override
    public BackgroundType getBackgroundType(GuiBox box) {
        return BackgroundType.Translucent;
    }

    public void setMessage(String message) {
        this.message = message;

        // Before onShown the view is null, so only the field changes, and onShown applies it
        // later.
        if (messageTextView != null) {
            messageTextView.setText(message);
        }
    }
}
