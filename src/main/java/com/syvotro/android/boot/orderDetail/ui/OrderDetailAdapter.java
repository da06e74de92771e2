/*
 * Shows an order's items as a grouped RecyclerView. Each top-level FoodDto is a group header, and
 * each entry in its subList is a child row; both use the same row layout. Headers show the name,
 * count and line price. Children show the name with its spec and the count, are indented, and
 * leave the price blank. No group has a footer.
 */
package com.syvotro.android.boot.orderDetail.ui;

import android.content.Context;
import android.widget.LinearLayout;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.syvotro.android.boot.R;
import com.syvotro.android.boot.orderDetail.dto.FoodDto;

import java.util.List;

public class OrderDetailAdapter extends GroupedRecyclerViewAdapter {

    private List<FoodDto> mList;

    public OrderDetailAdapter(Context context, List<FoodDto> mList) {
        super(context);
        this.mList=mList;
    }

    @Override
    public int getGroupCount() {
        return mList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null subList counts as zero children, so plain items show only their header row.
        return mList.get(groupPosition).subList==null?0:mList.get(groupPosition).subList.size();
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.item_order_food_info;
    }

    @Override
    public int getFooterLayout(int viewType) {
        // Never used, since hasFooter returns false for every group.
        return 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_order_food_info;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        FoodDto foodDto=mList.get(groupPosition);
        holder.setText(R.id.food_name_label,foodDto.foodName);
        // Type 2 (set meal) shows the bare name; other items append the spec in parentheses,
        // overwriting the name set just above.
        if (foodDto.foodType==2){
            holder.setText(R.id.food_name_label,foodDto.foodName);
            // foodNum is a float, so the count prints with a decimal, e.g. "2.0份".
            holder.setText(R.id.count_label,foodDto.foodNum+"份");
            // Quantity times price is divided by 100 and shown with two decimals, e.g. 2 of 1250
            // gives 2500, which displays as ￥25.00.
            holder.setText(R.id.price_label,String.format("￥%.2f",(foodDto.foodNum*foodDto.foodPrice)/100.0d));
        }else {
            holder.setText(R.id.food_name_label,foodDto.foodName+"("+foodDto.foodSpec+")");
            holder.setText(R.id.count_label,foodDto.foodNum+"份");
            holder.setText(R.id.price_label,String.format("￥%.2f",(foodDto.foodNum*foodDto.foodPrice)/100.0d));
        }
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        FoodDto foodDto=mList.get(groupPosition);
        // Only reached for groups with a non-null subList, because getChildrenCount reports zero
        // otherwise.
        FoodDto foodModel=foodDto.subList.get(childPosition);
        LinearLayout bgView=(LinearLayout) holder.get(R.id.food_info_view);
        // Indents children 90 pixels on the left, zeroes the top and bottom padding and keeps the
        // right padding.
        bgView.setPadding(90,0,bgView.getPaddingRight(),0);
        holder.setText(R.id.food_name_label,foodModel.foodName+"("+foodModel.foodSpec+")");
        holder.setText(R.id.count_label,foodModel.foodNum+"份");
        // Children show no price; the set meal's header row carries the total.
        holder.setText(R.id.price_label,"");
    }
}
