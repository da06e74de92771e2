/*
 * Binds ReportDataRankResEntity rows to item_operate_rank views held by ShopSellRankHolder. The
 * top three positions show medal images and later ones show a numeric rank. Callers fill the
 * public list directly and must notify the adapter themselves.
 */
package com.syvotro.android.boot.operate.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotro.android.boot.R;
import com.syvotro.android.boot.operate.entity.ReportDataRankResEntity;
import com.syvotro.android.boot.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ShopSellRankAdapter extends RecyclerView.Adapter {

    /**
     * Mutated from outside; position order here is the displayed rank order.
     */
    public List<ReportDataRankResEntity> list = new ArrayList<>();

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses one view type, so viewType is ignored.
        return createViewHolder(parent);
    }


    private RecyclerView.ViewHolder createViewHolder(@NonNull ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_operate_rank, parent, false);
        RecyclerView.ViewHolder viewHolder = new ShopSellRankHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ShopSellRankHolder viewHolder = (ShopSellRankHolder) holder;
        ReportDataRankResEntity data = list.get(position);
        // Resets both rank views on every bind because holders are recycled; without this, a row
        // reused from rank 5 would keep its icon hidden.
        viewHolder.iv_item_rank_icon.setVisibility(View.VISIBLE);
        viewHolder.tv_item_rank_index.setVisibility(View.GONE);
        if (position == 0) {
            viewHolder.iv_item_rank_icon.setImageResource(R.mipmap.ic_rank_first);
        } else if (position == 1) {
            viewHolder.iv_item_rank_icon.setImageResource(R.mipmap.ic_rank_second);
        } else if (position == 2) {
            viewHolder.iv_item_rank_icon.setImageResource(R.mipmap.ic_rank_third);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so rank numbers line up with the
            // medal rows.
            viewHolder.iv_item_rank_icon.setVisibility(View.INVISIBLE);
            viewHolder.tv_item_rank_index.setVisibility(View.VISIBLE);
            // Ranks start at 1, so position 3 shows "4".
            viewHolder.tv_item_rank_index.setText("" + (position + 1));
        }

        viewHolder.tv_item_rank_shop_name.setText(data.shopName);
        // Shows the count, then the amount converted from hundredths, e.g. 12345 becomes 123.45
        // before formatting.
        viewHolder.tv_item_rank_shop_detail.setText(data.collectedNum + "笔/￥" + CommonUtils.parseAmountNumber(data.collectedAmount / 100.0));
        // Set in both branches so recycled rows don't keep a stale tag.
        if (data.retailEnable) {
            viewHolder.tv_item_rank_canteen_tag.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_item_rank_canteen_tag.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
