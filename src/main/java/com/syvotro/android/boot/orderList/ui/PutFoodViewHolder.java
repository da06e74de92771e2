/*
 * Caches the five text views of one put-food row, looked up once by id when the row is created, so
 * PutFoodAdapter can set their text on each bind without repeated findViewById calls.
 */
package com.syvotro.android.boot.orderList.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotro.android.boot.R;

public class PutFoodViewHolder extends RecyclerView.ViewHolder {
    public TextView orderInfoLabel;
    public TextView getFoodTimeLabel;
    public TextView cabinetLabel;
    public TextView gridLabel;
    public TextView shopLabel;

    public PutFoodViewHolder(@NonNull View itemView) {
        super(itemView);

        orderInfoLabel = itemView.findViewById(R.id.order_info_label);
        getFoodTimeLabel = itemView.findViewById(R.id.get_food_time_label);
        cabinetLabel = itemView.findViewById(R.id.cabinet_label);
        gridLabel = itemView.findViewById(R.id.grid_label);
        shopLabel = itemView.findViewById(R.id.shop_label);
    }
}
