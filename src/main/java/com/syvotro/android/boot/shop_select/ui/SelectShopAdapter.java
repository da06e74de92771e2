/*
 * RecyclerView adapter that shows each ShopEntity in list as a checkbox labelled with its shopName
 * and checked from isSelected. The adapter never changes isSelected itself. User toggles are
 * passed with the row position to the registered OnCheckBoxChangeListener. The owner,
 * SelectShopsPiece, updates the model, refills list and calls notifyDataSetChanged.
 */
package com.syvotro.android.boot.shop_select.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.syvotro.android.boot.R;
import com.syvotro.android.boot.shop_select.entity.ShopEntity;

import java.util.ArrayList;
import java.util.List;

public class SelectShopAdapter extends RecyclerView.Adapter {
    /**
     * Public and filled directly by the owner; rows are read from it by position.
     */
    public List<ShopEntity> list = new ArrayList<>();
    private OnCheckBoxChangeListener onCheckBoxChangeListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(parent);
    }

    private RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_shop, parent, false);
        return new SelectShopHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SelectShopHolder viewHolder = (SelectShopHolder) holder;
        ShopEntity data = list.get(position);
        // The listener is detached before setChecked so that restoring a recycled row's state does
        // not report a change for the row it showed before.
        viewHolder.cb_select_shop.setOnCheckedChangeListener(null);
        viewHolder.cb_select_shop.setText(data.shopName);
        viewHolder.cb_select_shop.setChecked(data.isSelected);
        viewHolder.cb_select_shop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (onCheckBoxChangeListener != null) {
                    onCheckBoxChangeListener.checkBoxChange(position, isChecked);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnCheckBoxChangeListener(OnCheckBoxChangeListener onCheckBoxChangeListener) {
        this.onCheckBoxChangeListener = onCheckBoxChangeListener;
    }
    public interface OnCheckBoxChangeListener {
        void checkBoxChange(int position, boolean isChecked);
    }
}
