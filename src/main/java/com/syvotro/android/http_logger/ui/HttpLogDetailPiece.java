/*
 * Shows the full request text and response text of one logged HTTP call in a single text view.
 */
package com.syvotro.android.http_logger.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.http_logger.HttpLogEntity;
import com.melvenex.canteen.http.R;

public class HttpLogDetailPiece extends GuiPiece {

    private final HttpLogEntity entity;

    private TextView content;

    public HttpLogDetailPiece(HttpLogEntity entity) {
        this.entity = entity;
    }

    @Override
    public int layout() {
        return R.layout.http_log_item_detail;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        // The lookup comes after super.onCreateView, in the same order HttpLogPiece uses. The
        // request and response are appended with a newline between them.
        content = (TextView) findViewById(R.id.content);

        content.append(entity.getRequest());

        content.append("\n");

        content.append(entity.getResponse());
    }

    @Override
    public boolean isExclusive() {
        return false;
    }

    @Override
    public boolean back() {
        return true;
    }
}
