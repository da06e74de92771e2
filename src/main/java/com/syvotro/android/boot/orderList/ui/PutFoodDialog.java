/*
 * Presents a set of orders as a non-exclusive GUI piece built from put_food_dialog, listing them
 * through PutFoodAdapter above one action button. The orders and the click callback come in
 * through the constructor; onCreateView copies the orders into a fresh adapter, and a tap on the
 * button reports to the callback and then removes the piece.
 */
package com.syvotro.android.boot.orderList.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.boot.R;
import com.syvotro.android.boot.orderList.dto.OrderDto;

import java.util.List;

public class PutFoodDialog extends GuiPiece {

    private RecyclerView mRecyclerView;

    private List<OrderDto> mList;

    private PutFoodAdapter mAdapter;

    private Button actionBtn;

    private ActionClickListener mActionClickListener;

    public PutFoodDialog(List<OrderDto> orderList, ActionClickListener actionClickListener) {
        mList = orderList;
        mActionClickListener = actionClickListener;
    }

    @Override
    public void onCreateView(ViewGroup container, Context context) {
        super.onCreateView(container, context);

        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        actionBtn = view.findViewById(R.id.action_btn);

        // The orders are copied into the adapter's own list, so later changes to the list passed
        // in do not show; a null list would make addAll throw.
        mAdapter = new PutFoodAdapter();
        mAdapter.mList.addAll(mList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        actionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before remove() takes the piece away.
                mActionClickListener.actionClick();
                remove();
            }
        });
    }

    @Override
    public int layout() {
        return R.layout.put_food_dialog;
    }

    @Override
    public boolean isExclusive() {
        return false;
    }

    @Override
    public boolean back() {
        return true;
    }

    public interface ActionClickListener {
        void actionClick();
    }

}
