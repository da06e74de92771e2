/*
 * A GuiPiece screen that lists addresses in a vertical RecyclerView, with the entry at position
 * highlighted. Tapping a row stores its index in the public position field and removes the piece
 * with Result.OK. The back button removes it through the no-argument remove(), leaving position
 * unchanged.
 */
package com.syvotro.android.boot.address_picker.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.boot.R;
import com.syvotro.android.boot.address_picker.adapter_monolayer.MonolayerAddressAdapter;
import com.syvotro.android.boot.address_picker.adapter_monolayer.OnMonolayerAddressClickListener;
import com.syvotro.android.boot.address_picker.dto.AddressDto;

import java.util.ArrayList;
import java.util.List;

public class MonolayerAddressPickerPiece extends GuiPiece {

    /**
     * Holds a copy of the passed list's elements, so later changes to the caller's list do not
     * change the rows.
     */
    private List<AddressDto> addressBeans = new ArrayList<>();
    public int position;
    private RecyclerView recycler;
    private ImageView back;

    public MonolayerAddressPickerPiece(List<AddressDto> addressBeans, int position) {
        this.addressBeans.addAll(addressBeans);
        this.position = position;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        back = (ImageView) view.findViewById(R.id.piece_monolayer_address_picker_back);

        view.findViewById(R.id.piece_monolayer_address_picker_title_layout).setOnClickListener(v -> {
            //拦截点击事件
        });
        back.setOnClickListener(v -> remove());

        recycler = (RecyclerView) view.findViewById(R.id.piece_monolayer_address_picker_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        MonolayerAddressAdapter adapter = new MonolayerAddressAdapter(getContext(), position);
        adapter.setOnMonolayerAddressClickListener(new OnMonolayerAddressClickListener() {
            @Override
            public void onAddressClick(int position) {
                // The outer field is named explicitly because the parameter shadows it; it is
                // assigned first so the new index is already stored when the piece is removed with
                // OK.
                MonolayerAddressPickerPiece.this.position = position;
                remove(Result.OK);
            }
        });
        // Rows are added before setAdapter, so the adapter needs no change notification.
        adapter.datalist.addAll(addressBeans);
        recycler.setAdapter(adapter);
    }

    @Override
    public int layout() {
        return R.layout.piece_monolayer_address_picker;
    }
}
