/*
 * Fills two labels with the stored user name and supplier name when the view is built, and adds an
 * ExitItemDialog to box 0 when the logout text is tapped; the create and show hooks only call
 * through to GuiPiece.
 */
package com.syvotro.android.boot.mine.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.syvotro.android.boot.R;
import com.syvotro.android.boot.exit.ui.ExitItemDialog;
import com.syvotro.android.boot.login.ui.UserInfoStorage;

/**
 * "个人中心" piece
 **/
public class MinePiece extends GuiPiece {

    private TextView tv_top_info_username;// 个人信息 用户名
    private TextView tv_top_info_suppliername;// 个人信息 供应商名字

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        tv_top_info_username = (TextView) view.findViewById(R.id.tv_top_info_username);
        tv_top_info_suppliername = (TextView) view.findViewById(R.id.tv_top_info_suppliername);

        // Text is read from the account info only here, at view creation; onShown does not refresh
        // it.
        tv_top_info_username.setText(UserInfoStorage.getInstance(getContext()).getAcountInfo().userName);
        tv_top_info_suppliername.setText(UserInfoStorage.getInstance(getContext()).getAcountInfo().supplierName);
        // Each tap creates and adds a new ExitItemDialog.
        view.findViewById(R.id.tv_logout).setOnClickListener(v -> {
                    Boxes.getInstance().getBox(0).add(new ExitItemDialog());
                }
        );
    }

    @Override
    public void onShown() {
        super.onShown();
    }

    @Override
    public int layout() {
        return R.layout.mine_piece;
    }
}
