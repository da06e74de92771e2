/*
 * A settings screen for three HTTP timeouts (read, connect and DNS), kept in the
 * TimeoutSettingSharedPreference singleton and shown in milliseconds. onCreateView binds the
 * views, initialises the preference store with the piece's context and wires the buttons, and
 * onShown refreshes the three value labels from storage. Delete, reset and edit write to storage
 * at once, while confirm reads all three values back and merges them into the shared HTTP tool's
 * config. Because storage is written before confirm, a cancel closes the piece without undoing
 * those writes.
 */
package com.melvenex.canteen.proxy_setting.ui;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.syvotro.android.block.Result;
import com.syvotro.android.block.ResultDataCallback;
import com.syvotro.android.block.gui.GuiPiece;
import com.melvenex.canteen.http.R;
import com.melvenex.canteen.http.request.HttpRequestConfig;
import com.melvenex.canteen.proxy_setting.sp.TimeoutSettingSharedPreference;
import com.melvenex.http.all.singleton.HttpTools;

/**
 * A GuiPiece that edits persisted timeout values and pushes them into the HTTP client when the
 * user confirms.
 */
public class TimeOutSettingPiece extends GuiPiece {

    /**
     * View references filled by initView; the listeners and callbacks below use them without null
     * checks.
     */
    private TextView tvTimeoutSettingLabel;
    private ConstraintLayout clTimeoutSettingPieceReadTimeout;
    private TextView tvTimeoutSettingPieceReadTimeoutTitle;
    private TextView tvTimeoutSettingPieceReadTimeoutValue;
    private ImageView ivTimeoutSettingPieceReadTimeoutDelete;
    private ImageView ivTimeoutSettingPieceReadTimeoutEdit;
    private ConstraintLayout clTimeoutSettingPieceConnectTimeout;
    private TextView tvTimeoutSettingPieceConnectTimeoutTitle;
    private TextView tvTimeoutSettingPieceConnectTimeoutValue;
    private ImageView ivTimeoutSettingPieceConnectTimeoutDelete;
    private ImageView ivTimeoutSettingPieceConnectTimeoutEdit;
    private ConstraintLayout clTimeoutSettingPieceDnsTimeout;
    private TextView tvTimeoutSettingPieceDnsTimeoutTitle;
    private TextView tvTimeoutSettingPieceDnsTimeoutValue;
    private ImageView ivTimeoutSettingPieceDnsTimeoutDelete;
    private ImageView ivTimeoutSettingPieceDnsTimeoutEdit;
    private TextView tvTimeoutSettingPieceCancle;
    private TextView tvTimeoutSettingPieceReset;
    private TextView tvTimeoutSettingPieceConfirm;

