/*
 * Builds the home screen. It decides from the stored account's roles whether the operate entry is
 * enabled and which header views show, then loads the takings summary and refreshes account info
 * over the network. Home data results fill the amount and count labels and manage a shared loading
 * dialog; a successful account info load re-runs the role check. The menu, purchase and booking
 * entries only toast that they are not open yet, while operate either opens the operate page or
 * toasts a no-permission message.
 */
package com.syvotro.android.boot.home.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.syvotro.android.boot.R;
import com.syvotro.android.boot.home.entity.HomeDataEntity;
import com.syvotro.android.boot.home.gateway.HttpGetHomeDataGateway;
import com.syvotro.android.boot.home.interactor.HomeDataUseCase;
import com.syvotro.android.boot.home.interactor.IHomeDataOutputPort;
import com.syvotro.android.boot.loading.LoadingDialog;
import com.syvotro.android.boot.login.entity.AcountInfoEntity;
import com.syvotro.android.boot.login.gateway.HttpGetAcountInfoGateway;
import com.syvotro.android.boot.login.interactor.AcountInfoUseCase;
import com.syvotro.android.boot.login.entity.RoleEntity;
import com.syvotro.android.boot.login.interactor.IAcountInfoOutputPort;
import com.syvotro.android.boot.login.ui.UserInfoStorage;
import com.syvotro.android.boot.operate.ui.OperatePiece;
import com.syvotro.android.boot.utils.CommonUtils;
import com.syvotro.android.boot.utils.ToastUtil;
import com.melvenex.http.all.singleton.HttpTools;

public class HomePiece extends GuiPiece implements IAcountInfoOutputPort, IHomeDataOutputPort {
    private HomeDataUseCase mDataUseCase;

    // top
    private View mTip1;
    private View mTip2;
    private View mIv_placeholder;
    private View mTip3;
    private View mTip4;
    private View mRefresh;
    private TextView mUser_name;
    // total
    private TextView mTv_total_amount;
    private View mCl_top_amount;
    // other
    private TextView mTv_receipt_amount;
    private TextView mTv_receipt_count;
    private TextView mTv_refund_amount;
    private TextView mTv_refund_count;
    // operate
    private View mItem_menu;
    private View mItem_operate;
    private View mItem_purchase;
    private View mItem_booking;
    // loading
    private LoadingDialog mLoadingDialog;

