/*
 * Settings screen that shows the cache size and app version and wires rows for logout, cache
 * clearing, update checking, feedback, the privacy policy and the user agreement. onCreate builds
 * the update-check gateway and CheckUpdateUseCase with the network and UI executors, with this
 * screen as the output port. onCreateView then binds the views and click handlers, so onCreate
 * must run first for the update row to work. The use case reports back through startCheckUpdate,
 * checkUpdateSuccess and checkUpdateFailed, which show or remove the loading dialog and then
 * compare versions or show the gateway's error.
 */
package com.syvotro.android.boot.setting.ui;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.syvotro.android.block.gui.singleton.Boxes;
import com.syvotro.android.boot.R;
import com.syvotro.android.boot.checkUpdate.UpdateUtils;
import com.syvotro.android.boot.checkUpdate.entity.CheckUpdateEntity;
import com.syvotro.android.boot.checkUpdate.gateway.HTTPCheckUpdateGateway;
import com.syvotro.android.boot.checkUpdate.interactor.CheckUpdateOutputPort;
import com.syvotro.android.boot.checkUpdate.interactor.CheckUpdateUseCase;
import com.syvotro.android.boot.checkUpdate.ui.CheckUpdateDialog;
import com.syvotro.android.boot.exit.ui.ExitItemDialog;
import com.syvotro.android.boot.loading.LoadingDialog;
import com.syvotro.android.boot.utils.CacheManager;
import com.syvotro.android.boot.utils.ToastUtil;
import com.syvotro.android.boot.WebViewPiece;
import com.syvotro.android.boot.widget.BackBaseView;
import com.melvenex.canteen.activity.singleton.Activities;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class SettingPiece extends BackBaseView implements CheckUpdateOutputPort {
    private String versionname;
    private TextView cacheLabel, versionLabel, logoutBtn;
    private ConstraintLayout cacheView;
    private HTTPCheckUpdateGateway mGateway;
    private CheckUpdateUseCase mUseCase;
    private LoadingDialog loading;

    @Override
    public int layout() {
        return R.layout.setting_piece;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The gateway is kept in a field because checkUpdateFailed reads its error message; the
        // failure callback itself carries no text.
        this.mGateway = new HTTPCheckUpdateGateway(HttpTools.getInstance());
        ExecutorService taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        Executor responseHandler = ExecutorProvider.getInstance().uiExecutor();
        this.mUseCase = new CheckUpdateUseCase(mGateway, taskExecutor, responseHandler, this);
        loading = new LoadingDialog();
    }

    @Override
    public void onCreateView(ViewGroup viewGroup, Context context) {
        super.onCreateView(viewGroup, context);
        setTitleName("设置");

        cacheLabel = (TextView) view.findViewById(R.id.cache_label);
        versionLabel = (TextView) view.findViewById(R.id.version_label);
        logoutBtn = (TextView) view.findViewById(R.id.logout_btn);
        cacheView = (ConstraintLayout) view.findViewById(R.id.cache_view);

        // The label starts with the size reported by CacheManager; clearing later sets it to "0K"
        // directly instead of measuring again.
        cacheLabel.setText(CacheManager.getInstance().getTotalCacheSize(getContext()));
        PackageManager pm = Activities.getInstance().getActivity().getPackageManager();
        // If the package lookup fails, the stack trace is printed and versionname keeps its
        // previous value, which is null on first creation.
        try {
            PackageInfo packageInfo = pm.getPackageInfo(Activities.getInstance().getActivity().getPackageName(), 0);
            versionname = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        versionLabel.setText(versionname);
        logoutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap adds a new ExitItemDialog to box 0.
                Boxes.getInstance().getBox(0).add(new ExitItemDialog());
            }
        });

        cacheView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CacheManager.getInstance().clearAllCache(getContext());
                ToastUtil.showToast(getContext(), "清除成功");
                cacheLabel.setText("0K");

            }
        });

        findViewById(R.id.constraintLayout6).setOnClickListener(v -> {
            checkUpdate();
        });

        findViewById(R.id.pager_setting_feedback).setOnClickListener(v -> {
            Boxes.getInstance().getBox(0).add(new FeedbackPiece());
        });

        // Each tap on these rows pushes a new piece onto box 0; the two web pages differ only in
        // title and address.
        findViewById(R.id.pager_setting_privacy).setOnClickListener(v -> {
            Boxes.getInstance().getBox(0).add(new WebViewPiece("隐私政策", "https://policy.example/other/qs_ys.html"));
        });

        findViewById(R.id.pager_setting_agreement).setOnClickListener(v -> {
            Boxes.getInstance().getBox(0).add(new WebViewPiece("用户协议", "https://policy.example/other/qs_yh.html"));
        });

    }

    // 检测更新
    private void checkUpdate() {
        mUseCase.startCheckUpdate();
    }

    @Override
    public void startCheckUpdate() {
        // Shows the shared LoadingDialog; both result callbacks remove it, so each check adds and
        // removes it once.
        Boxes.getInstance().getBox(0).add(loading);
    }

    @Override
    public void checkUpdateSuccess(CheckUpdateEntity entity) {
        Boxes.getInstance().getBox(0).remove(loading);
        int localCodeVersion = UpdateUtils.getLocalCodeVersion();
        // An update is offered only when the server's versionCode is strictly higher. For example,
        // local 12 with remote 13 opens CheckUpdateDialog, while 13 with 13 shows the up-to-date
        // toast.
        if (localCodeVersion < entity.versionCode) {
            CheckUpdateDialog dialog = new CheckUpdateDialog(entity);
            Boxes.getInstance().getBox(0).add(dialog);
            // This call sits on the same branch as the dialog, so UpdateUtils.clearUpateApk only
            // runs when a newer version exists.
            UpdateUtils.clearUpateApk();
        } else {
            ToastUtil.showToast(getContext(), "当前已是最新版本");
        }
    }

    @Override
    public void checkUpdateFailed() {
        Boxes.getInstance().getBox(0).remove(loading);
        // The toast text is the error message the gateway stored during the failed request.
        ToastUtil.showToast(getContext(), mGateway.getErrorMessage());
    }
}
