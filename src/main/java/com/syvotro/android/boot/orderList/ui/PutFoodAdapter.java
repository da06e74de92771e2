/*
 * Shows orders in a RecyclerView, one row per OrderDto, using the item_put_food layout and
 * PutFoodViewHolder. Callers fill the public mList directly, and the row count and content follow
 * it, so any change needs a notify call before it shows on screen.
 */
package com.syvotro.android.boot.orderList.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotro.android.boot.R;
import com.syvotro.android.boot.orderList.dto.OrderDto;
import com.syvotro.android.boot.utils.DateFormatUtils;

import java.util.ArrayList;
import java.util.List;

public class PutFoodAdapter extends RecyclerView.Adapter {

    public List<OrderDto> mList;

    public PutFoodAdapter() {
        mList = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates PutFoodViewHolder.
        PutFoodViewHolder foodHolder = (PutFoodViewHolder) holder;
        OrderDto orderModel = mList.get(position);

        // A single order gets a fixed heading; with several, each heading carries its one-based
        // position, so position 2 of 3 shows the prefix followed by 3.
        if (mList.size() == 1) {
            foodHolder.orderInfoLabel.setText("订单信息");
        } else {
            foodHolder.orderInfoLabel.setText("订单" + "" + (position + 1));
        }

        foodHolder.getFoodTimeLabel.setText(DateFormatUtils.long2Str(orderModel.takeEndTime, true));
        foodHolder.cabinetLabel.setText(orderModel.cabinetName);
        foodHolder.gridLabel.setText(orderModel.cabinetGrid);
        foodHolder.shopLabel.setText(orderModel.shopName);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_put_food,parent,false);
        PutFoodViewHolder foodHolder = new PutFoodViewHolder(view);
        return foodHolder;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
