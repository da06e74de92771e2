/*
 * Shows ranked shop rows from a list of ReportDataAnalysisResEntity. Each row has a medal or rank
 * number, the shop name, an amount or a count, an optional tag and a collapsible section of
 * breakdown rows. The type picks where the breakdown comes from, and isPriceData picks amount
 * versus count text. Tapping a row's top area flips the isOpen flag stored on that data item and
 * rebinds the row, so the expanded state survives view recycling.
 */
package com.syvotro.android.boot.operate.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotro.android.boot.R;
import com.syvotro.android.boot.operate.dto.DinnerDataRankResDto;
import com.syvotro.android.boot.operate.entity.DinnerDataRankResEntity;
import com.syvotro.android.boot.operate.entity.ReportDataAnalysisResEntity;
import com.syvotro.android.boot.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class SalesAnalysisAdapter extends RecyclerView.Adapter {

    //类型 0：支付方式数据列表
    //其他：dinnerDataRankRes 数据列表
    private int type;
    /**
     * Filled directly by callers, who must notify the adapter after changing it.
     */
    public List<ReportDataAnalysisResEntity> list = new ArrayList<>();
    /**
     * Switches the row detail and each breakdown row between an amount in yuan and a count.
     */
    public boolean isPriceData = false;

    public SalesAnalysisAdapter(int type){
        this.type = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is only one view type, so every holder comes from createViewHolder and the cast in
        // onBindViewHolder matches.
        return createViewHolder(parent);
    }

    private RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sales_rank, parent, false);
        return new SalesAnalysisHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        SalesAnalysisHolder viewHolder = (SalesAnalysisHolder) holder;
        ReportDataAnalysisResEntity data = list.get(position);

        // Both icon and index visibilities are reset on every bind because holders are reused, and
        // a holder last used at position 3 or later would otherwise keep a hidden icon.
        viewHolder.iv_item_rank_icon.setVisibility(View.VISIBLE);
        viewHolder.tv_item_rank_index.setVisibility(View.GONE);

        // Positions 0 to 2 get medal images; later rows show a one-based number, so position 3
        // shows "4".
        if (position == 0){
            viewHolder.iv_item_rank_icon.setImageResource(R.mipmap.ic_rank_first);
        }else if (position == 1){
            viewHolder.iv_item_rank_icon.setImageResource(R.mipmap.ic_rank_second);
        }else if (position == 2){
            viewHolder.iv_item_rank_icon.setImageResource(R.mipmap.ic_rank_third);
        }else {
            viewHolder.iv_item_rank_icon.setVisibility(View.INVISIBLE);
            viewHolder.tv_item_rank_index.setVisibility(View.VISIBLE);
            viewHolder.tv_item_rank_index.setText(position + 1 + "");
        }

        viewHolder.tv_item_rank_shop_name.setText(data.shopName);

        // The amount is in cents, so 98765 is shown as "¥" plus parseAmountNumber(987.65);
        // otherwise the count is shown with the "笔" suffix.
        viewHolder.tv_item_rank_shop_detail.setText(isPriceData ? "¥" + CommonUtils.parseAmountNumber(data.collectedAmount.doubleValue() / 100.0) :
                data.collectedNum + "笔");

        if (data.retailEnable){
            viewHolder.tv_item_rank_canteen_tag.setVisibility(View.VISIBLE);
        }else {
            viewHolder.tv_item_rank_canteen_tag.setVisibility(View.GONE);
        }

        viewHolder.iv_item_rank_arrow.setImageResource(data.isOpen ? R.mipmap.ic_right_unfold : R.mipmap.ic_right_blue);

        // Child views are cleared before rebuilding, or a recycled holder would pile up the rows
        // from earlier binds.
        viewHolder.ll_bottom.removeAllViews();

        List<DinnerDataRankResEntity> bottomList = new ArrayList<>();

        // Type 0 builds five breakdown rows in a fixed order (Alipay, WeChat, account, Bestpay,
        // cash) from the payment fields of the same item.
        if(type == 0){
            DinnerDataRankResDto dto1 = new DinnerDataRankResDto();
            dto1.dinnerName = "支付宝";
            dto1.collectedNum = data.alipayNum;
            dto1.collectedAmount = data.alipayAmount;
            DinnerDataRankResEntity entity1 = new DinnerDataRankResEntity(dto1);
            bottomList.add(entity1);

            DinnerDataRankResDto dto2 = new DinnerDataRankResDto();
            dto2.dinnerName = "微信";
            dto2.collectedNum = data.weChatNum;
            dto2.collectedAmount = data.weChatAmount;
            DinnerDataRankResEntity entity2 = new DinnerDataRankResEntity(dto2);
            bottomList.add(entity2);

            DinnerDataRankResDto dto3 = new DinnerDataRankResDto();
            dto3.dinnerName = "账户";
            dto3.collectedNum = data.wallteNum;
            dto3.collectedAmount = data.wallteAmount;
            DinnerDataRankResEntity entity3 = new DinnerDataRankResEntity(dto3);
            bottomList.add(entity3);

            DinnerDataRankResDto dto4 = new DinnerDataRankResDto();
            dto4.dinnerName = "翼支付";
            dto4.collectedNum = data.bestNum;
            dto4.collectedAmount = data.bestAmount;
            DinnerDataRankResEntity entity4 = new DinnerDataRankResEntity(dto4);
            bottomList.add(entity4);

            DinnerDataRankResDto dto5 = new DinnerDataRankResDto();
            dto5.dinnerName = "现金";
            dto5.collectedNum = data.cashNum;
            dto5.collectedAmount = data.cashAmount;
            DinnerDataRankResEntity entity5 = new DinnerDataRankResEntity(dto5);
            bottomList.add(entity5);

        }else {
            // Any other type shows the item's own dinnerDataRankRes entries unchanged.
            bottomList.addAll(data.dinnerDataRankRes);
        }

        // Each breakdown entry becomes a ShopItemView that gets the same isPriceData flag as its
        // parent row.
        for (DinnerDataRankResEntity dinnerDataRankResEntity : bottomList) {
            ShopItemView view = new ShopItemView(viewHolder.ll_bottom.getContext());
            view.addDetail(dinnerDataRankResEntity, isPriceData);
            viewHolder.ll_bottom.addView(view);
        }

        viewHolder.ll_bottom.setVisibility(data.isOpen ? View.VISIBLE : View.GONE);

        // The toggle is stored on the data item rather than on the holder, and notifyItemChanged
        // rebinds the row so the arrow and bottom visibility follow the new state.
        viewHolder.cl_top.setOnClickListener(v -> {
            data.isOpen = !data.isOpen;
            notifyItemChanged(position);
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the row's views once per inflated layout so that binds only set their values.
     */
    public class SalesAnalysisHolder extends RecyclerView.ViewHolder {

        public ConstraintLayout cl_top;
        public ImageView iv_item_rank_icon;
        public TextView tv_item_rank_index;
        public TextView tv_item_rank_shop_name;
        public TextView tv_item_rank_canteen_tag;
        public TextView tv_item_rank_shop_detail;
        public ImageView iv_item_rank_arrow;
        public LinearLayout ll_bottom;

        public SalesAnalysisHolder(View itemView) {
            super(itemView);

            cl_top = (ConstraintLayout) itemView.findViewById(R.id.cl_item_rank_top);
            iv_item_rank_icon = (ImageView) itemView.findViewById(R.id.iv_item_rank_icon);
            tv_item_rank_index = (TextView) itemView.findViewById(R.id.tv_item_rank_index);
            tv_item_rank_shop_name = (TextView) itemView.findViewById(R.id.tv_item_rank_shop_name);
            tv_item_rank_canteen_tag = (TextView) itemView.findViewById(R.id.tv_item_rank_canteen_tag);
            tv_item_rank_shop_detail = (TextView) itemView.findViewById(R.id.tv_item_rank_shop_detail);
            iv_item_rank_arrow = (ImageView) itemView.findViewById(R.id.iv_item_rank_arrow);
            ll_bottom = (LinearLayout) itemView.findViewById(R.id.ll_item_rank_bottom);
        }
    }
}
