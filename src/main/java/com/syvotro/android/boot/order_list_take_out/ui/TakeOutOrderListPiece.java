/*
 * Shows a paged list of take-out orders for one order status, filtered by shop, dinner date,
 * dinner type and address, and runs single or batch actions on those orders. Each filter lives in
 * a field. A picker writes its field and calls autoRefresh, and the refresh listener then resets
 * page to 1 and calls getOrderListRequest, which sends every filter with page and limit. Shop,
 * dinner and address lists arrive through the check-info use case, whose callbacks store them and
 * open pickers. Order actions go through a lazily built action use case whose callbacks update
 * flags on the adapter's orders. Both use cases add and remove one shared LoadingDialog on box 0,
 * and onCreateView must run first because it binds the views and creates the check-info use case.
 */
package com.syvotro.android.boot.order_list_take_out.ui;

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
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.syvotro.android.block.Box;
import com.syvotro.android.block.GuiSubBoxDelegate;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.syvotro.android.boot.AppContext;
import com.syvotro.android.boot.R;
import com.syvotro.android.boot.address_picker.dto.AddressDto;
import com.syvotro.android.boot.address_picker.ui.AddressPickerPiece;
import com.syvotro.android.boot.address_picker.ui.MonolayerAddressPickerPiece;
import com.syvotro.android.boot.loading.LoadingDialog;
import com.syvotro.android.boot.login.ui.LoginPiece;
import com.syvotro.android.boot.orderList.dto.DinnerDto;
import com.syvotro.android.boot.orderList.dto.OrderDto;
import com.syvotro.android.boot.orderList.dto.ShopDto;
import com.syvotro.android.boot.order_list_take_out.interator.TakeOutCheckInfoOutputIPort;
import com.syvotro.android.boot.order_list_take_out.interator.TakeOutCheckInfoUseCase;
import com.syvotro.android.boot.order_list_take_out.interator.TakeOutGetOrderListUseCase;
import com.syvotro.android.boot.order_list_take_out.interator.TakeOutIOrderListOutputPort;
import com.syvotro.android.boot.order_list_take_out.interator.TakeOutOrderActionOutputPort;
import com.syvotro.android.boot.order_list_take_out.interator.TakeOutOrderActionUseCase;
import com.syvotro.android.boot.utils.DateFormatUtils;
import com.syvotro.android.boot.utils.DatesUtils;
import com.syvotro.android.boot.utils.ToastUtil;
import com.syvotro.android.boot.widget.BackBaseView;
import com.syvotro.android.boot.widget.DefaultGuiBackgroundProvider;
import com.melvenex.canteen.activity.singleton.Activities;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class TakeOutOrderListPiece extends BackBaseView {
    /**
     * Pattern for the month-day text put on the date button when the screen opens with status 2.
     */
    private static final String DATE_FORMAT_PATTERN_MD = "MM-dd";

    /**
     * Set in the constructor and applied as the title in onCreateView.
     */
    public String titleStr = "";
    private TextView mAllClickBtn;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private TextView emptyView;
    private TakeOutOrderListAdapter adapter;
    private TakeOutGetOrderListUseCase mUseCase;
    private TakeOutCheckInfoUseCase mCheckInfoUseCase;
    /**
     * Page number counted from 1 and sent as "start". Refresh resets it to 1, load-more increments
     * it, and a failed load rolls it back by one.
     */
    private int page = 1;
    /**
     * Page size sent as "limit" with every request.
     */
    private int limit = 10;
    private RadioButton mShopBtn, mDateBtn, mDinnerBtn, mAddressBtn;
    private TextView mBatchBtn;
    /**
     * An empty string means no shop filter. It is still sent as an empty value in each request.
     */
    private String shopId = "";
    /**
     * Stays empty (no date filter) unless status is 2 or the date picker is used.
     */
    private String dinnerDate = "";
    /**
     * An empty string means no dinner-type filter. It is cleared whenever a different shop is
     * picked.
     */
    private String dinnerTypeId = "";
    /**
     * Filled by getShopSuccess. While it is empty, the shop button refetches the list instead of
     * opening the picker.
     */
    private List<ShopDto> shopList = new ArrayList<>();
    /**
     * Cached for the current shop. It is replaced with an empty list on a shop change so that the
     * next dinner click fetches again.
     */
    private List<DinnerDto> dinnerList = new ArrayList<>();
    private LoadingDialog mLoadingDialog;
    private TakeOutOrderActionUseCase orderUseCase;
    /**
     * Set together with selectOrderList by orderAction, with exactly one of the two non-null. The
     * action callbacks test selectOrder != null to tell a single action from a batch, and they
     * read both fields when the reply arrives.
     */
    private OrderDto selectOrder;
    private List<OrderDto> selectOrderList;
    private ConstraintLayout batchView;
    /**
     * Sent as "allStatus". 2 presets today's date and makes actions complete the meal directly, 3
     * hides the batch bar, and 12 relabels the batch button.
     */
    public int orderStatus;

    private List<AddressDto> addressList = new ArrayList<>();
    private AddressDto selectAddress;
    /**
     * Full code of the chosen address, sent as the address filter. It stays empty until an address
     * is picked.
     */
    private String addressFullCode = "";
    /**
     * Assigned when the address_layout sub box is created. Both address pickers are added to it,
     * so they can only open after that callback has run.
     */
    private Box addressBox;
    /**
     * Index path of the last picked address, passed back to the picker to preselect it. The
     * monolayer picker uses one element, and the tree picker uses one element per level.
     */
    private int[] addressPosition;


    /**
     * Registers the address_layout sub box. Its callback gives it the default background and keeps
     * a reference for the address pickers.
     */
    public TakeOutOrderListPiece(String title, int orderStatus) {
        this.titleStr = title;
        this.orderStatus = orderStatus;
        addSubBox("address_layout",
                new GuiSubBoxDelegate(R.id.address_layout) {
                    @Override
                    public void onBoxCreated(Box<GuiPiece> box) {
                        super.onBoxCreated(box);
                        box.setBackgroundProvider(new DefaultGuiBackgroundProvider());
                        addressBox = box;
                    }
                });
    }

    @Override
    public void onCreateView(ViewGroup root, Context context) {
        super.onCreateView(root, context);
        setTitleName(titleStr);
        showBack(false);
        initView();
        initAction();
        initCheckInfoUseCase();
        if (orderStatus == 2) {
            mDateBtn.setText(new SimpleDateFormat(DATE_FORMAT_PATTERN_MD, Locale.CHINA).format(new Date()));
            // Stores today's date in the format from DateFormatUtils.long2Str, while the button
            // shows only month and day.
            dinnerDate = DateFormatUtils.long2Str(new Date().getTime(), false);
        }
        getOrderListRequest();
        // Fetches the shop list in the background. The result is only stored, so the shop button
        // has data when it is later clicked.
        mCheckInfoUseCase.getShop(null);
        if (AppContext.switchConfig.isNewVersion()) {
            // When the switch config reports the new version, the inherited navigation bar is
            // hidden.
            mClNavation.setVisibility(View.GONE);
        }
    }

    @Override
    public void onShown() {
        super.onShown();
        // Every time the piece is shown, a refresh runs, which reloads from page 1 with the
        // current filters.
        mRefreshLayout.autoRefresh();
    }

    private void initCheckInfoUseCase() {
        mCheckInfoUseCase = new TakeOutCheckInfoUseCase(new TakeOutCheckInfoOutputIPort() {
            @Override
            public void startCheckInfo(boolean isAddress) {
                if (isAddress) {
                    if (mLoadingDialog == null) {
                        mLoadingDialog = new LoadingDialog();
                    }
                    Box activityBox = Boxes.getInstance().getBox(0);
                    activityBox.add(mLoadingDialog);
                }
            }

            @Override
            public void getShopSuccess(List<ShopDto> list) {
                // Replaces the list without opening a picker. The user has to click the shop
                // button again to choose.
                shopList = list;
            }

            @Override
            public void getAddressSuccess(List<AddressDto> list) {
                Boxes.getInstance().getBox(0).remove(mLoadingDialog);
                addressList = list;
                showAddressPicker();
            }

            @Override
            public void getDinnerSuccess(List<DinnerDto> list) {
                Boxes.getInstance().getBox(0).remove(mLoadingDialog);
                dinnerList = list;
                showDinnerPicker();
            }

            @Override
            public void CheckInfoFailed(String error) {
                // The dialog is removed only if it was ever created. The error text is shown as a
                // toast.
                if (mLoadingDialog != null) {
                    Boxes.getInstance().getBox(0).remove(mLoadingDialog);
                }
                ToastUtil.showToast(getContext(), error);
            }
        });
    }

    /**
     * Opens one of two address pickers, chosen by the isNewTakeOutAddress switch. On an OK result,
     * either picker stores the chosen path, updates the button text and address filter, and
     * triggers a refresh.
     */
    private void showAddressPicker() {
        if (AppContext.switchConfig.isNewTakeOutAddress()) {
            // -1 is passed when nothing was picked yet. For example, a previous pick stored as {3}
            // preselects position 3.
            int position = -1;
            if (addressPosition != null && addressPosition.length > 0) {
                position = addressPosition[0];
            }
            addressBox.add(new MonolayerAddressPickerPiece(addressList, position), (result, piece) -> {
                if (result == Result.OK) {
                    MonolayerAddressPickerPiece addressPickerPiece = (MonolayerAddressPickerPiece) piece;
                    // The single picked index is wrapped in a one-element array, so the
                    // tree-picker code and the preselection above can read it the same way.
                    addressPosition = new int[]{addressPickerPiece.position};
                    if (addressPosition != null) {
                        selectAddress = addressList.get(addressPosition[0]);
                    } else {
                        selectAddress = null;
                    }
                    mAddressBtn.setText(selectAddress != null ? selectAddress.getAddressName() : "地址");
                    // The "" concatenation turns the full code into a string for the request map.
                    addressFullCode = selectAddress.getAddressFullCode() + "";
                    mRefreshLayout.autoRefresh();
                }
            });
        } else {
            // The tree picker gets the previous index path and returns a new one whose length is
            // the depth of the chosen node.
            addressBox.add(new AddressPickerPiece(addressList, addressPosition), (result, piece) -> {
                if (result == Result.OK) {
                    AddressPickerPiece addressPickerPiece = (AddressPickerPiece) piece;
                    addressPosition = addressPickerPiece.addressPositions;
                    if (addressPosition != null) {
                        // Walks one child list per level. For example, {0, 2, 1} selects
                        // addressList[0], then its child 2, then that child's child 1.
                        if (addressPosition.length == 4) {
                            selectAddress = addressList.get(addressPosition[0]).getAddressDtoList().get(addressPosition[1]).getAddressDtoList().get(addressPosition[2]).getAddressDtoList().get(addressPosition[3]);
                        } else if (addressPosition.length == 3) {
                            selectAddress = addressList.get(addressPosition[0]).getAddressDtoList().get(addressPosition[1]).getAddressDtoList().get(addressPosition[2]);
                        } else if (addressPosition.length == 2) {
                            selectAddress = addressList.get(addressPosition[0]).getAddressDtoList().get(addressPosition[1]);
                        } else {
                            selectAddress = addressList.get(addressPosition[0]);
                        }
                    } else {
                        selectAddress = null;
                    }
                    mAddressBtn.setText(selectAddress != null ? selectAddress.getAddressName() : "地址");
                    addressFullCode = selectAddress.getAddressFullCode() + "";
                    mRefreshLayout.autoRefresh();
                }
            });
        }
    }


    private void showDinnerPicker() {
        // Names are kept parallel to dinnerList by index. The preselected entry is the one whose
        // id matches dinnerTypeId, otherwise index 0.
        String[] dinnerNames = new String[dinnerList.size()];
        int index = 0;
        for (int i = 0; i < dinnerList.size(); i++) {
            DinnerDto dinnerDto = dinnerList.get(i);
            dinnerNames[i] = dinnerDto.dinnerName;
            if (dinnerTypeId.length() > 0 && dinnerTypeId.equals(dinnerDto.dinnerId)) {
                index = i;
            }
        }
        OptionPicker picker = new OptionPicker(Activities.getInstance().getActivity(), dinnerNames);
        picker.setOffset(2);
        picker.setSelectedIndex(index);
        picker.setTextSize(11);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(String option) {
                // Picking the name already on the button does nothing and skips the refresh.
                if (option.equals(mDinnerBtn.getText().toString())) {
                    return;
                }
                mDinnerBtn.setText(option);

                // Maps the picked name back to an id by the first name match, so with duplicate
                // names the first entry wins.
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
        // Slot 0 holds "全部" (all), and shop i sits at slot i + 1. For example, with shops A and B
        // and shopId equal to B's id, the picker opens at index 2.
        String[] shopNames = new String[shopList.size() + 1];
        shopNames[0] = "全部";
        int index = 0;
        for (int i = 1; i <= shopList.size(); i++) {
            ShopDto shopDto = shopList.get(i - 1);
            shopNames[i] = shopDto.shopName;
            if (shopId.length() > 0 && shopId.equals(shopDto.shopId)) {
                index = i;
            }
        }
        OptionPicker picker = new OptionPicker(Activities.getInstance().getActivity(), shopNames);
        picker.setOffset(2);
        picker.setSelectedIndex(index);
        picker.setTextSize(11);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(String option) {
                if (option.equals(mShopBtn.getText().toString())) {
                    return;
                }
                mShopBtn.setText(option);
                // Reset first so that picking "全部", which matches no shop name, leaves the shop
                // filter empty.
                shopId = "";
                for (int i = 0; i < shopList.size(); i++) {
                    ShopDto shopDto = shopList.get(i);
                    if (shopDto.shopName.equals(option)) {
                        shopId = shopDto.shopId;
                        break;
                    }
                }
                //重新选择了门店，这个时候要需要清空类别
                mDinnerBtn.setText("餐别");
                dinnerTypeId = "";
                // A fresh empty list makes the next dinner click fetch the types for the new shop.
                dinnerList = new ArrayList<>();
                mRefreshLayout.autoRefresh();
            }
        });
        picker.show();
    }

    private void initView() {
        mShopBtn = view.findViewById(R.id.order_shop);
        mDateBtn = view.findViewById(R.id.order_date);
        mDinnerBtn = view.findViewById(R.id.order_dinner);
        mAddressBtn = view.findViewById(R.id.order_cabinet);
        mAllClickBtn = view.findViewById(R.id.all_select_btn);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRefreshLayout = view.findViewById(R.id.refresh_layout);
        mBatchBtn = view.findViewById(R.id.batch_btn);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter's list is the one list that refresh, select-all, batch actions and the
        // action callbacks all read and change.
        adapter = new TakeOutOrderListAdapter();
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(adapter);
        emptyView = view.findViewById(R.id.empty_view);

        batchView = view.findViewById(R.id.batch_view);
        // Status 3 hides the batch bar with its select-all and batch buttons, and every other
        // status shows it.
        if (orderStatus == 3) {
            batchView.setVisibility(View.GONE);
        } else {
            batchView.setVisibility(View.VISIBLE);
        }
        if(orderStatus == 12){
            mBatchBtn.setText("批量放餐");
        }
    }

    //刷新
    private OnRefreshListener onRefreshListener = refreshLayout -> {
        // Page 1 makes the success callback replace the list instead of appending to it.
        page = 1;
        getOrderListRequest();
    };
    //加载
    private OnLoadMoreListener onLoadMoreListener = refreshLayout -> {
        // If this page fails to load, the failure callback decrements page again so the next
        // load-more retries it.
        page++;
        getOrderListRequest();
    };

    private void initAction() {
        mRefreshLayout.setOnRefreshListener(onRefreshListener);
        mRefreshLayout.setOnLoadMoreListener(onLoadMoreListener);
        mAllClickBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state is the opposite of the button's current selection. For example, if
                // the button is unselected, every order becomes selected, and then the button is
                // marked selected.
                for (int i = 0; i < adapter.list.size(); i++) {
                    OrderDto goodsModel = adapter.list.get(i);
                    goodsModel.isSelect = !mAllClickBtn.isSelected();
                }
                mAllClickBtn.setSelected(!mAllClickBtn.isSelected());
                adapter.notifyDataSetChanged();
            }
        });
        adapter.setActionClickListener(new TakeOutOrderListAdapter.OnActionClickListener() {
            @Override
            public void actionClick(int index) {
                // A row action passes a single order and a null list, which selects the
                // single-order path in orderAction.
                OrderDto orderModel = adapter.list.get(index);
                orderAction(orderModel, null);
            }
        });
        //批量完成出餐
        mBatchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only orders that are selected and not yet delivered are collected. If none
                // qualify, a toast is shown and no request is sent.
                List<OrderDto> mSelectOrderList = new ArrayList<>();
                for (OrderDto orderModel : adapter.list) {
                    if (orderModel.isSelect && !orderModel.isDeliver) {
                        mSelectOrderList.add(orderModel);
                    }
                }
                if (mSelectOrderList.size() == 0) {
                    ToastUtil.showToast(getContext(), "请选择订单");
                    return;
                }
                orderAction(null, mSelectOrderList);
            }
        });
        mShopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no shops cached, the list is requested again and the picker stays closed
                // until the next click.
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
                // Dinner types are fetched per shop, so a shop must be chosen first. The list is
                // fetched only while dinnerList is empty, and after that the cached list is
                // reused until another shop is picked.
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
        mAddressBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address list is fetched with no parameters, and getAddressSuccess opens the
                // picker once it arrives.
                if (addressList == null || addressList.size() == 0) {
                    Map<String, String> para = new HashMap<>();
                    mCheckInfoUseCase.getAddress(para);
                } else {
                    showAddressPicker();
                }
            }
        });

        mDateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Years run from 2018 to the current year, and the picker always opens on today
                // rather than on the current filter date.
                DatePicker picker = new DatePicker(Activities.getInstance().getActivity());
                picker.setRange(2018, DatesUtils.getNowYear());//年份范围
                picker.setSelectedItem(DatesUtils.getNowYear(), DatesUtils.getNowMonth(), DatesUtils.getNowDay());
                picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                    @Override
                    public void onDatePicked(String year, String month, String day) {
                        mDateBtn.setText(month + "-" + day);
                        // The filter is built from the picker's year, month and day strings,
                        // joined with dashes, and a refresh then reloads from page 1.
                        dinnerDate = year + "-" + month + "-" + day;
                        mRefreshLayout.autoRefresh();
                    }
                });
                picker.show();
            }
        });
    }

    /**
     * Exactly one of orderModel and mSelectOrderList is non-null, and both are stored for the
     * callbacks. The use case is built on the first call and then reused, and its callbacks read
     * selectOrder and selectOrderList when each reply arrives.
     */
    private void orderAction(OrderDto orderModel, List<OrderDto> mSelectOrderList) {
        this.selectOrder = orderModel;
        this.selectOrderList = mSelectOrderList;
        if (orderUseCase == null) {
            orderUseCase = new TakeOutOrderActionUseCase(new TakeOutOrderActionOutputPort() {

                @Override
                public void startOrderAction() {
                    if (mLoadingDialog == null) {
                        mLoadingDialog = new LoadingDialog();
                    }
                    Box activityBox = Boxes.getInstance().getBox(0);
                    activityBox.add(mLoadingDialog);
                }

                @Override
                public void deliverSuccess() {
                    Boxes.getInstance().getBox(0).remove(mLoadingDialog);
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
                public void deliverFailed(String reason) {
                    Boxes.getInstance().getBox(0).remove(mLoadingDialog);
                    ToastUtil.showToast(getContext(), reason);
                }

                @Override
                public void pudFoodSuccess(List<OrderDto> orderDtoList) {
                    Boxes.getInstance().getBox(0).remove(mLoadingDialog);
                    TakeOutPutFoodDialog putFoodDialog = new TakeOutPutFoodDialog(orderDtoList, new TakeOutPutFoodDialog.ActionClickListener() {
                        @Override
                        public void actionClick() {
                            Map<String, String> para = new HashMap<>();
                            if (selectOrder != null) {
                                para.put("orderId", selectOrder.orderId);
                            } else {
                                List<String> list = new ArrayList<>();
                                for (OrderDto orderModel : selectOrderList) {
                                    list.add(orderModel.orderId);
                                }
                                // Batch ids are joined with commas. For example, orders "a" and
                                // "b" are sent as "a,b".
                                para.put("orderIds", StringUtils.join(list.toArray(), ","));//orderId 以逗号分割
                            }
                            // The second argument is true for a batch, taken from whether a single
                            // order was set.
                            orderUseCase.completePutMeal(para, selectOrder == null);
                        }
                    });
                    Boxes.getInstance().getBox(0).add(putFoodDialog);
                }

                @Override
                public void pudFoodFailed(String reason) {
                    Boxes.getInstance().getBox(0).remove(mLoadingDialog);
                    ToastUtil.showToast(getContext(), reason);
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
                    //放餐成功后，从第一页重新刷新数据
                    page = 1;
                    getOrderListRequest();
                    ToastUtil.showToast(getContext(), "送餐完成");
                }

                @Override
                public void completePutFoodFailed(String reason) {
                    Boxes.getInstance().getBox(0).remove(mLoadingDialog);
                    ToastUtil.showToast(getContext(), reason);
                }

            });
        }
        Map<String, String> para = new HashMap<>();
        // Status 2 completes the delivery; any other status first asks to put the meal, as for a
        // batch.
        if (orderModel != null) {
            para.put("orderId", orderModel.orderId);
            // With status 2 the call goes straight to completePutMeal, which skips the put-food
            // dialog.
            if (orderStatus == 2) {
                orderUseCase.completePutMeal(para, false);
            } else {
                orderUseCase.wantPutMeal(para, false);
            }
        } else {
            List<String> list = new ArrayList<>();
            for (OrderDto selectedOrder : mSelectOrderList) {
                list.add(selectedOrder.orderId);
            }
            // Same comma-joined format as in the dialog confirmation, so both steps send identical
            // ids.
            String orderIds = StringUtils.join(list.toArray(), ",");
            para.put("orderIds", orderIds);//orderId 以逗号分割
            if (orderStatus == 2) {
                orderUseCase.completePutMeal(para, true);
            } else {
                orderUseCase.wantPutMeal(para, true);
            }
        }
    }

    @Override
    public int layout() {
        return R.layout.take_out_order_list_piece;
    }

    private void getOrderListRequest() {
        // The use case is built once, on the first request, and its callbacks read page at the
        // time each reply arrives.
        if (mUseCase == null) {
            mUseCase = new TakeOutGetOrderListUseCase(new TakeOutIOrderListOutputPort() {

                @Override
                public void startGetOrderList() {
                }

                @Override
                public void getOrderListSuccess(List<OrderDto> orderModelList) {
                    // Both indicators are finished, because either a refresh or a load-more may
                    // have started this request.
                    mRefreshLayout.finishLoadMore();
                    mRefreshLayout.finishRefresh();
                    if (page == 1) {
                        // Page 1 replaces the list, and any later page is appended to it.
                        adapter.list.clear();
                        adapter.list.addAll(orderModelList);
                    } else {
                        adapter.list.addAll(orderModelList);
                    }
                    //按取餐截止时间从小到大排序
                    Collections.sort(adapter.list, new Comparator<OrderDto>() {
                        @Override
                        public int compare(OrderDto o1, OrderDto o2) {
                            // Long.compare avoids overflow from subtracting two long values. The
                            // whole list is re-sorted, so appended pages are merged by time rather
                            // than added at the end.
                            return Long.compare(o1.takeEndTime, o2.takeEndTime);
                        }
                    });
                    // The empty view depends on the full list, so an empty later page keeps the
                    // earlier orders on screen.
                    if (adapter.list.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();

                }

                @Override
                public void getOrderListFailed(String reason) {
                    mRefreshLayout.finishLoadMore();
                    mRefreshLayout.finishRefresh();
                    // Rolling back keeps page on the last loaded page. For example, if page 3
                    // fails, page goes back to 2 and the next load-more asks for 3 again.
                    if (page > 1) {
                        page--;
                    }
                    ToastUtil.showToast(getContext(), reason);
                    // The reason text is compared exactly. Only this message opens the login
                    // piece.
                    if (reason.equals("请先登录")) {
                        Boxes.getInstance().getBox(0).add(new LoginPiece());
                    }
                }
            });
        }
        Map<String, String> para = new HashMap<>();
        // "start" carries the page number, not an offset. For example, page 2 with limit 10 sends
        // start "2" and limit "10".
        para.put("start", "" + page);
        para.put("limit", limit + "");
        para.put("shopId", shopId);
        para.put("dinnerDate", dinnerDate);
        // The order status is sent as text and selects which orders this list shows.
        para.put("allStatus", orderStatus + "");
        para.put("dinnerTypeId", dinnerTypeId);
        para.put("addressFullCode", addressFullCode);
        mUseCase.getOrderList(para);
    }

    @Override
    public boolean back() {
        return false;
    }
}
