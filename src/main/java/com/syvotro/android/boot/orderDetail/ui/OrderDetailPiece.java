/*
 * Order detail screen built on BackBaseView. On creation it binds its views, wires the action
 * button and requests the order's detail. The success callback stores the response in detailModel.
 * It then fills the labels, the item list and the button state from the order status, the cabinet
 * status passed in and the cabinet's put and take time window. The button drives the action flow:
 * an order in status 2 is sent for delivery; otherwise a put-meal request opens a dialog whose
 * confirmation completes the put. Both the detail and action flows show one shared loading dialog
 * in box 0 while a request runs.
 */
package com.syvotro.android.boot.orderDetail.ui;

import android.content.Context;
import android.graphics.Color;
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
import com.syvotro.android.boot.orderDetail.dto.GridDto;
import com.syvotro.android.boot.orderDetail.dto.OrderDetailDto;
import com.syvotro.android.boot.orderDetail.interator.OrderDetailOutputPort;
import com.syvotro.android.boot.orderDetail.interator.OrderDetailUseCase;
import com.syvotro.android.boot.orderList.dto.OrderDto;
import com.syvotro.android.boot.orderList.interator.OrderActionOutputPort;
import com.syvotro.android.boot.orderList.interator.OrderActionUseCase;
import com.syvotro.android.boot.orderList.ui.PutFoodDialog;
import com.syvotro.android.boot.utils.DateFormatUtils;
import com.syvotro.android.boot.utils.ToastUtil;
import com.syvotro.android.boot.widget.BackBaseView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class OrderDetailPiece extends BackBaseView {

    private String orderId;
    /**
     * Cabinet status from the caller. A value of 2 disables the action button, and in order status
     * 12 it also relabels the button 维保中.
     */
    private int cabinetStatus;

    private OrderDetailUseCase mUserCase;
    private TextView orderIdLabel;
    private LinearLayout bgview;
    private TextView statusLabel;
    private Button actionBtn;//派送
    private TextView remindLabel;//*超时放餐提醒
    private TextView getFoodTimeLabel;
    private TextView dinnerLabel;
    private TextView gridLabel;
    private TextView shopLabel;
    private TextView orderTimeLabel;
    private TextView addressLabel;
    private TextView nameLabel;
    private TextView mobileLabel;

    private RecyclerView recyclerView;
    /**
     * Backing list handed to the adapter by reference; setDetailUI appends to it, then notifies
     * the adapter.
     */
    private List<FoodDto> mList=new ArrayList<>();
    private OrderDetailAdapter mAdapter;

    private TextView packageLabel;
    private TextView discountLabel;
    private TextView totalPayLabel;
    /**
     * Last successful detail response, null until the first success arrives; the button handler
     * and action callbacks read it.
     */
    private OrderDetailDto detailModel;

    /**
     * Created lazily and shared by the detail and action callbacks; each result callback removes
     * it from box 0.
     */
    private LoadingDialog mLoadingDialog;
    /**
     * Created on the first button press and reused, so later presses go through the same
     * callbacks.
     */
    private OrderActionUseCase orderUseCase;

    /**
     * Only stores the arguments; views and requests are set up later in onCreateView.
     */
    public OrderDetailPiece(String orderId,int cabinetStatus) {
        this.orderId=orderId;
        this.cabinetStatus=cabinetStatus;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent,context);
        setTitleName("订单详情");
        // Views must be bound before the listener is attached and before any request callback
        // touches the labels.
        initView();
        initAction();
        getOrderDetailRequest();
    }

    private void initAction() {
        actionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the order view from the loaded detail; the branch inside orderAction also
                // reads detailModel.
                orderAction(detailModel.orderInfo);
            }
        });
    }

    private void orderAction(OrderDto orderDto) {
        if (orderUseCase==null){
            orderUseCase=new OrderActionUseCase(new OrderActionOutputPort() {
                @Override
                public void startOrderAction() {
                    if (mLoadingDialog==null){
                        mLoadingDialog= new LoadingDialog();
                    }
                    Boxes.getInstance().getBox(0).add(mLoadingDialog);
                }

                @Override
                public void deliverSuccess() {
                    Boxes.getInstance().getBox(0).remove(mLoadingDialog);
                    statusLabel.setText("派送中");
                    // Setting allStatus to 12 locally makes the next press call wantPutMeal
                    // instead of sending again, without reloading the detail.
                    detailModel.orderInfo.allStatus=12;
                    actionBtn.setText("我要放餐");
                    remindLabel.setVisibility(View.VISIBLE);
                }

                @Override
                public void deliverFailed(String errorMsg) {
                    Boxes.getInstance().getBox(0).remove(mLoadingDialog);
                    ToastUtil.showToast(getContext(),errorMsg);
                }

                @Override
                public void pudFoodSuccess(List<OrderDto> response) {
                    Boxes.getInstance().getBox(0).remove(mLoadingDialog);
                    // The dialog receives the orders returned by the put-meal request; confirming
                    // it completes the put for this screen's order id.
                    PutFoodDialog putFoodDialog=new PutFoodDialog(response, new PutFoodDialog.ActionClickListener() {
                        @Override
                        public void actionClick() {
                            Map<String ,String> para=new HashMap<>();
                            para.put("orderId",detailModel.orderInfo.orderId);
                            orderUseCase.completePutMeal(para,false);
                        }
                    });
                    Boxes.getInstance().getBox(0).add(putFoodDialog);
                }

                @Override
                public void pudFoodFailed(String errorMsg) {
                    Boxes.getInstance().getBox(0).remove(mLoadingDialog);
                    ToastUtil.showToast(getContext(),errorMsg);
                }

                @Override
                public void completePutFoodSuccess() {
                    Boxes.getInstance().getBox(0).remove(mLoadingDialog);
                    // After completion the button and the reminder are hidden, which ends the
                    // action flow on this screen.
                    statusLabel.setText("放餐完成");
                    actionBtn.setVisibility(View.INVISIBLE);
                    remindLabel.setVisibility(View.INVISIBLE);
                }

                @Override
                public void completePutFoodFailed(String errorMsg) {
                    Boxes.getInstance().getBox(0).remove(mLoadingDialog);
                    ToastUtil.showToast(getContext(),errorMsg);
                }
            });
        }
        Map<String ,String> para=new HashMap<>();
        // With no order view nothing is sent, though the use case has already been created.
        if (orderDto!=null){
            para .put("orderId",orderDto.orderId);
            // The branch reads allStatus from detailModel, not from the argument: status 2 sends
            // the order, and any other status asks to put the meal.
            if (detailModel.orderInfo.allStatus==2){
                orderUseCase.sendOrder(para,false);
            }else {
                orderUseCase.wantPutMeal(para,false);
            }
        }
    }

    /**
     * Looks up each label and the list in this piece's layout, and attaches the adapter to mList
     * before any data arrives, so later appends only need a notify.
     */
    private void initView() {
        orderIdLabel=(TextView) view.findViewById(R.id.order_id_label);
        bgview=(LinearLayout) view.findViewById(R.id.bg_view);
        statusLabel=(TextView) view.findViewById(R.id.status_label);
        getFoodTimeLabel=(TextView) view.findViewById(R.id.get_food_time_label);
        dinnerLabel=(TextView) view.findViewById(R.id.dinner_label);
        gridLabel=(TextView) view.findViewById(R.id.grid_label);
        shopLabel=(TextView) view.findViewById(R.id.shop_label);
        orderTimeLabel=(TextView) view.findViewById(R.id.order_time_label);
        addressLabel=(TextView) view.findViewById(R.id.address_label);
        nameLabel=(TextView) view.findViewById(R.id.name_label);
        mobileLabel=(TextView) view.findViewById(R.id.mobile_label);
        recyclerView=(RecyclerView) view.findViewById(R.id.recycler_view);
        packageLabel=(TextView) view.findViewById(R.id.package_price_label);
        discountLabel=(TextView) view.findViewById(R.id.discount_label);
        totalPayLabel=(TextView) view.findViewById(R.id.total_pay_label);
        actionBtn=(Button) view.findViewById(R.id.action_btn);
        remindLabel=(TextView) view.findViewById(R.id.remind_label);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter=new OrderDetailAdapter(getContext(),mList);
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Builds the use case once, then requests the order by id with four flags; setDetailUI later
     * reads supplierUser, cabinetGridRecordList and zysOrderInfoCabinet from the response.
     */
    private void getOrderDetailRequest() {
        if (mUserCase==null){
            mUserCase=new OrderDetailUseCase(new OrderDetailOutputPort() {
                @Override
                public void startGetOrderDetail() {
                    if (mLoadingDialog==null){
                        mLoadingDialog= new LoadingDialog();
                    }
                    Boxes.getInstance().getBox(0).add(mLoadingDialog);
                }

                @Override
                public void getOrderDetailSuccess(OrderDetailDto response) {
                    if (mLoadingDialog!=null){
                        Boxes.getInstance().getBox(0).remove(mLoadingDialog);
                    }
                    // The content view stays hidden until a detail has loaded.
                    bgview.setVisibility(View.VISIBLE);
                    detailModel=response;
                    setDetailUI(response);
                }

                @Override
                public void getOrderDetailFailed(String errorMsg) {
                    if (mLoadingDialog!=null){
                        Boxes.getInstance().getBox(0).remove(mLoadingDialog);
                    }
                    ToastUtil.showToast(getContext(),errorMsg);
                    // Only an exact 请先登录 message opens the login piece on box 0; any other failure
                    // just shows the toast.
                    if (errorMsg.equals("请先登录")){
                        Boxes.getInstance().getBox(0).add(new LoginPiece());
                    }
                }
            });
        }
        Map<String ,Object> map=new HashMap<>();
        map.put("orderId",orderId);
        // The flags are sent as the string "true", not as booleans.
        map.put("needSupplierUser","true");
        map.put("needCabinetInfo","true");
        map.put("needCabinetGridInfo","true");
        map.put("needOrderInfoCabinet","true");
        mUserCase.getOrderDetail(map);
    }

    /**
     * Fills the screen from one response. It expects orderInfo, zysOrderInfoCabinet,
     * cabinetGridRecordList, supplierUser and orderDetailList to be present, since none of them is
     * null-checked.
     */
    private void setDetailUI(OrderDetailDto detailModel) {
        int status=detailModel.orderInfo.allStatus;
        // Only statuses 2, 12 and 13 change the label and button; any other status leaves them as
        // laid out.
        switch (status) {
            case 2:
                statusLabel.setText("已付款");
                actionBtn.setText("派送");
                remindLabel.setVisibility(View.INVISIBLE);
                break;
            case 12:
                statusLabel.setText("派送中");
                actionBtn.setText(cabinetStatus==2?"维保中":"我要放餐");
                remindLabel.setVisibility(View.VISIBLE);
                break;
            case 13:
                // Status 13 hides the button and reminder and blanks both texts.
                statusLabel.setText("");
                actionBtn.setText("");
                actionBtn.setVisibility(View.INVISIBLE);
                remindLabel.setVisibility(View.INVISIBLE);
                break;
        }
        long currentTime=System.currentTimeMillis();
        // Disables the button outside the window from putStartTime to takeEndTime, measured in
        // epoch milliseconds, or whenever cabinetStatus is 2. With putStartTime 1000 and
        // takeEndTime 5000, a time of 6000 shows 已超时, 500 shows the put start time, and 3000
        // leaves the button enabled unless cabinetStatus is 2. This runs after the switch, so it
        // can make the reminder visible again for status 13.
        if (currentTime>detailModel.zysOrderInfoCabinet.takeEndTime||currentTime<detailModel.zysOrderInfoCabinet.putStartTime||cabinetStatus==2){
            actionBtn.setBackgroundResource(R.drawable.login_button_background_disabled);
            actionBtn.setEnabled(false);
            remindLabel.setVisibility(View.VISIBLE);
            remindLabel.setTextColor(Color.RED);
            // If cabinetStatus is 2 but the time is inside the window, the else branch shows the
            // put start time.
            if (currentTime>detailModel.zysOrderInfoCabinet.takeEndTime){
                remindLabel.setText("已超时");
            }else {
                remindLabel.setText("送餐时间:"+DateFormatUtils.long2Str(detailModel.zysOrderInfoCabinet.putStartTime, true));
            }
        }

        getFoodTimeLabel.setText(DateFormatUtils.long2Str(detailModel.zysOrderInfoCabinet.takeEndTime, true));
        dinnerLabel.setText(DateFormatUtils.long2Str(detailModel.orderInfo.dinnerDate, false)+"    "+detailModel.orderInfo.dinnerTypeName);
        List<String > gridList=new ArrayList<>();
        // Each grid code gets the 号 suffix, and the codes are joined with 、, e.g. codes A1 and A2
        // give A1号、A2号.
        for (int i = 0; i < detailModel.cabinetGridRecordList.size(); i++) {
            GridDto gridDto=detailModel.cabinetGridRecordList.get(i);
            gridList.add(gridDto.cabinetGridCode+"号");
        }
        orderIdLabel.setText(detailModel.orderInfo.orderId);
        gridLabel.setText(StringUtils.join(gridList.toArray(),"、"));
        orderTimeLabel.setText(DateFormatUtils.long2Str(detailModel.orderInfo.orderCreateTime, true));
        addressLabel.setText(detailModel.zysOrderInfoCabinet.cabinetName);
        nameLabel.setText(detailModel.orderInfo.buyerName);
        mobileLabel.setText(detailModel.supplierUser.mobile);
        // Amounts are divided by 100 and printed with two decimals, e.g. 1550 gives ￥15.50; the
        // discount carries a leading minus sign.
        totalPayLabel.setText(String.format("￥%.2f",detailModel.orderInfo.totalPayAmount/100d));
        packageLabel.setText(String.format("￥%.2f",detailModel.orderInfo.serviceAmount/100d));
        discountLabel.setText(String.format("-￥%.2f",detailModel.orderInfo.orderDiscountAmount/100d));
        shopLabel.setText(detailModel.orderInfo.shopName);

        // Appends to the list shared with the adapter; nothing here clears it first.
        mList.addAll(detailModel.orderDetailList);
        mAdapter.notifyDataChanged();
    }

    /**
     * Supplies this piece's layout resource, whose ids initView looks up.
     */
    @Override
    public int layout() {
        return R.layout.order_detail_piece;
    }
}
