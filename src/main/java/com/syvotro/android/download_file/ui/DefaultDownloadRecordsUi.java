/*
 * Shows and removes the download records page inside a supplied box, creating the page only on
 * first show and reusing it afterwards.
 */
package com.syvotro.android.download_file.ui;

import com.syvotro.android.block.Box;
import com.syvotro.android.block.gui.GuiPiece;

/**
 * 把下载记录页放进给定的Box
 */
public class DefaultDownloadRecordsUi implements DownloadRecordsUi {
    private final Box<GuiPiece> box;
    private DownloadRecordsPiece piece;

    public DefaultDownloadRecordsUi(Box<GuiPiece> box) {
        this.box = box;
    }

    @Override
    public void showUi() {
        // The piece is reused across calls, so showing again after removing puts the same instance
        // back into the box.
        if (piece == null) {
            piece = new DownloadRecordsPiece();
        }
        box.add(piece);
    }

    @Override
    public void removeUi() {
        // Removing before the first show does nothing.
        if (piece != null) {
            box.remove(piece);
        }
    }
}
