/*
 * Feeds the weekday header grid from its own copy of WeekDayViewModel items, inflating one header
 * cell per item and binding its label. Unlike the day adapter, it has no click handling and keeps
 * the inflated cell size.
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

public class WeekViewAdapter extends RecyclerView.Adapter<WeekViewHolder> {

    private List<WeekDayViewModel> viewModels = new ArrayList<>();

    @Override
    public WeekViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(getWeekDayLayout(), parent, false);
        return new WeekViewHolder(itemView);
    }

    /**
     * Protected so a subclass can supply another header cell layout.
     */
    protected int getWeekDayLayout() {
        return R.layout.calendar_week_recycler_view_item;
    }

    @Override
    public void onBindViewHolder(WeekViewHolder holder, int position) {
        holder.bindViewModel(viewModels.get(position));
    }

    @Override
    public int getItemCount() {
        return viewModels.size();
    }

    public void setViewModels(List<WeekDayViewModel> viewModels) {
        this.viewModels.clear();
        this.viewModels.addAll(viewModels);
        // Copies the given items and rebinds every header.
        notifyDataSetChanged();
    }

    public List<WeekDayViewModel> getDayViewModels() {
        // Read-only view of the live list, so later updates show through it.
        return Collections.unmodifiableList(viewModels);
    }
}
