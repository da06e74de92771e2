/*
 * Binds each OrgDto to a picker list row, writing its organisation name into tv_address.
 */
package com.syvotro.android.boot.org_picker.adapter;

import android.graphics.Color;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syvotro.android.boot.R;
import com.syvotro.android.boot.org_picker.dto.OrgDto;

import java.util.List;

public class OrgPickerAdapter extends BaseQuickAdapter<OrgDto, BaseViewHolder> {
    public OrgPickerAdapter(int layoutResId, @Nullable List<OrgDto> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrgDto item) {
        helper.setText(R.id.tv_address,item.getOrgName());
        // Rows whose status flag is true get the first colour and all others the second, so the
        // flag visibly marks an entry.
        helper.setTextColor(R.id.tv_address, Color.parseColor(item.isStatus()?"#80AAFF":"#444444"));
    }
}
