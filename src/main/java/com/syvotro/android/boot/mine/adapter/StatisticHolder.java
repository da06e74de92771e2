/*
 * Holds the views of one statistics card, found by id once in the constructor so that binding a
 * recycled holder reuses them. The adapter fills these views' text, progress and visibility, and
 * records the row's StatisticType here on each bind. The date-click handlers read that type and
 * the two optional dates from here when a picker opens or a date is picked.
 */
package com.syvotro.android.boot.mine.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotro.android.boot.R;
import com.syvotro.android.boot.mine.StatisticType;
import com.syvotro.android.boot.mine.ui.CircularProgressView;

import java.util.Date;

public class StatisticHolder extends RecyclerView.ViewHolder {
    public TextView name;
    public TextView takeNumber;
    public TextView completeNumber;
    public TextView totalNumber;
    public ConstraintLayout startView;
    public ConstraintLayout endView;
    public TextView startDateText;
    public TextView endDateText;
    public CircularProgressView leftProgress;
    public CircularProgressView rightProgress;
    /**
     * Not set by the constructor; while null, the start picker opens on today's date.
     */
    public Date startDate;
    /**
     * Not set by the constructor; while null, the end picker opens on today's date.
     */
    public Date endDate;
    public TextView completeNumberHint;
    public TextView completeNumber2;
    public TextView totalNumber2;
    public TextView serviceTelephone;
    public LinearLayout ll_check;
    public TextView tv_privacy;
    public TextView tv_agreement;
    /**
     * Written by the adapter on every bind, so after recycling it names the type of the row the
     * holder currently shows.
     */
    public StatisticType statisticType;

    public StatisticHolder(View itemView) {
        super(itemView);
        name = itemView.findViewById(R.id.statistic_item_title);
        takeNumber = itemView.findViewById(R.id.statistic_item_content_take_number_content);
        completeNumber = itemView.findViewById(R.id.statistic_item_content_complete_number_content);
        totalNumber = itemView.findViewById(R.id.statistic_item_content_total_number_content);
        startView = itemView.findViewById(R.id.statistic_item_start_date);
        endView = itemView.findViewById(R.id.statistic_item_end_date);
        startDateText = itemView.findViewById(R.id.start_date_label);
        endDateText = itemView.findViewById(R.id.end_date_label);
        leftProgress = itemView.findViewById(R.id.left_progress);
        rightProgress = itemView.findViewById(R.id.right_progress);
        completeNumberHint = itemView.findViewById(R.id.textView3);
        // Second display of the completed count and amount; the adapter writes the same values
        // here as to completeNumber and totalNumber.
        completeNumber2 = itemView.findViewById(R.id.put_food_order_label);
        totalNumber2 = itemView.findViewById(R.id.order_amount_label);
        serviceTelephone = itemView.findViewById(R.id.customer_service_telephone);
        ll_check = itemView.findViewById(R.id.ll_customer_service_check);
        tv_privacy = itemView.findViewById(R.id.tv_privacy);
        tv_agreement = itemView.findViewById(R.id.tv_agreement);
    }
}
