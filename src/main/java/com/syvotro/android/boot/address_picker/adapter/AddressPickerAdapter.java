/*
 * Binds each AddressDto to a row of a BaseQuickAdapter list, showing its address name and
 * colouring it by its status flag.
 */
package com.syvotro.android.boot.address_picker.adapter;

import android.graphics.Color;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syvotro.android.boot.R;
import com.syvotro.android.boot.address_picker.dto.AddressDto;

import java.util.List;

public class AddressPickerAdapter extends BaseQuickAdapter<AddressDto, BaseViewHolder> {

    public AddressPickerAdapter(int layoutResId, @Nullable List<AddressDto> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddressDto item) {
        helper.setText(R.id.tv_address, item.getAddressName());
        // Rows whose isStatus() is true get the light blue colour and all others dark grey; the
        // colour string is parsed on every bind.
        helper.setTextColor(R.id.tv_address, Color.parseColor(item.isStatus() ? "#80AAFF" : "#444444"));
    }
}
