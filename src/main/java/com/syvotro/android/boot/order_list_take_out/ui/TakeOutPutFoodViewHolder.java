/*
 * Holds the five text views of one put-food row, found once when the holder is created, so
 * TakeOutPutFoodAdapter can fill them on each bind.
 */
package com.syvotro.android.boot.order_list_take_out.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvotro.android.boot.R;

public class TakeOutPutFoodViewHolder extends RecyclerView.ViewHolder {
    public TextView orderInfoLabel;
    public TextView  getFoodTimeLabel;
    public TextView  cabinetLabel;
    /**
     * Shows the order's cabinetGrid value, next to the cabinet name.
     */
    public TextView gridLabel;
    public TextView shopLabel;
    public TakeOutPutFoodViewHolder(View itemView) {
        super(itemView);
        orderInfoLabel=itemView.findViewById(R.id.order_info_label);
        getFoodTimeLabel=itemView.findViewById(R.id.get_food_time_label);
        cabinetLabel=itemView.findViewById(R.id.cabinet_label);
        gridLabel=itemView.findViewById(R.id.grid_label);
        shopLabel=itemView.findViewById(R.id.shop_label);
    }
}