    /**
     * The order matters: the listeners dereference the fields initView fills, and initData must
     * run before onShown or any click reads the preference singleton.
     */
    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        initView();
        initData();
        initListener();
    }

    @Override
    public int layout() {
        return R.layout.timeout_setting_piece;
    }

    /**
     * Looks up each view from the layout returned by layout(); a missing id would leave a field
     * null and make initListener throw on that field.
     */
    private void initView() {
        tvTimeoutSettingLabel = (TextView) findViewById(R.id.tv_timeout_setting_label);
        clTimeoutSettingPieceReadTimeout = (ConstraintLayout) findViewById(R.id.cl_timeout_setting_piece_read_timeout);
        tvTimeoutSettingPieceReadTimeoutTitle = (TextView) findViewById(R.id.tv_timeout_setting_piece_read_timeout_title);
        tvTimeoutSettingPieceReadTimeoutValue = (TextView) findViewById(R.id.tv_timeout_setting_piece_read_timeout_value);
        ivTimeoutSettingPieceReadTimeoutDelete = (ImageView) findViewById(R.id.iv_timeout_setting_piece_read_timeout_delete);
        ivTimeoutSettingPieceReadTimeoutEdit = (ImageView) findViewById(R.id.iv_timeout_setting_piece_read_timeout_edit);
        clTimeoutSettingPieceConnectTimeout = (ConstraintLayout) findViewById(R.id.cl_timeout_setting_piece_connect_timeout);
        tvTimeoutSettingPieceConnectTimeoutTitle = (TextView) findViewById(R.id.tv_timeout_setting_piece_connect_timeout_title);
        tvTimeoutSettingPieceConnectTimeoutValue = (TextView) findViewById(R.id.tv_timeout_setting_piece_connect_timeout_value);
        ivTimeoutSettingPieceConnectTimeoutDelete = (ImageView) findViewById(R.id.iv_timeout_setting_piece_connect_timeout_delete);
        ivTimeoutSettingPieceConnectTimeoutEdit = (ImageView) findViewById(R.id.iv_timeout_setting_piece_connect_timeout_edit);
        clTimeoutSettingPieceDnsTimeout = (ConstraintLayout) findViewById(R.id.cl_timeout_setting_piece_dns_timeout);
        tvTimeoutSettingPieceDnsTimeoutTitle = (TextView) findViewById(R.id.tv_timeout_setting_piece_dns_timeout_title);
        tvTimeoutSettingPieceDnsTimeoutValue = (TextView) findViewById(R.id.tv_timeout_setting_piece_dns_timeout_value);
        ivTimeoutSettingPieceDnsTimeoutDelete = (ImageView) findViewById(R.id.iv_timeout_setting_piece_dns_timeout_delete);
        ivTimeoutSettingPieceDnsTimeoutEdit = (ImageView) findViewById(R.id.iv_timeout_setting_piece_dns_timeout_edit);
        tvTimeoutSettingPieceCancle = (TextView) findViewById(R.id.tv_timeout_setting_piece_cancle);
        tvTimeoutSettingPieceReset = (TextView) findViewById(R.id.tv_timeout_setting_piece_reset);
        tvTimeoutSettingPieceConfirm = (TextView) findViewById(R.id.tv_timeout_setting_piece_confirm);
    }

    /**
     * Initialises the shared preference singleton with this piece's context so the getters and
     * setters below have a backing store.
     */
    private void initData() {
        TimeoutSettingSharedPreference.getInstance().init(getContext());
    }

    /**
     * Re-reads storage each time the piece is shown, so values saved earlier, even if never
     * confirmed, appear again.
     */
    @Override
    public void onShown() {
        super.onShown();

        // Each label shows the stored number followed by the unit suffix, e.g. a stored 10000 is
        // displayed as 10000 plus that suffix.
        if (null != tvTimeoutSettingPieceReadTimeoutValue) {
            tvTimeoutSettingPieceReadTimeoutValue.setText(TimeoutSettingSharedPreference.getInstance().getReadTimeOut() + "（单位：毫秒）");
        }

        if (null != tvTimeoutSettingPieceConnectTimeoutValue) {
            tvTimeoutSettingPieceConnectTimeoutValue.setText(TimeoutSettingSharedPreference.getInstance().getConnectTimeOut() + "（单位：毫秒）");
        }

        if (null != tvTimeoutSettingPieceDnsTimeoutValue) {
            tvTimeoutSettingPieceDnsTimeoutValue.setText(TimeoutSettingSharedPreference.getInstance().getDnsTimeOut() + "（单位：毫秒）");
        }
    }


    /**
     * Wires each button and icon; every handler except confirm and cancel writes to storage
     * directly.
     */
    private void initListener() {
        tvTimeoutSettingPieceCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes with CANCEL only; values already written by delete, reset or edit stay in
                // storage.
                remove(Result.CANCEL);
            }
        });
        ivTimeoutSettingPieceReadTimeoutDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete restores the read default of 10000 ms and sets the label text by hand
                // rather than through onShown.
                TimeoutSettingSharedPreference.getInstance().setReadTimeOut(10000L);
                tvTimeoutSettingPieceReadTimeoutValue.setText("10000（单位：毫秒）");
            }
        });
        ivTimeoutSettingPieceReadTimeoutEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditPiece(1, "请输入读取超时时间（单位：毫秒）");
            }
        });
        ivTimeoutSettingPieceConnectTimeoutDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The connect and DNS defaults are both 3000 ms, unlike the 10000 ms read default.
                TimeoutSettingSharedPreference.getInstance().setConnectTimeOut(3000L);
                tvTimeoutSettingPieceConnectTimeoutValue.setText("3000（单位：毫秒）");
            }
        });
        ivTimeoutSettingPieceConnectTimeoutEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditPiece(2, "请输入连接超时时间（单位：毫秒）");
            }
        });
        ivTimeoutSettingPieceDnsTimeoutDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimeoutSettingSharedPreference.getInstance().setDnsTimeOut(3000L);
                tvTimeoutSettingPieceDnsTimeoutValue.setText("3000（单位：毫秒）");
            }
        });
        ivTimeoutSettingPieceDnsTimeoutEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditPiece(3, "请输入DNS超时时间（单位：毫秒）");
            }
        });
        // Reset applies all three defaults in one tap: read 10000, connect 3000, DNS 3000.
        tvTimeoutSettingPieceReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimeoutSettingSharedPreference.getInstance().setReadTimeOut(10000L);
                tvTimeoutSettingPieceReadTimeoutValue.setText("10000（单位：毫秒）");
                TimeoutSettingSharedPreference.getInstance().setConnectTimeOut(3000L);
                tvTimeoutSettingPieceConnectTimeoutValue.setText("3000（单位：毫秒）");
                TimeoutSettingSharedPreference.getInstance().setDnsTimeOut(3000L);
                tvTimeoutSettingPieceDnsTimeoutValue.setText("3000（单位：毫秒）");
            }
        });
        tvTimeoutSettingPieceConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If building or merging the config throws, the exception is only printed and
                // remove(Result.OK) is skipped, so the piece stays open.
                try {
                    HttpRequestConfig.Builder builder = new HttpRequestConfig.Builder();
                    // The builder's timeout setting receives the stored read timeout; connect and
                    // DNS use their own setters.
                    builder.timeout(new Long(TimeoutSettingSharedPreference.getInstance().getReadTimeOut()));
                    builder.connectTimeout(new Long(TimeoutSettingSharedPreference.getInstance().getConnectTimeOut()));
                    builder.dnsTimeout(new Long(TimeoutSettingSharedPreference.getInstance().getDnsTimeOut()));
                    // Merges the built config into the HTTP tool returned by
                    // HttpTools.getInstance().
                    HttpTools.getInstance().getHttpTool().mergeConfig(builder.build());
                    remove(Result.OK);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Opens an InPutPiece limited to numeric input; timeoutType picks the field to update (1 read,
     * 2 connect, 3 DNS) and labelValue is its prompt.
     */
    private void showEditPiece(int timeoutType, String labelValue) {
        ResultDataCallback<String> callback = new ResultDataCallback<String>() {
            @Override
            public void onSucceed(String data) {
                try {
                    // Empty text and any text with a non-digit character (a minus sign, a decimal
                    // point) are dropped without feedback, leaving the stored value as it was.
                    if (!TextUtils.isEmpty(data) && isNumeric(data)) {
                        // A timeoutType other than 1, 2 or 3 matches no case, so the valid input
                        // is ignored.
                        switch (timeoutType) {
                            case 1:
                                // Long.parseLong can still throw for a digit string too large for
                                // a long, such as twenty nines; the catch below then leaves
                                // storage and label unchanged.
                                TimeoutSettingSharedPreference.getInstance().setReadTimeOut(Long.parseLong(data));
                                // The label shows the raw input, so leading zeros stay visible,
                                // e.g. 0500 is stored as 500 but displayed as 0500.
                                tvTimeoutSettingPieceReadTimeoutValue.setText(data + "（单位：毫秒）");
                                break;
                            case 2:
                                TimeoutSettingSharedPreference.getInstance().setConnectTimeOut(Long.parseLong(data));
                                tvTimeoutSettingPieceConnectTimeoutValue.setText(data + "（单位：毫秒）");
                                break;
                            case 3:
                                TimeoutSettingSharedPreference.getInstance().setDnsTimeOut(Long.parseLong(data));
                                tvTimeoutSettingPieceDnsTimeoutValue.setText(data + "（单位：毫秒）");
                                break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Cancel, delete and failure from the input piece change nothing here.
            @Override
            public void onCanceled() {

            }

            @Override
            public void onDeleted(String error) {

            }

            @Override
            public void onFailed(Object error) {

            }
        };
        // The callback is handed to add, so the edit only takes effect when the input piece
        // reports success.
        add(new InPutPiece(labelValue, InputType.TYPE_CLASS_NUMBER), callback);
    }

    /**
     * Returns true only when each character is a digit; an empty string would pass, which is why
     * onSucceed tests TextUtils.isEmpty first.
     */
    private boolean isNumeric(String str) {
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
