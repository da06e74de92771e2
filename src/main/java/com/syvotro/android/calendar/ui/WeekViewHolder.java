/*
 * Wraps one weekday header cell, finding its text view once at construction and setting it to the
 * model's name on each bind.
 */
package com.syvotro.android.calendar.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvotro.android.calendar.R;

public class WeekViewHolder extends RecyclerView.ViewHolder {
    private TextView weekDayTextView;

    public WeekViewHolder(View itemView) {
        super(itemView);
        weekDayTextView = (TextView) itemView.findViewById(R.id.calendar_week_recycler_view_item);
    }

    public void bindViewModel(WeekDayViewModel viewModel) {
        weekDayTextView.setText(viewModel.getName());
    }
}
