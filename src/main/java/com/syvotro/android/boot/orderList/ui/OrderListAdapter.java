/*
 * Binds a list of orders to RecyclerView rows, choosing what each row shows from the order's
 * allStatus code, its deliver and put-food flags, its cabinet status and the current time. The
 * select button flips the order's isSelect flag and redraws every row. The action button passes
 * the row position to the listener. Tapping the row adds an OrderDetailPiece to box 0 of Boxes.
 * Every bind and click reads the public list field directly, so callers edit it and then notify
 * the adapter.
 */
package com.syvotro.android.boot.orderList.ui;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotro.android.block.gui.singleton.Boxes;
import com.syvotro.android.boot.R;
import com.syvotro.android.boot.orderDetail.ui.OrderDetailPiece;
import com.syvotro.android.boot.orderList.dto.OrderDto;
import com.syvotro.android.boot.utils.DateFormatUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends RecyclerView.Adapter {
    /**
     * Each adapter position is an index into this list, so its size and order must match what the
     * adapter was last told.
     */
    public List<OrderDto> list = new ArrayList<>();
    /**
     * Gets the bound row position when an action button is tapped; it can be assigned directly or
     * through setActionClickListener.
     */
    public OnActionClickListener actionClickListener;

    @Override
    public int getItemCount() {
        return list.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_list, parent, false);
        return new OrderListViewHolder(view);
    }

    public void setActionClickListener(OnActionClickListener actionClickListener) {
        this.actionClickListener = actionClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only creates OrderListViewHolder instances.
        OrderListViewHolder viewHolder = (OrderListViewHolder) holder;
        final OrderDto orderModel = list.get(position);

        viewHolder.selectBtn.setSelected(orderModel.isSelect);
        viewHolder.shopLabel.setText(orderModel.shopName);


        // A status other than 2, 12 or 13 changes no view here, so a recycled holder keeps the
        // visibility and texts of the order it showed last.
        switch (orderModel.allStatus) {
            case 2:
                viewHolder.selectBtn.setVisibility(orderModel.isDeliver ? View.GONE : View.VISIBLE);
                viewHolder.statusLabel.setText(orderModel.isDeliver ? "派送中" : "已预订");
                viewHolder.actionBtn.setVisibility(orderModel.isDeliver ? View.GONE : View.VISIBLE);
                viewHolder.actionBtn.setText("立即派送");
                viewHolder.remindLabel.setVisibility(View.GONE);
                break;
            case 12:
                viewHolder.selectBtn.setVisibility(orderModel.isPutFood ? View.GONE : View.VISIBLE);
                viewHolder.statusLabel.setText("");
                viewHolder.actionBtn.setVisibility(orderModel.isPutFood ? View.GONE : View.VISIBLE);
                viewHolder.actionBtn.setText(orderModel.cabinetStatus == 2 ? "维保中" : "我要放餐");
                viewHolder.remindLabel.setVisibility(orderModel.isPutFood ? View.GONE : View.VISIBLE);
                break;
            case 13:
                viewHolder.selectBtn.setVisibility(View.GONE);
                viewHolder.statusLabel.setText("");
                viewHolder.actionBtn.setVisibility(View.GONE);
                viewHolder.actionBtn.setText("");
                viewHolder.remindLabel.setVisibility(View.GONE);
                break;
        }


        // The reminder colour and text are reset on every bind because recycled holders may still
        // be red from an earlier row.
        viewHolder.remindLabel.setTextColor(Color.parseColor("#333333"));
        viewHolder.remindLabel.setText("请走到餐柜前放餐");

        // Enabled only while putStartTime <= now <= takeEndTime and the cabinet status is not 2.
        // With putStartTime 1000 and takeEndTime 5000, now 3000 enables the buttons; now 6000
        // shows "已超时"; now 500 shows the start time.
        if (System.currentTimeMillis() <= orderModel.takeEndTime && System.currentTimeMillis() >= orderModel.putStartTime && orderModel.cabinetStatus != 2) {
            viewHolder.actionBtn.setTextColor(Color.parseColor("#F8BB04"));
            viewHolder.actionBtn.setBackgroundResource(R.drawable.order_action_btn_background);
            viewHolder.actionBtn.setEnabled(true);
            viewHolder.selectBtn.setEnabled(true);
        } else {
            viewHolder.actionBtn.setTextColor(Color.parseColor("#ffffff"));
            viewHolder.actionBtn.setBackgroundResource(R.drawable.action_btn_disable_selector);
            viewHolder.actionBtn.setEnabled(false);
            viewHolder.selectBtn.setEnabled(false);
            // This shows the reminder even where the status switch hid it.
            viewHolder.remindLabel.setVisibility(View.VISIBLE);
            viewHolder.remindLabel.setTextColor(Color.RED);
            if (System.currentTimeMillis() > orderModel.takeEndTime) {
                viewHolder.remindLabel.setText("已超时");
            } else {
                viewHolder.remindLabel.setText("送餐时间:" + DateFormatUtils.long2Str(orderModel.putStartTime, true));
            }
        }

        // Status 13 hides the reminder after the time check may have made it visible.
        if (orderModel.allStatus == 13) {
            viewHolder.remindLabel.setVisibility(View.GONE);
        }

        viewHolder.dinnerLabel.setText(orderModel.dinnerTypeName);
        viewHolder.cabinetLabel.setText("餐柜名称：" + orderModel.cabinetName);
        viewHolder.getFoodTimeLabel.setText(DateFormatUtils.long2Str(orderModel.takeEndTime, true));
        viewHolder.foodLabel.setText(orderModel.orderDetailDesc);
        viewHolder.selectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time, not the holder's current adapter
                // position.
                OrderDto orderModel = list.get(position);
                orderModel.isSelect = !orderModel.isSelect;
                // Rebinds every row so the select state and any dependent views refresh together.
                notifyDataSetChanged();
            }
        });
        viewHolder.actionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionClickListener.actionClick(position);
            }
        });
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the order captured when this row was bound.
                Boxes.getInstance().getBox(0).add(new OrderDetailPiece(orderModel.orderId, orderModel.cabinetStatus));
            }
        });
    }

    public interface OnActionClickListener {
        void actionClick(int position);
    }
}
