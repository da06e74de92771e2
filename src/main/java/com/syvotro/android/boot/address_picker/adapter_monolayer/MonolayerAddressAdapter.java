/*
 * RecyclerView adapter for a single-level address list. Callers fill the public datalist, and each
 * row shows the item's full name. The row at the index given to the constructor is drawn in the
 * primary colour and the rest in dark grey. Tapping a row reports its index through the listener
 * set by setOnMonolayerAddressClickListener, and the highlighted index itself is not changed here.
 */
package com.syvotro.android.boot.address_picker.adapter_monolayer;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotro.android.boot.R;
import com.syvotro.android.boot.address_picker.dto.AddressDto;

import java.util.ArrayList;
import java.util.List;

public class MonolayerAddressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Filled directly by callers; nothing here calls a notify method, so changes made after the
     * adapter is attached are not announced to the RecyclerView.
     */
    public List<AddressDto> datalist = new ArrayList<>();
    private Context context;
    /**
     * Index of the highlighted row, fixed at construction.
     */
    private int position;
    private OnMonolayerAddressClickListener clickListener;

    public MonolayerAddressAdapter(Context context, int position) {
        this.context = context;
        this.position = position;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createHomeShopViewHolder(viewGroup);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only ever creates MonolayerAddressHolder, and
        // there is a single view type.
        bindOrderPagerViewHolder((MonolayerAddressHolder) viewHolder, i);
    }

    private MonolayerAddressHolder createHomeShopViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_monolayer_address_picker_adapter, parent, false);
        return new MonolayerAddressHolder(view);
    }

    private void bindOrderPagerViewHolder(@NonNull MonolayerAddressHolder holder, final int position) {
        AddressDto item = datalist.get(position);
        holder.addressName.setText(item.getAddressFullName());
        holder.addressName.setTextColor(this.position == position ? context.getResources().getColor(R.color.colorPrimary) : context.getResources().getColor(R.color.txt_color_gray_dark));
        // The listener is read at click time, so one set after binding still receives clicks; the
        // reported index is the one captured at bind time.
        holder.itemView.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onAddressClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datalist.size();
    }

    public void setOnMonolayerAddressClickListener(OnMonolayerAddressClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
