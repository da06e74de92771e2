/*
 * Shows one card per order in a RecyclerView and turns taps into actions. Binding fills in the
 * shop, time, meal type, address, food, remark and eater details. The order's allStatus then picks
 * which select box, status text, action button and reminder appear. A tap on the select box flips
 * isSelect and redraws the list, and the action button hands the row position to the
 * OnActionClickListener. The phone number opens a confirm dialog that starts a dial intent, and
 * the card opens an order detail piece. The owner fills the public list and must notify the
 * adapter itself.
 */
package com.syvotro.android.boot.order_list_take_out.ui;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.syvotro.android.block.gui.singleton.Boxes;
import com.syvotro.android.boot.R;
import com.syvotro.android.boot.customizable_dialog.CustomizableDialog;
import com.syvotro.android.boot.customizable_dialog.OnPositiveClickListener;
import com.syvotro.android.boot.orderDetail.ui.TakeOutOrderDetailPiece;
import com.syvotro.android.boot.orderList.dto.OrderDto;
import com.syvotro.android.boot.utils.DateFormatUtils;
import com.melvenex.canteen.activity.singleton.Activities;

import java.util.ArrayList;
import java.util.List;

public class TakeOutOrderListAdapter extends RecyclerView.Adapter {
    /**
     * Backing data, changed in place. getItemCount and every bind read it directly, and the select
     * toggle writes isSelect into its entries.
     */
    public List<OrderDto> list = new ArrayList<>();
    /**
     * Receives action button taps with the bound row position. It must be set before any action
     * button is tapped, because the click handler calls it directly.
     */
    public OnActionClickListener actionClickListener;

    public interface OnActionClickListener {
        void actionClick(int position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_take_out_order_list, parent, false);
        return new TakeOutOrderListViewHolder(view);
    }

