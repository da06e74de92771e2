/*
 * Lists the orders shown in the put-food dialog, one row each with a heading, pickup end time,
 * cabinet, grid and shop. The owner fills the public mList and then notifies the adapter;
 * TakeOutPutFoodDialog does this once when its view is created.
 */
package com.syvotro.android.boot.order_list_take_out.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.syvotro.android.boot.R;
import com.syvotro.android.boot.orderList.dto.OrderDto;
import com.syvotro.android.boot.utils.DateFormatUtils;

import java.util.ArrayList;
import java.util.List;

public class TakeOutPutFoodAdapter extends RecyclerView.Adapter {

    public List<OrderDto> mList=new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TakeOutPutFoodViewHolder takeOutPutFoodViewHolder = (TakeOutPutFoodViewHolder)holder;
        OrderDto orderModel = mList.get(position);
        // A single order gets a plain heading, and with several orders the rows are numbered from
        // 1. For example, in a three-order list position 0 reads 订单1 and position 2 reads 订单3.
        if (mList.size()==1){
            takeOutPutFoodViewHolder.orderInfoLabel.setText("订单信息");
        }else{
            takeOutPutFoodViewHolder.orderInfoLabel.setText("订单"+(position+1));
        }
        // The time comes from takeEndTime, not from the arrival times used in the order list.
        takeOutPutFoodViewHolder.getFoodTimeLabel.setText(DateFormatUtils.long2Str(orderModel.takeEndTime,true));
        takeOutPutFoodViewHolder.cabinetLabel.setText(orderModel.cabinetName);
        takeOutPutFoodViewHolder.gridLabel.setText(orderModel.cabinetGrid);
        takeOutPutFoodViewHolder.shopLabel.setText(orderModel.shopName);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_put_food, parent, false);
        TakeOutPutFoodViewHolder cabinetInfoViewHolder = new TakeOutPutFoodViewHolder(view);
        return cabinetInfoViewHolder;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
