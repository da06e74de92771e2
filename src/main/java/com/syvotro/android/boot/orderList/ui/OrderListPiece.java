/*
 * Shows a paged, filterable list of orders for one order status and runs single or batch actions
 * on them. The constructor fixes the title and status, and onCreateView binds views, wires
 * listeners, asks for the first page and fetches the shop list. The shop, meal, cabinet and date
 * pickers write filter fields that getOrderListRequest reads, and each change restarts paging
 * through an automatic refresh. Order actions go through a lazily built OrderActionUseCase whose
 * callbacks change the chosen OrderDto objects inside the adapter's list in place. The page
 * number, filters and fetched option lists are mutable fields shared by all these callbacks.
 */
package com.syvotro.android.boot.orderList.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.picker.OptionPicker;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.syvotro.android.boot.AppContext;
import com.syvotro.android.boot.R;
import com.syvotro.android.boot.loading.LoadingDialog;
import com.syvotro.android.boot.login.ui.LoginPiece;
import com.syvotro.android.boot.orderDetail.dto.CabinetDto;
import com.syvotro.android.boot.orderList.dto.DinnerDto;
import com.syvotro.android.boot.orderList.dto.OrderDto;
import com.syvotro.android.boot.orderList.dto.ShopDto;
import com.syvotro.android.boot.orderList.interator.CheckInfoOutputIPort;
import com.syvotro.android.boot.orderList.interator.CheckInfoUseCase;
import com.syvotro.android.boot.orderList.interator.GetOrderListUseCase;
import com.syvotro.android.boot.orderList.interator.IOrderListOutputPort;
import com.syvotro.android.boot.orderList.interator.OrderActionOutputPort;
import com.syvotro.android.boot.orderList.interator.OrderActionUseCase;
import com.syvotro.android.boot.utils.DatesUtils;
import com.syvotro.android.boot.utils.ToastUtil;
import com.syvotro.android.boot.widget.BackBaseView;
import com.melvenex.canteen.activity.singleton.Activities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class OrderListPiece extends BackBaseView {
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private GetOrderListUseCase mUseCase;
    private OrderListAdapter adapter;
    private RadioButton mShopBtn, mDateBtn, mDinnerBtn, mCabinetBtn;
    private TextView mBatchBtn;
    public String titleStr="";
    /**
     * Page number sent as the "start" parameter; refresh resets it to 1, load-more adds 1, and a
     * failed request steps it back.
     */
    private int page = 1;
    private int limit = 10;
    /**
     * The four filter values start empty and are sent as-is on every list request; the pickers
     * fill them in.
     */
    private String shopId = "";
    private String dinnerDate = "";
    private String dinnerTypeId = "";
    private String cabinetId = "";
    private TextView emptyView;
    /**
     * Option lists for the pickers; the meal and cabinet lists are cached and emptied again
     * whenever a new shop is chosen.
     */
    private List<ShopDto> shopList = new ArrayList<>();
    private List<DinnerDto> dinnerList = new ArrayList<>();
    private List<CabinetDto> cabinetList = new ArrayList<>();
    private CheckInfoUseCase mCheckInfoUseCase;
    private ConstraintLayout batchView;
    private TextView mAllClickBtn;
    private LoadingDialog mLoadingDialog;
    private OrderActionUseCase orderUseCase;
    private OrderDto selectOrder;//点击订单
    private List<OrderDto> selectOrderList;//批量想放餐

    /**
     * Stores the title and status only; views do not exist yet, so they are used later in
     * onCreateView and initView.
     */
    public OrderListPiece(String title, int orderStatus) {
        this.titleStr = title;
        this.orderStatus = orderStatus;
    }

    @Override
    public void onCreateView(ViewGroup container, Context context) {
        // Order matters: views must be found before initAction attaches listeners to them, and the
        // check-info use case must exist before getShop is called on it.
        super.onCreateView(container, context);
        setTitleName(titleStr);
        showBack(false);
        initView();
        initAction();
        initCheckInfoUseCase();
        getOrderListRequest();
        mCheckInfoUseCase.getShop(null);
        // mClNavation comes from the base view; when the config switch reports the new version it
        // is hidden.
        if (AppContext.switchConfig.isNewVersion()){
            mClNavation.setVisibility(View.GONE);
        }

    }

    @Override
    public void onShown() {
        super.onShown();
        // Triggers the refresh listener, so every time the piece is shown the list is reloaded
        // from page 1 with the current filters.
        mRefreshLayout.autoRefresh();
    }

    private void initCheckInfoUseCase() {
        // One callback object serves shops, meal types and cabinets; the loading dialog is created
        // once and added to box 0 only when the use case asks for it.
        mCheckInfoUseCase = new CheckInfoUseCase(new CheckInfoOutputIPort() {
            @Override
            public void startCheckInfo(boolean isLoading) {
                if (isLoading) {
                    if (mLoadingDialog == null) {
                        mLoadingDialog = new LoadingDialog();
                    }
                    Boxes.getInstance().getBox(0).add(mLoadingDialog);
                }
            }

            @Override
            public void getShopSuccess(List<ShopDto> response) {
                // The shop list is only cached here; the picker opens on the next shop button
                // click.
                shopList = response;
            }

            @Override
            public void getCabinetSuccess(List<CabinetDto> response) {
                Boxes.getInstance().getBox(0).remove(mLoadingDialog);
                // A null or empty result keeps the old cabinetList and shows a toast instead of
                // opening the picker.
                if (response != null && response.size() > 0) {
                    cabinetList = response;
                    showcabinetPicker();
                } else {
                    ToastUtil.showToast(getContext(), "暂无餐柜");
                }

            }

            @Override
            public void getDinnerSuccess(List<DinnerDto> response) {
                Boxes.getInstance().getBox(0).remove(mLoadingDialog);
                dinnerList = response;
                showDinnerPicker();
            }

            @Override
            public void CheckInfoFailed(String errorMsg) {
                // The null check covers a failure that arrives before any loading dialog was ever
                // created.
                if (mLoadingDialog != null) {
                    Boxes.getInstance().getBox(0).remove(mLoadingDialog);
                }
                ToastUtil.showToast(getContext(), errorMsg);
            }
        });
    }

    private void showcabinetPicker() {
        if (cabinetList.size() == 0) {
            ToastUtil.showToast(getContext(), "暂无可选餐柜");
            return;
        }
        // Builds the picker labels from cabinet names and finds the row of the current cabinetId
        // so the picker opens on it; with no match, row 0 is preselected.
        String[] ids = new String[cabinetList.size()];
        int index = 0;
        for (int i = 0; i < cabinetList.size(); i++) {
            final CabinetDto cabinetDto = cabinetList.get(i);
            ids[i] = cabinetDto.cabinetName;
            if (cabinetId.length() > 0 && cabinetId.equals(cabinetDto.cabinetId)) {
                index = i;
            }
        }
        OptionPicker picker = new OptionPicker(Activities.getInstance().getActivity(), ids);
        picker.setOffset(2); //偏移量
        picker.setSelectedIndex(index);//默认选中第几个

        picker.setTextSize(11);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(String option) {
                // Picking the label already on the button changes nothing and skips the reload.
                if (option.equals(mCabinetBtn.getText().toString())) {
                    return;
                }
                mCabinetBtn.setText(option);
                // The picked label is mapped back by name, so with duplicate cabinet names the
                // first one in the list wins.
                for (int i = 0; i < cabinetList.size(); i++) {
                    CabinetDto cabinetDto = cabinetList.get(i);
                    if (cabinetDto.cabinetName.equals(option)) {
                        cabinetId = cabinetDto.cabinetId;
                        break;
                    }
                }
                mRefreshLayout.autoRefresh();
            }
        });
        picker.show();
    }

    private void showDinnerPicker() {
        // Same label building and preselection as the cabinet picker; the list may be empty here,
        // since no emptiness check is made before showing it.
        String[] ids = new String[dinnerList.size()];
        int index = 0;
        for (int i = 0; i < dinnerList.size(); i++) {
            final DinnerDto dinnerDto = dinnerList.get(i);
            ids[i] = dinnerDto.dinnerName;
            if (dinnerTypeId.length() > 0 && dinnerTypeId.equals(dinnerDto.dinnerId)) {
                index = i;
            }
        }
        OptionPicker picker = new OptionPicker(Activities.getInstance().getActivity(), ids);
        picker.setOffset(2); //偏移量
        picker.setSelectedIndex(index);//默认选中第几个
        picker.setTextSize(11);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(String option) {
                if (option.equals(mDinnerBtn.getText().toString())) {
                    return;
                }
                mDinnerBtn.setText(option);
                for (int i = 0; i < dinnerList.size(); i++) {
                    DinnerDto dinnerDto = dinnerList.get(i);
                    if (dinnerDto.dinnerName.equals(option)) {
                        dinnerTypeId = dinnerDto.dinnerId;
                        break;
                    }
                }
                mRefreshLayout.autoRefresh();
            }
        });
        picker.show();
    }

    private void showShopPicker() {
        // One extra slot is reserved at index 0 for the all-shops entry, so shop i in the list
        // sits at row i + 1; for example, the third shop (list index 2) is row 3.
        String[] ids = new String[shopList.size() + 1];
        ids[0] = "全部";
        int index = 0;
        for (int i = 1; i <= shopList.size(); i++) {
            final ShopDto shopDto = shopList.get(i - 1);
            ids[i] = shopDto.shopName;
            if (shopId.length() > 0 && shopId.equals(shopDto.shopId)) {
                // Index i already includes the offset of the leading entry, so it can be used
                // directly as the picker row.
                index = i;
            }
        }

        OptionPicker picker = new OptionPicker(Activities.getInstance().getActivity(), ids);
        picker.setOffset(2); //偏移量
        picker.setSelectedIndex(index);//默认选中第几个
        picker.setTextSize(11);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(String option) {
                if (option.equals(mShopBtn.getText().toString())) {
                    return;
                }
                mShopBtn.setText(option);
                // Cleared first so that a label with no matching shop, such as the leading all
                // entry, leaves the shop filter empty.
                shopId = "";
                for (int i = 0; i < shopList.size(); i++) {
                    ShopDto shopDto = shopList.get(i);
                    if (shopDto.shopName.equals(option)) {
                        shopId = shopDto.shopId;
                        break;
                    }
                }
                // Meal type and cabinet belong to a shop, so a new shop clears both filters and
                // their fetched lists and restores their default labels.
                mDinnerBtn.setText("餐别");
                dinnerTypeId="";
                dinnerList = new ArrayList<>();
                mCabinetBtn.setText("餐柜");
                cabinetId="";
                cabinetList = new ArrayList<>();
                mRefreshLayout.autoRefresh();
            }
        });
        picker.show();
    }

    private void initView() {
        mShopBtn = view.findViewById(R.id.order_shop);
        mDateBtn = view.findViewById(R.id.order_date);
        mDinnerBtn = view.findViewById(R.id.order_dinner);
        mCabinetBtn = view.findViewById(R.id.order_cabinet);
        mAllClickBtn = view.findViewById(R.id.all_select_btn);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRefreshLayout = view.findViewById(R.id.refresh_layout);
        mBatchBtn = view.findViewById(R.id.batch_btn);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new OrderListAdapter();
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(adapter);
        emptyView = view.findViewById(R.id.empty_view);
        batchView = view.findViewById(R.id.batch_view);
        // For status 13 the select-all and batch controls are hidden; every other status shows
        // them, and status 12 also relabels the batch button.
        if (orderStatus == 13) {
            batchView.setVisibility(View.GONE);
        } else {
            batchView.setVisibility(View.VISIBLE);
        }
        if (orderStatus == 12) {
            mBatchBtn.setText("批量放餐");
        }
    }

    private OnRefreshListener onRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            // Resetting to 1 makes the success callback replace the list instead of appending to
            // it.
            page = 1;
            getOrderListRequest();
        }
    };

    private OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            // Incremented before the request; if it fails, the failure callback takes it back, for
            // example from 3 to 2.
            page = page + 1;
            getOrderListRequest();
        }
    };

    private void initAction() {
        mRefreshLayout.setOnRefreshListener(onRefreshListener);
        mRefreshLayout.setOnLoadMoreListener(onLoadMoreListener);
        mAllClickBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only orders whose pickup end time is still in the future and whose cabinetStatus
                // is not 2 are touched; others keep their selection.
                for (int i = 0; i < adapter.list.size(); i++) {
                    OrderDto orderModel = adapter.list.get(i);
                    if (orderModel.takeEndTime > System.currentTimeMillis() && orderModel.cabinetStatus != 2) {
                        // Uses the button's state before it is flipped below: with the button
                        // unselected, eligible orders become selected, then the button turns
                        // selected.
                        orderModel.isSelect = !mAllClickBtn.isSelected();
                    }
                }
                mAllClickBtn.setSelected(!mAllClickBtn.isSelected());
                adapter.notifyDataSetChanged();
            }
        });

        adapter.setActionClickListener(new OrderListAdapter.OnActionClickListener() {
            @Override
            public void actionClick(int position) {
                OrderDto orderModel = adapter.list.get(position);
                orderAction(orderModel, null);
            }
        });

        mBatchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<OrderDto> orderList = new ArrayList<>();
                // Re-filters at click time so selected orders that were already delivered, already
                // put into a cabinet or past their pickup end time are left out.
                for (OrderDto orderModel : adapter.list) {
                    if (orderModel.isSelect && !orderModel.isDeliver && !orderModel.isPutFood && orderModel.takeEndTime > System.currentTimeMillis()) {
                        orderList.add(orderModel);
                    }
                }
                if (orderList.size() == 0) {
                    ToastUtil.showToast(getContext(), "请选择订单");
                    return;
                }
                // A null single order marks this as a batch action for orderAction.
                orderAction(null, orderList);
            }
        });

        mShopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no shops cached, the click only retries the fetch; the user has to click
                // again once it succeeds.
                if (shopList.size() == 0) {
                    ToastUtil.showToast(getContext(), "暂无门店，请稍后重试");
                    mCheckInfoUseCase.getShop(null);
                    return;
                }
                showShopPicker();
            }
        });

        mDinnerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Meal types are fetched per shop, so a shop must be picked first. A cached
                // dinnerList is reused until another shop is picked.
                if (shopId.length() == 0) {
                    ToastUtil.showToast(getContext(), "请先选择门店");
                    return;
                }
                if (dinnerList == null || dinnerList.size() == 0) {
                    Map<String, String> para = new HashMap<>();
                    para.put("shopId", shopId);
                    mCheckInfoUseCase.getDinner(para);
                } else {
                    showDinnerPicker();
                }
            }
        });

        mCabinetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cabinet list is fetched once with the current shopId and reused until a new
                // shop is picked.
                if (cabinetList == null || cabinetList.size() == 0) {
                    Map<String, String> para = new HashMap<>();
                    para.put("shopId", shopId);
                    mCheckInfoUseCase.getCabinet(para);
                } else {
                    showcabinetPicker();
                }

            }
        });
        mDateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePicker picker = new DatePicker(Activities.getInstance().getActivity());
                // The year range runs from 2018 to the current year, and the picker opens on
                // today's date.
                picker.setRange(2018, DatesUtils.getNowYear().intValue());
                picker.setSelectedItem(DatesUtils.getNowYear().intValue(), DatesUtils.getNowMonth(), DatesUtils.getNowDay());
                picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                    @Override
                    public void onDatePicked(String year, String month, String day) {
                        mDateBtn.setText(month + "-" + day);
                        // The date filter is built from the picker's year, month and day strings
                        // joined by dashes, while the button shows only month and day.
                        dinnerDate = year + "-" + month + "-" + day;
                        mRefreshLayout.autoRefresh();
                    }
                });
                picker.show();
            }
        });
    }

    private void orderAction(OrderDto orderDto, List<OrderDto> orderDtoList) {
        // The targets are kept in fields because the use-case callbacks below read them when
        // results arrive; calls in this file pass exactly one of the two as non-null.
        selectOrder = orderDto;
        selectOrderList = orderDtoList;
        if (orderUseCase == null) {
            // Built once and reused, so the callbacks always act on whatever selectOrder and
            // selectOrderList hold at the moment each result arrives.
            orderUseCase = new OrderActionUseCase(new OrderActionOutputPort() {
                @Override
                public void startOrderAction() {
                    if (mLoadingDialog == null) {
                        mLoadingDialog = new LoadingDialog();
                    }
                    Boxes.getInstance().getBox(0).add(mLoadingDialog);
                }

                @Override
                public void deliverSuccess() {
                    Boxes.getInstance().getBox(0).remove(mLoadingDialog);
                    // A non-null single order wins; otherwise every order of the batch is marked,
                    // and the same objects are in the adapter's list, so only a redraw is needed.
                    if (selectOrder != null) {
                        selectOrder.isSelect = false;
                        selectOrder.isDeliver = true;
                    } else {
                        for (OrderDto orderModel : selectOrderList) {
                            orderModel.isSelect = false;
                            orderModel.isDeliver = true;
                        }
                    }
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void deliverFailed(String errorMsg) {
                    Boxes.getInstance().getBox(0).remove(mLoadingDialog);
                    ToastUtil.showToast(getContext(), errorMsg);
                }

                @Override
                public void pudFoodSuccess(List<OrderDto> response) {
                    Boxes.getInstance().getBox(0).remove(mLoadingDialog);
                    // The response list is handed to the dialog; its confirm button sends the
                    // completion for the same order or batch with the same parameter key as the
                    // first step.
                    PutFoodDialog putFoodDialog = new PutFoodDialog(response, new PutFoodDialog.ActionClickListener() {
                        @Override
                        public void actionClick() {
                            Map<String, String> para = new HashMap<>();
                            if (selectOrder != null) {
                                para.put("orderId", selectOrder.orderId);
                            } else {
                                List<String> orderIdList = new ArrayList<>();
                                for (OrderDto orderModel : selectOrderList) {
                                    orderIdList.add(orderModel.orderId);
                                }
                                para.put("orderIds", StringUtils.join(orderIdList.toArray(), ","));
                            }
                            // The second argument is true for a batch, matching the flag used in
                            // the first step.
                            orderUseCase.completePutMeal(para, selectOrder == null);
                        }
                    });
                    Boxes.getInstance().getBox(0).add(putFoodDialog);
                }

                @Override
                public void pudFoodFailed(String errorMsg) {
                    Boxes.getInstance().getBox(0).remove(mLoadingDialog);
                    ToastUtil.showToast(getContext(), errorMsg);
                }

                @Override
                public void completePutFoodSuccess() {
                    Boxes.getInstance().getBox(0).remove(mLoadingDialog);
                    if (selectOrder != null) {
                        selectOrder.isSelect = false;
                        selectOrder.isPutFood = true;
                    } else {
                        for (OrderDto orderModel : selectOrderList) {
                            orderModel.isSelect = false;
                            orderModel.isPutFood = true;
                        }
                    }
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void completePutFoodFailed(String errorMsg) {
                    Boxes.getInstance().getBox(0).remove(mLoadingDialog);
                    ToastUtil.showToast(getContext(), errorMsg);
                }
            });
        }
        // A single order is sent under "orderId", a batch as comma-joined ids under "orderIds";
        // status 2 sends the order, any other status starts putting the meal.
        Map<String, String> para = new HashMap<>();
        if (orderDto != null) {
            para.put("orderId", orderDto.orderId);
            if (orderStatus == 2) {
                orderUseCase.sendOrder(para, false);
            } else {
                orderUseCase.wantPutMeal(para, false);
            }
        } else {
            List<String> orderIdList = new ArrayList<>();
            for (OrderDto orderModel : orderDtoList) {
                orderIdList.add(orderModel.orderId);
            }
            String orderIdsStr = StringUtils.join(orderIdList.toArray(), ",");
            para.put("orderIds", orderIdsStr);
            if (orderStatus == 2) {
                orderUseCase.sendOrder(para, true);
            } else {
                orderUseCase.wantPutMeal(para, true);
            }
        }
    }

    @Override
    public int layout() {
        return R.layout.order_list_piece;
    }

    private void getOrderListRequest() {
        // The use case is created once; later calls only build fresh parameters from the current
        // page and filters.
        if (mUseCase == null) {
            mUseCase = new GetOrderListUseCase(new IOrderListOutputPort() {
                @Override
                public void startGetOrderList() {

                }

                @Override
                public void getOrderListSuccess(List<OrderDto> response) {
                    // Both finish calls are made because the same callback answers both refresh
                    // and load-more.
                    mRefreshLayout.finishLoadMore();
                    mRefreshLayout.finishRefresh();
                    // Page 1 replaces the list; later pages append, so a load-more keeps earlier
                    // rows.
                    if (page == 1) {
                        adapter.list.clear();
                        adapter.list.addAll(response);
                    } else {
                        adapter.list.addAll(response);
                    }
                    // The whole merged list is re-sorted by pickup end time, earliest first, so
                    // rows from a new page can land between older rows.
                    Collections.sort(adapter.list, new Comparator<OrderDto>() {
                        @Override
                        public int compare(OrderDto orderDto, OrderDto t1) {
                            return Long.compare(orderDto.takeEndTime, t1.takeEndTime);
                        }
                    });
                    // The empty view is shown only when, after merging, no order is left at all.
                    emptyView.setVisibility(adapter.list.size() == 0 ? View.VISIBLE : View.GONE);
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void getOrderListFailed(String errorMsg) {
                    // Undoes the increment from load-more so the next load-more asks for the same
                    // page again; page 1 is never lowered.
                    if (page > 1) {
                        page = page - 1;
                    }
                    mRefreshLayout.finishLoadMore();
                    mRefreshLayout.finishRefresh();
                    ToastUtil.showToast(getContext(), errorMsg);
                    // Only this exact error text opens the login piece; other failures just show
                    // the toast.
                    if (errorMsg.equals("请先登录")) {
                        Boxes.getInstance().getBox(0).add(new LoginPiece());
                    }
                }
            });
        }
        Map<String, String> para = new HashMap<>();
        para.put("start", "" + page);
        para.put("limit", "" + limit);
        para.put("shopId", shopId);
        para.put("dinnerDate", dinnerDate);
        // The status given to the constructor is sent as "allStatus" and selects which orders the
        // list holds.
        para.put("allStatus", "" + orderStatus);
        para.put("dinnerTypeId", dinnerTypeId);
        para.put("cabinetId", cabinetId);

        mUseCase.getOrderList(para);
    }

    /**
     * Set once in the constructor and read by initView, orderAction and every list request.
     */
    public int orderStatus;

    @Override
    public boolean back() {
        return false;
    }
}