    public void setActionClickListener(OnActionClickListener onActionClickListener) {
        actionClickListener = onActionClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TakeOutOrderListViewHolder takeOutOrderListViewHolder = (TakeOutOrderListViewHolder) holder;
        OrderDto orderModel = list.get(position);
        takeOutOrderListViewHolder.selectBtn.setSelected(orderModel.isSelect);
        takeOutOrderListViewHolder.shopLabel.setText(orderModel.shopName);
        takeOutOrderListViewHolder.arriveTimeHintLabel.setText("期望送达时间：");
        takeOutOrderListViewHolder.getFoodTimeLabel.setText(DateFormatUtils.long2Str(orderModel.planArriveTime,true));
        // Statuses 2 and 12 show the select box and action button only until isDeliver or
        // isPutFood is set, and status 3 hides both. Any other value matches no case, so these
        // views keep whatever state the holder already had.
        switch (orderModel.allStatus) {
            case 2:
                // For example, status 2 with isDeliver true hides the select box and the button
                // and shows 派送中. With isDeliver false it shows both and 已预订.
                takeOutOrderListViewHolder.selectBtn.setVisibility(orderModel.isDeliver?View.GONE: View.VISIBLE);
                takeOutOrderListViewHolder.statusLabel.setText(orderModel.isDeliver?"派送中":"已预订");
                takeOutOrderListViewHolder.actionBtn.setVisibility(orderModel.isDeliver?View.GONE:View.VISIBLE);
                takeOutOrderListViewHolder.actionBtn.setText("完成送餐");
                takeOutOrderListViewHolder.remindLabel.setVisibility(View.GONE);
                break;
            case 12:
                takeOutOrderListViewHolder.selectBtn.setVisibility(orderModel.isPutFood ? View.GONE : View.VISIBLE);
                takeOutOrderListViewHolder.statusLabel.setText("");
                takeOutOrderListViewHolder.actionBtn.setVisibility(orderModel.isPutFood ? View.GONE : View.VISIBLE);
                takeOutOrderListViewHolder.actionBtn.setText("我要放餐");
                takeOutOrderListViewHolder.remindLabel.setVisibility(orderModel.isPutFood ? View.GONE : View.VISIBLE);
                break;
            case 3:{
                // Status 3 replaces the expected-time hint and value set above with the actual
                // arrival time.
                takeOutOrderListViewHolder.arriveTimeHintLabel.setText("送达时间：");
                takeOutOrderListViewHolder.getFoodTimeLabel.setText(DateFormatUtils.long2Str(orderModel.actualArriveTime,true));
                takeOutOrderListViewHolder.selectBtn.setVisibility(View.GONE);
                takeOutOrderListViewHolder.statusLabel.setText("");
                takeOutOrderListViewHolder.actionBtn.setVisibility(View.GONE);
                takeOutOrderListViewHolder.actionBtn.setText("");
                takeOutOrderListViewHolder.remindLabel.setVisibility(View.GONE);
                break;
            }
        }

        // These styles are reset on every bind because holders are reused. The reminder text is
        // the same for every status, but its visibility was chosen above.
        takeOutOrderListViewHolder.remindLabel.setTextColor(Color.parseColor("#333333"));
        takeOutOrderListViewHolder.remindLabel.setText("请走到餐柜前放餐");
        takeOutOrderListViewHolder.actionBtn.setTextColor(Color.parseColor("#F8BB04"));
        takeOutOrderListViewHolder.actionBtn.setBackgroundResource(R.drawable.order_action_btn_background);
        takeOutOrderListViewHolder.actionBtn.setEnabled(true);
        takeOutOrderListViewHolder.selectBtn.setEnabled(true);
        if (orderModel.allStatus == 3){
            takeOutOrderListViewHolder.remindLabel.setVisibility(View.GONE);
        }
        takeOutOrderListViewHolder.dinnerLabel.setText(orderModel.dinnerTypeName);
        takeOutOrderListViewHolder.cabinetLabel.setText("送餐地址："+orderModel.addressFullName);
        takeOutOrderListViewHolder.foodLabel.setText(orderModel.orderDetailDesc);
        // A null or empty remark hides the remark row. Otherwise the remark is shown with a
        // prefix, so a reused row never keeps an earlier order's remark.
        if (TextUtils.isEmpty(orderModel.reserveRemark)){
            takeOutOrderListViewHolder.remarkLabel.setVisibility(View.GONE);
        }else{
            takeOutOrderListViewHolder.remarkLabel.setText("备注: "+orderModel.reserveRemark);
            takeOutOrderListViewHolder.remarkLabel.setVisibility(View.VISIBLE);
        }
        takeOutOrderListViewHolder.userNameLabel.setText(orderModel.eaterName);
        takeOutOrderListViewHolder.userPhoneLabel.setText(orderModel.eaterMobile);
        // Asks for confirmation in a dialog before dialing. ACTION_DIAL only opens the dialer with
        // the number filled in, through the activity held by Activities.
        takeOutOrderListViewHolder.userPhoneLabel.setOnClickListener(v -> {
            CustomizableDialog customizableDialog = new CustomizableDialog.Builder()
                    .title("是否拨打" + orderModel.eaterMobile)
                    .positiveListener(new OnPositiveClickListener() {
                        @Override
                        public void onPositive() {
                            Intent intent = new Intent(
                                    Intent.ACTION_DIAL, Uri.parse("tel:" + orderModel.eaterMobile)
                            );
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            Activities.getInstance().getActivity().startActivity(intent);
                        }
                    }).build();
            Boxes.getInstance().getBox(0).add(customizableDialog);
        });
        // Reads the order again by the position captured at bind time, flips its selection and
        // redraws every row so the select images refresh.
        takeOutOrderListViewHolder.selectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OrderDto orderModel = list.get(position);
                orderModel.isSelect = !orderModel.isSelect;
                notifyDataSetChanged();
            }
        });
        takeOutOrderListViewHolder.actionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionClickListener.actionClick(position);
            }
        });
        // Opens the detail piece for this order's id in box 0 of Boxes.
        takeOutOrderListViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Boxes.getInstance().getBox(0).add(new TakeOutOrderDetailPiece(orderModel.orderId));
            }
        });
    }
}
