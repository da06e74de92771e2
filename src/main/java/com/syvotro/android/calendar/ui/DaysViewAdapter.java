/*
 * Feeds the day grid from its own copy of DayViewModel items and reports taps as adapter positions
 * to one optional listener. Item creation is split into protected steps (inflate and size, then
 * wrap in a holder) so subclasses can swap the layout or the holder. setDayViewModels replaces the
 * whole list and redraws every cell.
 */
package com.syvotro.android.calendar.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.syvotro.android.calendar.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DaysViewAdapter extends RecyclerView.Adapter<DayViewHolder> {

    /**
     * Owned list, filled only by copying in setDayViewModels and never the caller's list itself.
     */
    private List<DayViewModel> dayViewModels = new ArrayList<>();
    private DaysViewAdapter.OnClickListener onClickListener;

    @Override
    public DayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = createItemView(parent, viewType);
        return createViewHolder(itemView);
    }

    protected DayViewHolder createViewHolder(View itemView) {
        return new DayViewHolder(itemView);
    }

    protected View createItemView(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(getDayLayout(), parent, false);
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        // Integer division sizes each cell to a sixth of the grid height so six rows fill it; a
        // 605-pixel grid gives 100-pixel cells and drops the 5-pixel remainder.
        layoutParams.height = parent.getHeight()/6;
        itemView.setLayoutParams(layoutParams);
        return itemView;
    }

    protected int getDayLayout() {
        return R.layout.calendar_days_recycler_view_item;
    }

    @Override
    public void onBindViewHolder(final DayViewHolder holder, int position) {
        holder.bindViewModel(dayViewModels.get(position));
        // A new listener is set on every bind, replacing the one from the holder's earlier use.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not captured at bind, so it stays right
                // after the list changes. NO_POSITION means the holder is no longer tied to an
                // item and the tap is dropped, as is any tap with no listener set.
                if (onClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    onClickListener.onClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dayViewModels.size();
    }

    public void setDayViewModels(List<DayViewModel> dayViewModels) {
        this.dayViewModels.clear();
        this.dayViewModels.addAll(dayViewModels);
        // Every cell is rebound, since no finer change is computed.
        notifyDataSetChanged();
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
    
    public List<DayViewModel> getDayViewModels() {
        // Read-only view over the live list, so it reflects later setDayViewModels calls.
        return Collections.unmodifiableList(dayViewModels);
    }

    public interface OnClickListener {
        void onClick(int position);
    }
}
