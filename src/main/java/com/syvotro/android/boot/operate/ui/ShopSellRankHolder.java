/*
 * Caches the five child views of an item_operate_rank row so ShopSellRankAdapter can bind each
 * position without repeated lookups.
 */
package com.syvotro.android.boot.operate.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotro.android.boot.R;

public class ShopSellRankHolder extends RecyclerView.ViewHolder {

    public ImageView iv_item_rank_icon;
    public TextView tv_item_rank_index;
    public TextView tv_item_rank_shop_name;
    public TextView tv_item_rank_canteen_tag;
    public TextView tv_item_rank_shop_detail;

    /**
     * Looks the views up once per holder; the ids must exist in item_operate_rank, which the
     * adapter inflates for every row.
     */
    public ShopSellRankHolder(@NonNull View itemView) {
        super(itemView);
        iv_item_rank_icon = itemView.findViewById(R.id.iv_item_rank_icon);
        tv_item_rank_index = itemView.findViewById(R.id.tv_item_rank_index);
        tv_item_rank_shop_name = itemView.findViewById(R.id.tv_item_rank_shop_name);
        tv_item_rank_canteen_tag = itemView.findViewById(R.id.tv_item_rank_canteen_tag);
        tv_item_rank_shop_detail = itemView.findViewById(R.id.tv_item_rank_shop_detail);
    }

}
