/*
 * A non-exclusive GuiPiece that lists the orders returned by a put-meal request and offers one
 * action button. The constructor only stores the orders and the callback. onCreateView reads its
 * views from the inherited view field after the base call and copies the orders into a new
 * TakeOutPutFoodAdapter. Pressing the button runs the callback and then removes the dialog.
 */
package com.syvotro.android.boot.order_list_take_out.ui;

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

public class TakeOutPutFoodDialog extends GuiPiece {
    private RecyclerView mRecyclerView;
    private TakeOutPutFoodAdapter mAdapter;
    private List<OrderDto> mList;
    private ActionClickListener mActionClickListener;
    private Button actionBtn;
    public interface ActionClickListener {
        void actionClick();
    }

    /**
     * orderList is not read until onCreateView runs.
     */
    public TakeOutPutFoodDialog(List<OrderDto> orderList, ActionClickListener actionClickListener) {
        mList = orderList;
        mActionClickListener = actionClickListener;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        actionBtn = view.findViewById(R.id.action_btn);
        mAdapter = new TakeOutPutFoodAdapter();
        // The adapter gets its own list holding the same entries, so later changes to the caller's
        // list do not reach this dialog.
        mAdapter.mList.addAll(mList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        actionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
}
