/*
 * Shows one statistics card per StatisticModel in a RecyclerView, for takeout or cupboard orders.
 * Binding fills counts, amounts and two circular progress values from the model, and titles and
 * visible parts from its type. Each type has one start/end date range kept on the adapter and
 * shared by every row of that type. Tapping a date opens a DatePicker whose callback updates that
 * range, keeps start not after end, writes the labels directly and then calls the RequestListener.
 * Two links push web pages onto box 0 of Boxes.
 */
package com.syvotro.android.boot.mine.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.qqtheme.framework.picker.DatePicker;

import com.syvotro.android.block.gui.singleton.Boxes;
import com.syvotro.android.boot.R;
import com.syvotro.android.boot.utils.DateFormatUtils;
import com.syvotro.android.boot.utils.DatesUtils;
import com.syvotro.android.boot.WebViewPiece;
import com.melvenex.canteen.activity.singleton.Activities;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StatisticAdapter extends RecyclerView.Adapter<StatisticHolder> {

    /**
     * Rows in display order: getItemCount returns its size and binding indexes it by position, so
     * changes need the usual RecyclerView change notification.
     */
    public List<StatisticModel> data = new ArrayList<>();

    /**
     * Called after every date pick, once the date fields and labels have been updated.
     */
    public RequestListener listener;
    /**
     * All four dates start at the moment the adapter is created, time of day included; the pickers
     * only change year, month and day, so that time of day is kept.
     */
    public Date takeOutStartDate = new Date();
    public Date takeOutEndDate = new Date();
    public Date cupboardStartDate = new Date();
    public Date cupboardEndDate = new Date();


    public StatisticAdapter(RequestListener requestListener) {
        this.listener = requestListener;
    }

    @Override
    public StatisticHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself; parent only
        // supplies layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.statistic_item, parent, false);
        return new StatisticHolder(view);
    }

    @Override
    public void onBindViewHolder(StatisticHolder holder, int position) {
        bindModuleViewHolder(holder, position);
    }

    private void bindModuleViewHolder(final StatisticHolder holder, int position) {
        StatisticModel viewModel = data.get(position);
        // Stored on the holder so the date-pick callbacks, which run later, know which range to
        // change; a null type makes the switch below throw NullPointerException.
        holder.statisticType = viewModel.statisticType;
        switch (holder.statisticType) {
            case TakeOut:
                holder.name.setText("外卖订单");
                holder.completeNumberHint.setText("已送餐订单");
                // Only cupboard rows show the customer-service phone and check row, and each
                // branch sets visibility both ways because a holder can be recycled between the
                // two types.
                holder.serviceTelephone.setVisibility(View.GONE);
                holder.ll_check.setVisibility(View.GONE);
                // Labels come from the adapter-level range for the type, so every row of that type
                // shows the same dates.
                holder.startDateText.setText(DateFormatUtils.long2Str(takeOutStartDate.getTime(), false));
                holder.endDateText.setText(DateFormatUtils.long2Str(takeOutEndDate.getTime(), false));
                break;
            case Cupboard:
                holder.name.setText("餐柜订单");
                holder.completeNumberHint.setText("已放餐订单");
                holder.serviceTelephone.setVisibility(View.VISIBLE);
                holder.ll_check.setVisibility(View.VISIBLE);
                holder.startDateText.setText(DateFormatUtils.long2Str(cupboardStartDate.getTime(), false));
                holder.endDateText.setText(DateFormatUtils.long2Str(cupboardEndDate.getTime(), false));
                break;
        }

        // Amounts are divided by 100 as a double for display, so a putTotalAmount of 1250 shows as
        // 12.5.
        holder.completeNumber2.setText(viewModel.putCount + "");
        holder.totalNumber2.setText(viewModel.putTotalAmount / 100d + "");
        holder.takeNumber.setText(viewModel.putCount + "");
        holder.completeNumber.setText(viewModel.putCount + "");
        holder.totalNumber.setText(viewModel.putTotalAmount / 100d + "");

        // Progress is an integer percentage of putCount over totalCount, with a zero total
        // special-cased to avoid division by zero; 3 of 8 gives 300 / 8 = 37.
        if (viewModel.totalCount == 0) {
            holder.leftProgress.setProgress(0);
        } else {
            holder.leftProgress.setProgress(viewModel.putCount * 100 / viewModel.totalCount);
        }
        if (viewModel.totalAmount == 0) {
            holder.rightProgress.setProgress(0);
        } else {
            // putTotalAmount * 100 is int arithmetic, so it overflows once putTotalAmount passes
            // 21,474,836.
            holder.rightProgress.setProgress(viewModel.putTotalAmount * 100 / viewModel.totalAmount);
        }

        holder.startView.setOnClickListener(v -> {

            // The picker is built on the activity from the Activities singleton rather than the
            // parent's context, and allows years from 2018 through the current year.
            DatePicker picker = new DatePicker(Activities.getInstance().getActivity());
            picker.setRange(2018, DatesUtils.getNowYear());
            // The holder's constructor leaves startDate null, and while it is null the picker
            // opens on today's date.
            picker.setSelectedItem(holder.startDate == null ? DatesUtils.getNowYear() : holder.startDate.getYear(),
                    holder.startDate == null ? DatesUtils.getNowMonth() : holder.startDate.getMonth(),
                    holder.startDate == null ? DatesUtils.getNowDay() : holder.startDate.getDay());
            picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                @Override
                public void onDatePicked(String year, String month, String day) {
                    // Converts the picked strings to the bases of Date's deprecated setters, where
                    // the year counts from 1900 and the month from 0, so "2024" and "03" become
                    // 124 and 2.
                    int nowYear = Integer.parseInt(year) - 1900;
                    int nowMonth = Integer.parseInt(month) - 1;
                    // Uses the holder's type at pick time; the new range is stored on the adapter,
                    // not on the holder.
                    switch (holder.statisticType) {
                        case TakeOut:
                            // day 1 first, so a shorter target month does not roll over
                            takeOutStartDate.setDate(1);
                            takeOutStartDate.setYear(nowYear);
                            takeOutStartDate.setMonth(nowMonth);
                            takeOutStartDate.setDate(Integer.parseInt(day));
                            // Keeps start at or before end: a later start pulls the end up to it.
                            // The end gets a new Date copy because the start object is changed in
                            // place on later picks, and sharing it would drag the end along.
                            if (takeOutStartDate.getTime() > takeOutEndDate.getTime()) {
                                takeOutEndDate = new Date(takeOutStartDate.getTime());
                                // Labels are written straight from the picked strings, so the row
                                // updates without a rebind.
                                holder.endDateText.setText(year + "-" + month + "-" + day);
                            }
                            holder.startDateText.setText(year + "-" + month + "-" + day);
                            break;
                        case Cupboard:
                            // Same day reset as above: on 31 March, setting the month to February
                            // first would land on 3 March in a non-leap year before the day is
                            // applied.
                            cupboardStartDate.setDate(1);
                            cupboardStartDate.setYear(nowYear);
                            cupboardStartDate.setMonth(nowMonth);
                            cupboardStartDate.setDate(Integer.parseInt(day));
                            if (cupboardStartDate.getTime() > cupboardEndDate.getTime()) {
                                cupboardEndDate = new Date(cupboardStartDate.getTime());
                                holder.endDateText.setText(year + "-" + month + "-" + day);
                            }
                            holder.startDateText.setText(year + "-" + month + "-" + day);
                            break;
                    }
                    // Fires for both types, only after the range and labels are final.
                    listener.onRequest();
                }
            });
            picker.show();
        });
        holder.endView.setOnClickListener(v -> {
            DatePicker picker = new DatePicker(Activities.getInstance().getActivity());
            picker.setRange(2018, DatesUtils.getNowYear());
            // Same setup as the start picker, preselecting holder.endDate's fields or, while it is
            // null, today.
            picker.setSelectedItem(
                    holder.endDate == null ? DatesUtils.getNowYear() : holder.endDate.getYear(),
                    holder.endDate == null ? DatesUtils.getNowMonth() : holder.endDate.getMonth(),
                    holder.endDate == null ? DatesUtils.getNowDay() : holder.endDate.getDay());
            picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                @Override
                public void onDatePicked(String year, String month, String day) {
                    int nowYear = Integer.parseInt(year) - 1900;
                    int nowMonth = Integer.parseInt(month) - 1;
                    switch (holder.statisticType) {
                        case TakeOut:
                            takeOutEndDate.setDate(1);
                            takeOutEndDate.setYear(nowYear);
                            takeOutEndDate.setMonth(nowMonth);
                            takeOutEndDate.setDate(Integer.parseInt(day));
                            // Mirror of the start rule: an earlier end pulls the start down to the
                            // same day, again as a separate Date object.
                            if (takeOutEndDate.getTime() < takeOutStartDate.getTime()) {
                                takeOutStartDate = new Date(takeOutEndDate.getTime());
                                holder.startDateText.setText(year + "-" + month + "-" + day);
                            }
                            holder.endDateText.setText(year + "-" + month + "-" + day);
                            break;
                        case Cupboard:
                            cupboardEndDate.setDate(1);
                            cupboardEndDate.setYear(nowYear);
                            cupboardEndDate.setMonth(nowMonth);
                            cupboardEndDate.setDate(Integer.parseInt(day));
                            if (cupboardEndDate.getTime() < cupboardStartDate.getTime()) {
                                cupboardStartDate = new Date(cupboardEndDate.getTime());
                                holder.startDateText.setText(year + "-" + month + "-" + day);
                            }
                            holder.endDateText.setText(year + "-" + month + "-" + day);
                            break;
                    }
                    listener.onRequest();
                }
            });
            picker.show();
        });
        holder.tv_privacy.setOnClickListener(v -> {
            // Each link adds a WebViewPiece with the page title and its URL to box 0 of the Boxes
            // singleton.
            Boxes.getInstance().getBox(0).add(new WebViewPiece("隐私政策", "https://app.example/other/qs_ys.html"));
        });
        holder.tv_agreement.setOnClickListener(v -> {
            Boxes.getInstance().getBox(0).add(new WebViewPiece("用户协议", "https://app.example/other/qs_yh.html"));
        });
    }

    @Override
    public int getItemCount() {
        // One card per model; an empty list shows no cards.
        return data.size();
    }

}
