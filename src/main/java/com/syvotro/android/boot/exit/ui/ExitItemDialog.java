/*
 * Shows a logout confirmation box. Cancel removes the box from box 0. Confirm starts the logout
 * use case, which shows a loading dialog. On success the dialog clears the token, app mode and
 * saved account data, replaces every piece with the login screen and stops JPush. On failure it
 * hides the loading dialog and toasts the server message.
 */
package com.syvotro.android.boot.exit.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.jpush.android.api.JPushInterface;

import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.syvotro.android.boot.AppContext;
import com.syvotro.android.boot.R;
import com.syvotro.android.boot.exit.gateway.HttpExitListRecordGateway;
import com.syvotro.android.boot.exit.interactor.ExitListOutputPort;
import com.syvotro.android.boot.exit.interactor.ExitListRecordsUseCase;
import com.syvotro.android.boot.loading.LoadingDialog;
import com.syvotro.android.boot.login.ui.LoginPiece;
import com.syvotro.android.boot.login.ui.UserInfoStorage;
import com.syvotro.android.boot.utils.ToastUtil;
import com.melvenex.http.all.singleton.HttpTools;

public class ExitItemDialog extends GuiPiece implements View.OnClickListener,ExitListOutputPort {

    private Button bt_exit_cancle;
    private Button bt_exit_commit;
    private LoadingDialog loading;
    private ExitListRecordsUseCase mUseCase;
    /**
     * Read once when the view is built, so a token changed afterwards is not picked up by this
     * dialog.
     */
    private String token="";


    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        // view is the layout inflated by the superclass call above, so initView must run after it.
        initView(view);
    }
    private void initView(View view) {
        loading = new LoadingDialog();
        mUseCase = new ExitListRecordsUseCase(new HttpExitListRecordGateway(HttpTools.getInstance()),this);
        token = AppContext.tokenManager.getToken();
        bt_exit_cancle = view.findViewById(R.id.bt_exit_cancle);
        bt_exit_commit =view .findViewById(R.id.bt_exit_commit);
        bt_exit_cancle.setOnClickListener(this);
        bt_exit_commit.setOnClickListener(this);
    }


    @Override
    public int layout() {
        return R.layout.exit_item_dialog;
    }

    @Override
    public void onShown() {
        super.onShown();
    }

    @Override
    public void onHidden() {
        super.onHidden();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_exit_cancle:
                // Only this dialog is removed; the page under it is left as it was.
                Boxes.getInstance().getBox(0).remove(this);
                break;
            case R.id.bt_exit_commit:
                // Repeated taps while the request runs are ignored by the use case.
                mUseCase.toExitList(token);
                break;
        }
    }

    @Override
    public boolean isExclusive() {
        return false;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void startRequest() {
        Boxes.getInstance().getBox(0).add(loading);
    }

    @Override
    public void getExitListSuccess() {
        AppContext.tokenManager.clear();
        AppContext.appModeUseCase.resetMode();
        UserInfoStorage.getInstance(getContext()).saveAccount(null);
        UserInfoStorage.getInstance(getContext()).saveAcountInfo(null);
        // Removing all pieces also takes down the loading dialog added in startRequest, so this
        // path needs no separate remove.
        Boxes.getInstance().getBox(0).removeAllPieces();
        Boxes.getInstance().getBox(0).add(new LoginPiece(false));
        //停止极光推送
        Log.w("====", "停止极光推送");
        JPushInterface.stopPush(getContext());
    }

    @Override
    public void getExitListFailed(String errMsg) {
        // The loading dialog stays shown until this point or the success path, since startRequest
        // added it to the same box.
        Boxes.getInstance().getBox(0).remove(loading);
        ToastUtil.showToast(getContext(),errMsg);
    }
}
