/*
 * Screen for picking one or more shops, with a select-all box and a confirm button. On creation it
 * builds the views, wires the listeners and starts GetShopsUseCase with itself as output port.
 * Fetched shops replace allShopList, and those whose shopId matches an entry of the constructor's
 * list are pre-checked. Checkbox state lives in each ShopEntity's isSelected, and bindData copies
 * allShopList into the adapter to redraw it.
 */
package com.syvotro.android.boot.shop_select.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.syvotro.android.boot.R;
import com.syvotro.android.boot.loading.LoadingDialog;
import com.syvotro.android.boot.shop_select.entity.ShopEntity;
import com.syvotro.android.boot.shop_select.gateway.HttpGetShopsGateway;
import com.syvotro.android.boot.shop_select.interactor.GetShopsUseCase;
import com.syvotro.android.boot.shop_select.interactor.IShopOutputPort;
import com.syvotro.android.boot.utils.ToastUtil;
import com.syvotro.android.boot.widget.BackBaseView;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择门店界面
 */
public class SelectShopsPiece extends BackBaseView implements IShopOutputPort {
    private RecyclerView mRecyclerView;
    private Button btn_select_shop;

    private CheckBox cb_selectall;

    private SelectShopAdapter adapter;

    //所有门店列表
    private List<ShopEntity> allShopList;

    //已选门店列表
    public List<ShopEntity> selectedShopList;

    private GetShopsUseCase getShopsUseCase;

    private LoadingDialog mLoadingDialog;

    /**
     * Set while selectAllChange sets the select-all box from code, so that its listener does not
     * take this as a user tap and overwrite every shop.
     */
    private boolean syncingSelectAll;

    /**
     * The list is kept by reference: it seeds the pre-checked shops, and on confirm it is cleared
     * and refilled, so the caller sees the choice in its own list.
     */
    public SelectShopsPiece(List<ShopEntity> list) {
        this.selectedShopList = list;
    }

    @Override
    public int layout() {
        return R.layout.select_shops_piece;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        initView();
        initAction();
        initNetWork();
    }

    @Override
    public boolean back() {
        return true;
    }

    private void initView() {
        setTitleName("选择门店");
        showBack(true);
        allShopList = new ArrayList<>();
        mRecyclerView = view.findViewById(R.id.rv_select_shop);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new SelectShopAdapter();
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(adapter);

        btn_select_shop = view.findViewById(R.id.btn_select_shop);

        cb_selectall = view.findViewById(R.id.cb_selectall);
    }

    private void initAction() {
        btn_select_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<ShopEntity> checkedShops = new ArrayList<>();
                //添加选中项
                for (ShopEntity shop : allShopList) {
                    if (shop.isSelected) {
                        checkedShops.add(shop);
                    }
                }
                // With nothing checked, the piece stays open and the caller's list is kept.
                if (checkedShops.size() == 0) {
                    ToastUtil.showToast(getContext(), "请至少选择一个门店");
                } else {
                    // Cleared and refilled rather than replaced, so the caller's reference
                    // receives the new selection.
                    selectedShopList.clear();
                    selectedShopList.addAll(checkedShops);
                    remove(Result.OK);
                }
            }
        });

        cb_selectall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (syncingSelectAll) {
                    return;
                }
                for (ShopEntity shop : allShopList) {
                    shop.isSelected = isChecked;
                }
                // A full rebind redraws every row with the new state; rows detach their listeners
                // while binding, so this does not loop back into checkBoxChange.
                bindData();
            }
        });

        adapter.setOnCheckBoxChangeListener(new SelectShopAdapter.OnCheckBoxChangeListener() {
            @Override
            public void checkBoxChange(int position, boolean isChecked) {
                // The row already shows the new state; the model and the select-all box follow it.
                allShopList.get(position).isSelected = isChecked;
                // Keeps select-all in step with the rows: for example, unchecking one of three
                // checked shops unchecks select-all without clearing the other two.
                selectAllChange();
            }
        });
    }

    private void initNetWork() {
        getShopsUseCase = new GetShopsUseCase(new HttpGetShopsGateway(HttpTools.getInstance()), this);
        getShopsUseCase.getShops();
    }

    @Override
    public void startGetShops() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog();
        }
        // The loading dialog is created once, reused, and shown in box 0, the same box both result
        // callbacks remove it from.
        Boxes.getInstance().getBox(0).add(mLoadingDialog);
    }

    @Override
    public void getShopsSuccess(List<ShopEntity> response) {
        if (mLoadingDialog != null) {
            Boxes.getInstance().getBox(0).remove(mLoadingDialog);
        }

        // An empty or null result still dismisses the dialog but leaves the current list and rows
        // untouched.
        if (response != null && response.size() > 0) {
            allShopList.clear();
            allShopList.addAll(response);
            //对比选择项
            for (ShopEntity selShop : selectedShopList) {
                for (ShopEntity shop : allShopList) {
                    if (shop.shopId.equals(selShop.shopId)) {
                        shop.isSelected = true;
                        break;
                    }
                }
            }
            bindData();
        }
    }

    private void bindData() {
        // The adapter holds its own list of the same ShopEntity objects, so isSelected changes
        // made through allShopList show after the notify.
        adapter.list.clear();
        adapter.list.addAll(allShopList);
        adapter.notifyDataSetChanged();
    }

    //对比全选
    private void selectAllChange() {
        syncingSelectAll = true;
        try {
            for (ShopEntity shop : allShopList) {
                // One unchecked shop is enough to clear select-all; with an empty list no shop is
                // found unchecked, so select-all is checked.
                if (!shop.isSelected) {
                    cb_selectall.setChecked(false);
                    return;
                }
            }
            cb_selectall.setChecked(true);
        } finally {
            syncingSelectAll = false;
        }
    }

    @Override
    public void getShopsFailed(String errorMsg) {
        if (mLoadingDialog != null) {
            Boxes.getInstance().getBox(0).remove(mLoadingDialog);
        }
        ToastUtil.showToast(getContext(), errorMsg);
    }
}
