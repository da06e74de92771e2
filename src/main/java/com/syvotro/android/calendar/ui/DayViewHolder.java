/*
 * Holds one day cell of the day grid and writes a DayViewModel's name and selected state into its
 * text view; the view is looked up once in the constructor and reused on each rebind.
 */
package com.syvotro.android.calendar.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvotro.android.calendar.R;

public class DayViewHolder extends RecyclerView.ViewHolder {
    private TextView dayTextView;
    public DayViewHolder(View itemView) {
        super(itemView);
        this.dayTextView = findDayTextView(itemView);
    }

    public void bindViewModel(DayViewModel viewModel) {
        dayTextView.setText(viewModel.getName());
        // Sets the view's selected state, which state-list drawables and colors can key on to mark
        // the chosen day.
        dayTextView.setSelected(viewModel.isSelected());
    }

    /**
     * Called from the constructor, so an override runs before any subclass field initializers.
     */
    protected TextView findDayTextView(View itemView) {
        return (TextView) itemView.findViewById(R.id.calendar_days_recycler_view_item);
    }

    public TextView getDayTextView() {
        return dayTextView;
    }
}
