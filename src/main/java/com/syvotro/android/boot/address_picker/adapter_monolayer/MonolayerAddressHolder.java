/*
 * Caches the row's address TextView, found once at construction, so MonolayerAddressAdapter can
 * set its text and colour on each bind.
 */
package com.syvotro.android.boot.address_picker.adapter_monolayer;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvotro.android.boot.R;

public class MonolayerAddressHolder extends RecyclerView.ViewHolder {
    public TextView addressName;

    public MonolayerAddressHolder(View itemView) {
        super(itemView);
        addressName = (TextView) itemView.findViewById(R.id.item_monolayer_address_name);
    }
}
