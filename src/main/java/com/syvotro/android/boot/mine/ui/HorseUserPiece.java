/*
 * Shows the signed-in user's name and supplier above a list of report statistics, and lets the
 * user pick a start and end date to reload that list. Each bound of the range is kept three ways:
 * as a "year-month-day" string for its label, as int parts for preselecting the picker, and as
 * milliseconds written into the adapter's four Date objects. Each pick runs applyPickedRange and
 * then getReport(false), which widens those Dates to whole days and sends them to
 * GetReportUseCase. The success callback maps the ReportDto list into StatisticModel rows and
 * refreshes the adapter. Showing the piece instead asks for today's report with empty time maps.
 */
package com.syvotro.android.boot.mine.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.qqtheme.framework.picker.DatePicker;

import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.syvotro.android.boot.R;
import com.syvotro.android.boot.loading.LoadingDialog;
import com.syvotro.android.boot.login.ui.UserInfoStorage;
import com.syvotro.android.boot.mine.adapter.RequestListener;
import com.syvotro.android.boot.mine.adapter.StatisticAdapter;
import com.syvotro.android.boot.mine.adapter.StatisticModel;
import com.syvotro.android.boot.mine.dto.ReportDto;
import com.syvotro.android.boot.mine.interactor.GetReportOutputPort;
import com.syvotro.android.boot.mine.interactor.GetReportUseCase;
import com.syvotro.android.boot.setting.ui.SettingPiece;
import com.syvotro.android.boot.utils.DateFormatUtils;
import com.syvotro.android.boot.utils.DatesUtils;
import com.syvotro.android.boot.utils.ToastUtil;
import com.melvenex.canteen.activity.singleton.Activities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HorseUserPiece extends GuiPiece implements RequestListener {

    /**
     * Date parts of the range, set to today when the piece is constructed and rewritten on each
     * pick; they only preselect the picker, while the string fields below are what gets parsed.
     */
    private int startYear = DatesUtils.getNowYear();
    private int startMonth = DatesUtils.getNowMonth();
    private int startDay = DatesUtils.getNowDay();
    private int endYear = DatesUtils.getNowYear();
    private int endMonth = DatesUtils.getNowMonth();
    private int endDay = DatesUtils.getNowDay();
    /**
     * Range bounds as strings, first set from the current time in onCreateView and afterwards
     * rebuilt by the pickers as year-month-day.
     */
    private String startTime;
    private String endTime;
    private TextView userNameLabel;
    private TextView supplierLabel;
    private TextView startDateLabel;
    private TextView endDateLabel;
    private TextView todayOrderLabel;
    private TextView todayAmountLabel;
    private TextView totalOrderLabel;
    private TextView totalAmountLabel;
    private ConstraintLayout startView;
    private ConstraintLayout endView;
    private CircularProgressView leftProgressView;
    private CircularProgressView rightProgressView;
    private ImageView settingBtn;
    private StatisticAdapter adapter;
    private RecyclerView recyclerView;
    private LoadingDialog mLoadingDialog;
    private GetReportUseCase mUseCase;

    @Override
    public int layout() {
        return R.layout.horse_man_user_piece;
    }

    @Override
    public void onShown() {
        super.onShown();
        // Runs on every show, so the list reloads for today even after a custom range was picked;
        // the date labels and adapter Dates are left as they were.
        getReport(true);
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        userNameLabel = (TextView) view.findViewById(R.id.user_name_label);
        supplierLabel = (TextView) view.findViewById(R.id.supplier_label);
        startDateLabel = (TextView) view.findViewById(R.id.start_date_label);
        endDateLabel = (TextView) view.findViewById(R.id.end_date_label);
        todayOrderLabel = (TextView) view.findViewById(R.id.today_order_label);
        todayAmountLabel = (TextView) view.findViewById(R.id.today_amount_label);
        totalOrderLabel = (TextView) view.findViewById(R.id.put_food_order_label);
        totalAmountLabel = (TextView) view.findViewById(R.id.order_amount_label);
        startView = (ConstraintLayout) view.findViewById(R.id.start_view);
        endView = (ConstraintLayout) view.findViewById(R.id.end_view);
        leftProgressView = (CircularProgressView) view.findViewById(R.id.left_progress);
        rightProgressView = (CircularProgressView) view.findViewById(R.id.right_progress);

        // Both labels are filled only here, at view creation, from the stored account info.
        userNameLabel.setText(UserInfoStorage.getInstance(getContext()).getAcountInfo().userName);
        supplierLabel.setText(UserInfoStorage.getInstance(getContext()).getAcountInfo().supplierName);
        // Both bounds must hold a value before any pick, because each picker callback parses the
        // opposite string to compare the two.
        startTime = DateFormatUtils.long2Str(System.currentTimeMillis(), false);
        endTime = DateFormatUtils.long2Str(System.currentTimeMillis(), false);
        startDateLabel.setText(startTime);
        endDateLabel.setText(endTime);

        settingBtn = (ImageView) view.findViewById(R.id.setting_btn);
        settingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Boxes.getInstance().getBox(0).add(new SettingPiece());
            }
        });

        // The adapter gets this piece as its RequestListener, which is how onRequest can be
        // called.
        adapter = new StatisticAdapter(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        startView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePicker picker = new DatePicker(Activities.getInstance().getActivity());
                // Years run from 2018 to the current year, and the picker opens on the last picked
                // start date.
                picker.setRange(2018, DatesUtils.getNowYear());
                picker.setSelectedItem(startYear, startMonth, startDay);
                picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                    @Override
                    public void onDatePicked(String year, String month, String day) {
                        startTime = year + "-" + month + "-" + day;
                        startYear = Integer.parseInt(year);
                        startMonth = Integer.parseInt(month);
                        startDay = Integer.parseInt(day);
                        // Keeps start no later than end: picking 2020-5-10 while end is 2020-5-3
                        // moves the end string, label and int parts to 2020-5-10 as well.
                        if (DateFormatUtils.str2Long(startTime, false) > DateFormatUtils.str2Long(endTime, false)) {
                            endTime = startTime;
                            endDateLabel.setText(endTime);
                            endYear = Integer.parseInt(year);
                            endMonth = Integer.parseInt(month);
                            endDay = Integer.parseInt(day);
                        }
                        startDateLabel.setText(year + "-" + month + "-" + day);
                        // Order matters: the new strings must reach the adapter's Dates before
                        // getReport(false) rounds and sends them, or the request would use the
                        // previous range.
                        applyPickedRange();
                        getReport(false);
                    }
                });
                picker.show();
            }
        });
        endView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePicker picker = new DatePicker(Activities.getInstance().getActivity());
                picker.setRange(2018, DatesUtils.getNowYear());
                picker.setSelectedItem(endYear, endMonth, endDay);
                picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                    @Override
                    public void onDatePicked(String year, String month, String day) {
                        endTime = year + "-" + month + "-" + day;
                        endYear = Integer.parseInt(year);
                        endMonth = Integer.parseInt(month);
                        endDay = Integer.parseInt(day);
                        // Mirror of the start-picker check: an end earlier than the start pulls
                        // the start back to the same day.
                        if (DateFormatUtils.str2Long(startTime, false) > DateFormatUtils.str2Long(endTime, false)) {
                            startTime = endTime;
                            startDateLabel.setText(startTime);
                            startYear = Integer.parseInt(year);
                            startMonth = Integer.parseInt(month);
                            startDay = Integer.parseInt(day);
                        }
                        endDateLabel.setText(year + "-" + month + "-" + day);
                        applyPickedRange();
                        getReport(false);
                    }
                });
                picker.show();
            }
        });
    }

    /**
     * Builds one map for cupboard and one for take-out and hands both to a new GetReportUseCase.
     * With isToday true both maps stay empty and only the flag is passed; with false each map gets
     * startTime and endTime as epoch-millisecond strings read from the adapter's Dates once they
     * are widened to whole days.
     */
    private void getReport(boolean isToday) {
        Map<String, Object> para = new HashMap<>();
        Map<String, Object> takeOut = new HashMap<>();
        if (!isToday) {
            // These setters change the adapter's Date objects in place, in the local time zone.
            // Each day starts at 00:00:00 and ends at 23:59:59.
            adapter.cupboardStartDate.setHours(0);
            adapter.cupboardStartDate.setMinutes(0);
            adapter.cupboardStartDate.setSeconds(0);
            adapter.cupboardEndDate.setHours(23);
            adapter.cupboardEndDate.setMinutes(59);
            adapter.cupboardEndDate.setSeconds(59);
            adapter.takeOutStartDate.setHours(0);
            adapter.takeOutStartDate.setMinutes(0);
            adapter.takeOutStartDate.setSeconds(0);
            adapter.takeOutEndDate.setHours(23);
            adapter.takeOutEndDate.setMinutes(59);
            adapter.takeOutEndDate.setSeconds(59);
            para.put("startTime", "" + adapter.cupboardStartDate.getTime());
            para.put("endTime", "" + adapter.cupboardEndDate.getTime());
            takeOut.put("startTime", "" + adapter.takeOutStartDate.getTime());
            takeOut.put("endTime", "" + adapter.takeOutEndDate.getTime());
        }
        // A new use case replaces mUseCase on every call; its port reacts only to success and
        // failure.
        mUseCase = new GetReportUseCase(new GetReportOutputPort() {
            @Override
            public void startGetReport() {
            }

            @Override
            public void GetReportSuccess(List<ReportDto> reportDtos, boolean isToday) {
                // Replaces the whole list instead of merging into it; the callback's own isToday
                // argument is not used here.
                adapter.data = toViewModels(reportDtos);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void GetReportFailed(String errmsg) {
                // On failure the message is only shown as a toast, and the adapter keeps its
                // previous rows.
                ToastUtil.showToast(getContext(), errmsg);
            }

        });
        mUseCase.getReport(para, takeOut, isToday);
    }

    /**
     * Reloads with the adapter's current Dates, not today's.
     */
    @Override
    public void onRequest() {
        getReport(false);
    }

    /**
     * Writes the milliseconds parsed from the two strings into all four adapter Dates, so cupboard
     * and take-out always share one range; getReport then sets their times of day.
     */
    private void applyPickedRange() {
        long start = DateFormatUtils.str2Long(startTime, false);
        long end = DateFormatUtils.str2Long(endTime, false);
        adapter.cupboardStartDate.setTime(start);
        adapter.cupboardEndDate.setTime(end);
        adapter.takeOutStartDate.setTime(start);
        adapter.takeOutEndDate.setTime(end);
    }

    /**
     * Copies each ReportDto into a StatisticModel in list order; the counts are parsed with
     * Integer.parseInt, which throws NumberFormatException on null or non-numeric text, while the
     * amounts are copied as they are.
     */
    private List<StatisticModel> toViewModels(List<ReportDto> list) {
        List<StatisticModel> viewModels = new ArrayList<>();
        for (ReportDto orderRecord : list) {
            StatisticModel viewModel = new StatisticModel();
            viewModel.statisticType = orderRecord.statisticType;
            viewModel.putCount = Integer.parseInt(orderRecord.putCount);
            viewModel.totalCount = Integer.parseInt(orderRecord.totalCount);
            viewModel.putTotalAmount = orderRecord.putTotalAmount;
            viewModel.totalAmount = orderRecord.totalAmount;
            viewModels.add(viewModel);
        }
        return viewModels;
    }
}
