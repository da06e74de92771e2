/*
 * Holds direct references to the child views of one order-list row, so an adapter can fill them
 * without searching the view tree on every bind. The constructor looks up each view once by its
 * layout id and exposes it as a public field.
 */
package com.syvotro.android.boot.orderList.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotro.android.boot.R;

public class OrderListViewHolder extends RecyclerView.ViewHolder {

    public ImageView selectBtn;
    public TextView shopLabel;
    public TextView statusLabel;
    public TextView getFoodTimeLabel;
    public TextView dinnerLabel;
    public TextView cabinetLabel;
    public TextView foodLabel;
    public TextView actionBtn;
    public TextView remindLabel;

    /**
     * Each lookup returns null if the inflated layout lacks that id, so the row layout must
     * contain all nine ids before any caller writes to these fields.
     */
    public OrderListViewHolder(@NonNull View itemView) {
        super(itemView);
        selectBtn = itemView.findViewById(R.id.select_order_imageview);
        shopLabel = itemView.findViewById(R.id.shop_name);
        statusLabel = itemView.findViewById(R.id.status_label);
        getFoodTimeLabel = itemView.findViewById(R.id.get_food_time_label);
        dinnerLabel = itemView.findViewById(R.id.dinner_label);
        cabinetLabel = itemView.findViewById(R.id.cabinet_name_label);
        foodLabel = itemView.findViewById(R.id.food_label);
        actionBtn = itemView.findViewById(R.id.action_btn);
        remindLabel = itemView.findViewById(R.id.remind_label);
    }
}
