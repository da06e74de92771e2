/*
 * Looks up the views of one order card once, when the holder is created, so
 * TakeOutOrderListAdapter can set them on every bind without searching the layout again.
 */
package com.syvotro.android.boot.order_list_take_out.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvotro.android.boot.R;

public class TakeOutOrderListViewHolder extends RecyclerView.ViewHolder {
    public ImageView selectBtn;
    public TextView shopLabel;
    public TextView statusLabel;
    public TextView getFoodTimeLabel;
    public TextView dinnerLabel;
    public TextView cabinetLabel;
    public TextView foodLabel;
    /**
     * A TextView used as the action button. The adapter changes its text, colour, background,
     * visibility and enabled state for each order.
     */
    public TextView actionBtn;
    /**
     * The adapter shows this for status 12 orders not yet marked isPutFood and hides it for
     * statuses 2 and 3.
     */
    public TextView remindLabel;
    public TextView remarkLabel;
    public TextView userNameLabel;
    public TextView userPhoneLabel;
    /**
     * Label before the time, which the adapter switches between the expected-time and actual-time
     * hint.
     */
    public TextView arriveTimeHintLabel;

    public TakeOutOrderListViewHolder(View itemView) {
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
        remarkLabel = itemView.findViewById(R.id.remark_label);
        userNameLabel = itemView.findViewById(R.id.user_name_label);
        userPhoneLabel = itemView.findViewById(R.id.user_phone_label);
        arriveTimeHintLabel = itemView.findViewById(R.id.textView5);
    }
}