    /**
     * Only hasOperatePermission is ever set to true in this class. The other three stay false, so
     * their entries always show the not-open toast.
     */
    private boolean hasMenuPermission = false;
    private boolean hasOperatePermission = false;
    private boolean hasPurchasePermission = false;
    private boolean hasBookingPermission = false;

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        // Order matters: initView fills the fields that initAction and reloadView use, and
        // initNetWork creates the use case the refresh listener calls.
        initView();
        initAction();
        reloadView();
        initNetWork();
    }

    private void initView() {
        mTip1 = view.findViewById(R.id.tv_top_tip1);
        mTip2 = view.findViewById(R.id.tv_top_tip2);
        mIv_placeholder = view.findViewById(R.id.iv_home_top_placeholder);
        mTip3 = view.findViewById(R.id.tv_top_tip3);
        mTip4 = view.findViewById(R.id.tv_top_tip4);
        mRefresh = view.findViewById(R.id.iv_home_top_refresh);
        mUser_name = view.findViewById(R.id.tv_home_top_user);

        mTv_total_amount = view.findViewById(R.id.tv_home_top_total_amount);
        mCl_top_amount = view.findViewById(R.id.cl_home_top_amount);

        mTv_receipt_amount = view.findViewById(R.id.tv_home_receipt_amount);
        mTv_receipt_count = view.findViewById(R.id.tv_home_receipt_count);
        mTv_refund_amount = view.findViewById(R.id.tv_home_refund_amount);
        mTv_refund_count = view.findViewById(R.id.tv_home_refund_count);

        mItem_menu = view.findViewById(R.id.cl_home_menu);
        mItem_operate = view.findViewById(R.id.cl_home_operate);
        mItem_purchase = view.findViewById(R.id.cl_home_purchase);
        mItem_booking = view.findViewById(R.id.cl_home_booking);

    }

    private void initAction() {
        // The lambda reads mDataUseCase at click time, so it works even though the field is
        // assigned later, in initNetWork.
        mRefresh.setOnClickListener(v -> mDataUseCase.getHomeData());
        // When permission is granted nothing happens on tap; only the missing-permission case gets
        // a response.
        mItem_menu.setOnClickListener(v -> {
            if (!hasMenuPermission) {
                ToastUtil.showToast(getContext(), "暂未开放，敬请期待");
            }
        });
        mItem_operate.setOnClickListener(v -> {
            if (!hasOperatePermission) {
                ToastUtil.showToast(getContext(), "无权限访问");
            } else {
                // Adds a new operate page to box 0.
                Boxes.getInstance().getBox(0).add(new OperatePiece());
            }
        });
        mItem_purchase.setOnClickListener(v -> {
            if (!hasPurchasePermission) {
                ToastUtil.showToast(getContext(), "暂未开放，敬请期待");
            }
        });
        mItem_booking.setOnClickListener(v -> {
            if (!hasBookingPermission) {
                ToastUtil.showToast(getContext(), "暂未开放，敬请期待");
            }
        });
    }


    private void initNetWork() {
        // The home data use case is kept in a field for the refresh button. The account info use
        // case is not kept and reports back through this piece.
        mDataUseCase = new HomeDataUseCase(new HttpGetHomeDataGateway(HttpTools.getInstance()), this);
        mDataUseCase.getHomeData();
        new AcountInfoUseCase(new HttpGetAcountInfoGateway(HttpTools.getInstance()), this).getAcountInfo();
    }

    private void reloadView() {
        AcountInfoEntity acountInfo = UserInfoStorage.getInstance(getContext()).getAcountInfo();
        // Stops at the first role whose id is 12 or 53, since either one grants the operate
        // permission. An empty role list leaves the permission false.
        for (RoleEntity roleEntity : acountInfo.roleList) {
            if (roleEntity.roleId == 12) {
                hasOperatePermission = true;
                break;
            } else if (roleEntity.roleId == 53) {
                hasOperatePermission = true;
                break;
            }
        }
        // With permission, the operate entry is fully opaque and the header shows tips 3 and 4,
        // the refresh button and the total amount. Without it, the entry is half transparent and
        // tips 1 and 2, the user name and the placeholder show instead.
        mItem_operate.setAlpha(hasOperatePermission ? 1f : 0.5f);
        mTip1.setVisibility(hasOperatePermission ? View.GONE : View.VISIBLE);
        mTip2.setVisibility(hasOperatePermission ? View.GONE : View.VISIBLE);
        mTip3.setVisibility(hasOperatePermission ? View.VISIBLE : View.GONE);
        mTip4.setVisibility(hasOperatePermission ? View.VISIBLE : View.GONE);

        mUser_name.setVisibility(hasOperatePermission ? View.GONE : View.VISIBLE);
        mIv_placeholder.setVisibility(hasOperatePermission ? View.GONE : View.VISIBLE);
        mRefresh.setVisibility(hasOperatePermission ? View.VISIBLE : View.GONE);

        mTv_total_amount.setVisibility(hasOperatePermission ? View.VISIBLE : View.GONE);
        mCl_top_amount.setVisibility(hasOperatePermission ? View.VISIBLE : View.GONE);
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
    public int layout() {
        return R.layout.home_piece;
    }

    @Override
    public void startGetAcountInfo() {

    }

    @Override
    public void getAcountInfoSuccess(AcountInfoEntity response) {
        // Re-reads the account info from UserInfoStorage rather than using the response passed in.
        reloadView();
    }

    @Override
    public void getUserInfoFailed(String errorMsg) {
        ToastUtil.showToast(getContext(), errorMsg);
    }

    @Override
    public void startGetHomeData() {
        // One loading dialog is created lazily and reused for every refresh.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog();
        }
        Boxes.getInstance().getBox(0).add(mLoadingDialog);
    }

    @Override
    public void getHomeDataSuccess(HomeDataEntity response) {
        if (mLoadingDialog != null) {
            Boxes.getInstance().getBox(0).remove(mLoadingDialog);
        }
        if (response != null) {
            // Amounts are divided by 100 before formatting, so a receiveAmount of 12345 reaches
            // parseAmountNumber as 123.45 and is shown after a yuan sign. Counts get the unit 笔
            // appended.
            mTv_total_amount.setText("￥" + CommonUtils.parseAmountNumber(response.receiveAmount / 100.00));
            mTv_receipt_amount.setText("+" + CommonUtils.parseAmountNumber(response.tradAmount / 100.00));
            mTv_receipt_count.setText(response.tradNum + "笔");
            mTv_refund_amount.setText("-" + CommonUtils.parseAmountNumber(response.refundAmount / 100.00));
            mTv_refund_count.setText(response.refundNum + "笔");
        }
    }

    @Override
    public void getHomeDataFailed(String errorMsg) {
        if (mLoadingDialog != null) {
            Boxes.getInstance().getBox(0).remove(mLoadingDialog);
        }
        ToastUtil.showToast(getContext(), errorMsg);
    }
}
