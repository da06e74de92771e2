/*
 * Shows one take-out order's details and lets the user move its delivery forward. onCreateView
 * sets up the views, wires the action button, then requests the detail through OrderDetailUseCase.
 * The success callback stores the result in detailModel and fills the labels and the food list.
 * Tapping the button passes that stored order to TakeOutOrderActionUseCase, whose callbacks update
 * the status label, button and reminder. A single LoadingDialog is shared by both use cases: each
 * start callback pushes it onto box 0, and each result callback removes it.
 */
package com.syvotro.android.boot.orderDetail.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotro.android.block.gui.singleton.Boxes;
import com.syvotro.android.boot.R;
import com.syvotro.android.boot.loading.LoadingDialog;
import com.syvotro.android.boot.login.ui.LoginPiece;
import com.syvotro.android.boot.orderDetail.dto.FoodDto;
import com.syvotro.android.boot.orderDetail.dto.OrderDetailDto;
import com.syvotro.android.boot.orderDetail.interator.OrderDetailOutputPort;
import com.syvotro.android.boot.orderDetail.interator.OrderDetailUseCase;
import com.syvotro.android.boot.orderList.dto.OrderDto;
import com.syvotro.android.boot.orderList.ui.PutFoodDialog;
import com.syvotro.android.boot.order_list_take_out.interator.TakeOutOrderActionOutputPort;
import com.syvotro.android.boot.order_list_take_out.interator.TakeOutOrderActionUseCase;
import com.syvotro.android.boot.utils.DateFormatUtils;
import com.syvotro.android.boot.utils.ToastUtil;
import com.syvotro.android.boot.widget.BackBaseView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TakeOutOrderDetailPiece extends BackBaseView {
    private RecyclerView recyclerView;
    private TextView statusLabel;
    private TextView getFoodTimeLabel;
    private TextView getFoodTimeHintLabel;
    private TextView dinnerLabel;
    private TextView gridLabel;
    private TextView shopLabel;
    private TextView orderIdLabel;
    private TextView orderTimeLabel;
    private TextView addressLabel;
    private TextView nameLabel;
    private TextView mobileLabel;
    private TextView remarkLabel;
    private TextView packageLabel;
    private TextView discountLabel;
    private TextView totalPayLabel;
    private Button actionBtn;
    private TextView remindLabel;
    private LinearLayout bgview;

    /**
     * The adapter is given this same list, so rows appear only after items are added here and
     * notifyDataChanged is called.
     */
    private List<FoodDto> mList = new ArrayList<>();
    private OrderDetailAdapter mAdapter;

    /**
     * Null until the detail request succeeds; the button handler, the order-action callbacks and
     * the put-food dialog all read orderInfo from it.
     */
    private OrderDetailDto detailModel;

    private String orderId;
    /**
     * Created lazily by whichever start callback runs first, then reused by both use cases so each
     * remove call matches the dialog that was added.
     */
    private LoadingDialog mLoadingDialog;
    /**
     * Built on first request with its callbacks bound to this screen, and reused afterwards.
     */
    private OrderDetailUseCase mUserCase;
    private TakeOutOrderActionUseCase orderUseCase;

    /**
     * Only the id is kept here; views and the network request wait for onCreateView.
     */
    public TakeOutOrderDetailPiece(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public void onCreateView(ViewGroup container, Context context) {
        // The view lookups and the click wiring run before the request, because its success
        // callback writes straight into the labels and the adapter that initView sets up.
        super.onCreateView(container, context);
        setTitleName("订单详情");
        initView();
        initAction();
        getOrderDetailRequest();

    }

    private void initAction() {
        actionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the stored order object itself, so the status check in orderAction and
                // this argument refer to the same order.
                orderAction(detailModel.orderInfo);
            }
        });
    }

    //外卖订单的状态操作
    private void orderAction(OrderDto orderDto) {
        if (orderUseCase == null) {
            // Built once and kept in orderUseCase; the put-food dialog's listener also calls back
            // into this same instance.
            orderUseCase = new TakeOutOrderActionUseCase(new TakeOutOrderActionOutputPort() {
                @Override
                public void startOrderAction() {
                    if (mLoadingDialog == null)
                        mLoadingDialog = new LoadingDialog();

                    // The same dialog instance is added for every action, matching the removal in
                    // each result callback below.
                    Boxes.getInstance().getBox(0).add(mLoadingDialog);
                }

                //开始派餐成功
                @Override
                public void deliverSuccess() {
                    Boxes.getInstance().getBox(0).remove(mLoadingDialog);
                    statusLabel.setText("派送中");
                    // Keeps the local model in step with the "派送中" label, so a later tap sees a
                    // status other than 2 and takes the wantPutMeal branch.
                    detailModel.orderInfo.allStatus = 12;
                    actionBtn.setText("我要放餐");
                    remindLabel.setVisibility(View.VISIBLE);
                }

                //开始派餐失败
                @Override
                public void deliverFailed(String errorMsg) {
                    Boxes.getInstance().getBox(0).remove(mLoadingDialog);
                    ToastUtil.showToast(getContext(), errorMsg);
                }

                //生成取餐码成功
                @Override
                public void pudFoodSuccess(List<OrderDto> response) {
                    Boxes.getInstance().getBox(0).remove(mLoadingDialog);
                    // The dialog shows the order list from the response, but its action always
                    // completes the meal for this screen's order; the outcome returns through
                    // completePutFoodSuccess or completePutFoodFailed.
                    PutFoodDialog putFoodDialog = new PutFoodDialog(response, new PutFoodDialog.ActionClickListener() {
                        @Override
                        public void actionClick() {
                            Map<String, String> para = new HashMap<>();
                            para.put("orderId", detailModel.orderInfo.orderId);
                            orderUseCase.completePutMeal(para, false);
                        }
                    });
                    Boxes.getInstance().getBox(0).add(putFoodDialog);
                }

                //生成取餐码失败
                @Override
                public void pudFoodFailed(String errorMsg) {
                    Boxes.getInstance().getBox(0).remove(mLoadingDialog);
                    ToastUtil.showToast(getContext(), errorMsg);
                }

                //完成取餐码成功
                @Override
                public void completePutFoodSuccess() {
                    // Hides the status label and the button rather than changing allStatus, so the
                    // screen leaves no further action to trigger.
                    Boxes.getInstance().getBox(0).remove(mLoadingDialog);
                    statusLabel.setVisibility(View.GONE);
                    actionBtn.setVisibility(View.INVISIBLE);
                    remindLabel.setVisibility(View.INVISIBLE);
                    ToastUtil.showToast(getContext(), "送餐完成");
                }

                //完成取餐失败
                @Override
                public void completePutFoodFailed(String errorMsg) {
                    Boxes.getInstance().getBox(0).remove(mLoadingDialog);
                    ToastUtil.showToast(getContext(), errorMsg);
                }
            });
        }

        // With a null order, no request is sent. Status 2 (已付款) completes the delivery; any other
        // status first asks to put the meal.
        Map<String, String> para = new HashMap<>();
        if (orderDto != null) {
            para.put("orderId", orderDto.orderId);

            // Reads detailModel rather than orderDto; from the button these are the same object.
            // Example: status 2 calls completePutMeal, while statuses 3 or 12 call wantPutMeal.
            if (detailModel.orderInfo.allStatus == 2) {
                orderUseCase.completePutMeal(para, false);
            } else {
                orderUseCase.wantPutMeal(para, false);
            }
        }
    }

    private void initView() {
        orderIdLabel = view.findViewById(R.id.order_id_label);
        bgview = view.findViewById(R.id.bg_view);
        statusLabel = view.findViewById(R.id.status_label);
        getFoodTimeHintLabel = view.findViewById(R.id.take_out_order_detail_get_food_time_hint);
        getFoodTimeLabel = view.findViewById(R.id.get_food_time_label);
        dinnerLabel = view.findViewById(R.id.dinner_label);
        gridLabel = view.findViewById(R.id.grid_label);
        shopLabel = view.findViewById(R.id.shop_label);
        orderTimeLabel = view.findViewById(R.id.order_time_label);
        addressLabel = view.findViewById(R.id.address_label);
        nameLabel = view.findViewById(R.id.name_label);
        mobileLabel = view.findViewById(R.id.mobile_label);
        remarkLabel = view.findViewById(R.id.remark_label);
        recyclerView = view.findViewById(R.id.recycler_view);
        packageLabel = view.findViewById(R.id.package_price_label);
        discountLabel = view.findViewById(R.id.discount_label);
        totalPayLabel = view.findViewById(R.id.total_pay_label);
        actionBtn = view.findViewById(R.id.action_btn);
        remindLabel = view.findViewById(R.id.remind_label);

        // The adapter is bound once here; later detail results only add to mList.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new OrderDetailAdapter(getContext(), mList);
        recyclerView.setAdapter(mAdapter);
    }

    //获取订单详情
    private void getOrderDetailRequest() {
        if (mUserCase == null) {
            mUserCase = new OrderDetailUseCase(new OrderDetailOutputPort() {
                @Override
                public void startGetOrderDetail() {
                    if (mLoadingDialog == null)
                        mLoadingDialog = new LoadingDialog();
                    Boxes.getInstance().getBox(0).add(mLoadingDialog);
                }

                @Override
                public void getOrderDetailSuccess(OrderDetailDto response) {
                    // The guard covers a dialog that was never created; remove is skipped only in
                    // that case.
                    if (mLoadingDialog != null)
                        Boxes.getInstance().getBox(0).remove(mLoadingDialog);

                    bgview.setVisibility(View.VISIBLE);
                    detailModel = response;
                    setDetailUI(response);
                }

                @Override
                public void getOrderDetailFailed(String errorMsg) {
                    if (mLoadingDialog != null)
                        Boxes.getInstance().getBox(0).remove(mLoadingDialog);
                    ToastUtil.showToast(getContext(), errorMsg);

                    // Exact text match against the server message "please log in first"; only then
                    // is a login piece pushed onto box 0, after the toast.
                    if (errorMsg.equals("请先登录")) {
                        Boxes.getInstance().getBox(0).add(new LoginPiece());
                    }
                }
            });
        }

        // All flags are sent as the string "true", not as booleans, even though the map holds
        // Object values.
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("needSupplierUser", "true");
        map.put("needCabinetInfo", "true");
        map.put("needCabinetGridInfo", "true");
        map.put("needOrderInfoCabinet", "true");
        mUserCase.getOrderDetail(map);
    }

    //设置订单详情UI
    private void setDetailUI(OrderDetailDto orderDetail) {
        // Shows the planned arrival time by default; case 3 below replaces both the hint and the
        // value with the actual arrival time.
        getFoodTimeLabel.setText(DateFormatUtils.long2Str(orderDetail.orderInfoTakeout.planArriveTime, true));

        int allStatus = orderDetail.orderInfo.allStatus;
        // Only statuses 2, 3 and 12 change the label, the button and the reminder; any other
        // status keeps whatever the layout sets.
        switch (allStatus) {
            case 2:  //已付款
                statusLabel.setText("已付款");
                actionBtn.setText("完成送餐");
                remindLabel.setVisibility(View.INVISIBLE);
                break;
            case 3:  //已送达
                getFoodTimeHintLabel.setText("送达时间：");
                getFoodTimeLabel.setText(DateFormatUtils.long2Str(orderDetail.orderInfoTakeout.actualArriveTime, true));
                statusLabel.setText("");
                actionBtn.setText("");
                actionBtn.setVisibility(View.INVISIBLE);
                remindLabel.setVisibility(View.INVISIBLE);
                break;
            case 12: //派送中
                statusLabel.setText("派送中");
                actionBtn.setText("我要放餐");
                remindLabel.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        // The dinner date and the meal type name share one label, separated by four spaces.
        dinnerLabel.setText(DateFormatUtils.long2Str(orderDetail.orderInfo.dinnerDate, false) + "    " + orderDetail.orderInfo.dinnerTypeName);
        orderIdLabel.setText(orderDetail.orderInfo.orderId);
        orderTimeLabel.setText(DateFormatUtils.long2Str(orderDetail.orderInfo.orderCreateTime, true));
        addressLabel.setText(orderDetail.orderInfoTakeout.addressFullName);
        nameLabel.setText(orderDetail.orderInfoTakeout.eaterName);
        mobileLabel.setText(orderDetail.orderInfoTakeout.eaterMobile);
        remarkLabel.setText(orderDetail.orderInfo.reserveRemark);

        // Amounts are divided by 100.0 and shown with two decimals, so a stored 1250 becomes
        // "￥12.50"; the discount line adds a leading minus, so 300 shows as "-￥3.00".
        totalPayLabel.setText(String.format("￥%.2f", orderDetail.orderInfo.totalPayAmount / 100.0));
        packageLabel.setText(String.format("￥%.2f", orderDetail.orderInfo.serviceAmount / 100.0));
        discountLabel.setText(String.format("-￥%.2f", orderDetail.orderInfo.orderDiscountAmount / 100.0));
        shopLabel.setText(orderDetail.orderInfo.shopName);
        // Appends to the shared list without clearing it, then asks the adapter to redraw.
        mList.addAll(orderDetail.orderDetailList);
        mAdapter.notifyDataChanged();

    }

    @Override
    public int layout() {
        // The base view uses this resource for the layout whose ids initView looks up.
        return R.layout.take_out_order_detail_piece;
    }
}
