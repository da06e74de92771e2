/*
 * Shows saved HTTP test runs in a list, either all of them or those for a chosen day, and opens a
 * result screen for a tapped run. onCreateView binds the views, builds the adapter and runs a
 * first unfiltered load, then wires the listeners; that order matters because the item listener is
 * attached only when the adapter already exists. The picked day lives in the date field: the date
 * row sets it, the clear button resets it, and loadData reads it. Each load shows a loading dialog
 * and queries the database gateway on a background thread. Back on the UI thread it switches
 * between the list and an empty image, then removes the dialog.
 */
package com.syvotro.android.http_test.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.calendar.CalendarCallback;
import com.syvotro.android.calendar.Calendars;
import com.syvotro.android.http_test.database.HttpTestDatabaseGateway;
import com.syvotro.android.http_test.model.HttpTestModel;
import com.syvotro.android.http_test.ui.adapter.HttpTestAdapter;
import com.syvotro.android.loading_dialog.LoadingDialogPiece;
import com.melvenex.canteen.executor.singleton.Executors;
import com.melvenex.canteen.http.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HttpTestHistoryPiece extends GuiPiece {

    private LoadingDialogPiece loadingDialogPiece;
    private LinearLayout llHttpTestHistoryPieceDate;
    private TextView tvHttpTestHistoryPieceDate;
    private TextView tvHttpTestHistoryPieceClear;
    private TextView tvHttpTestHistoryPieceSearch;
    private TextView tvHttpTestResultPieceBack;
    private RecyclerView rvHttpTestHistoryPieceList;
    private ImageView ivHttpTestHistoryPieceEmpty;
    /**
     * Formats only the day part for the date label, with zero-padded month and day.
     */
    private final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Null means no day filter: loadData then fetches every record, and the label shows the
     * placeholder prompt.
     */
    private Date date;
    private HttpTestAdapter httpTestAdapter;

    @Override
    public int layout() {
        return R.layout.http_test_history_piece;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        initView();
        initData();
        initListener();
    }

    private void initView() {

        llHttpTestHistoryPieceDate = findViewById(R.id.ll_http_test_history_piece_date);
        tvHttpTestHistoryPieceDate = findViewById(R.id.tv_http_test_history_piece_date);
        tvHttpTestHistoryPieceClear = findViewById(R.id.tv_http_test_piece_piece_clear);
        tvHttpTestHistoryPieceSearch = findViewById(R.id.tv_http_test_piece_piece_search);
        tvHttpTestResultPieceBack = findViewById(R.id.tv_http_test_result_piece_back);
        rvHttpTestHistoryPieceList = findViewById(R.id.rv_http_test_history_piece_list);
        ivHttpTestHistoryPieceEmpty = findViewById(R.id.iv_http_test_history_piece_empty);

    }

    private void initData() {
        // One dialog instance is reused by every load; it is added before each query and removed
        // when the results arrive.
        loadingDialogPiece = new LoadingDialogPiece("正在查询历史请求记录...");
        tvHttpTestHistoryPieceDate.setText("点击选择日期");
        rvHttpTestHistoryPieceList.setLayoutManager(new LinearLayoutManager(getContext()));
        rvHttpTestHistoryPieceList.setHasFixedSize(true);
        httpTestAdapter = new HttpTestAdapter();
        rvHttpTestHistoryPieceList.setAdapter(httpTestAdapter);
        // The first load runs while date is still null, so the list starts with all records.
        loadData();
    }


    private void initListener() {

        tvHttpTestResultPieceBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove(Result.CANCEL);
            }
        });
        llHttpTestHistoryPieceDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens on the current pick, or on today when none is set. Picking a day only
                // updates the field and the label; the list is not refreshed until search is
                // tapped.
                Calendars.getInstance().show(date == null ? new Date() : date, 4, getBox(), new CalendarCallback() {

                    @Override
                    public void onDatePicked(Date newDate) {
                        date = newDate;
                        tvHttpTestHistoryPieceDate.setText(simpleDateFormat.format(newDate));
                    }

                });
            }
        });
        tvHttpTestHistoryPieceSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        tvHttpTestHistoryPieceClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing drops the filter and reloads straight away, unlike picking a day.
                date = null;
                tvHttpTestHistoryPieceDate.setText("点击选择日期");
                loadData();
            }
        });

        // The adapter is created in initData, which runs before this method, so the item listener
        // is attached here.
        if (null != httpTestAdapter) {

            httpTestAdapter.setOnClickItemListener(new HttpTestAdapter.OnClickItemListener() {
                @Override
                public void onClick(HttpTestModel httpTestModel, int position) {

                    // Each tapped record opens its own result screen on top of this one; null
                    // items are ignored.
                    if (null != httpTestModel) {
                        add(new HttpTestResultPiece(httpTestModel));
                    }

                }
            });

        }


    }

    private void loadData() {
        // Adding the dialog is posted to the UI thread, like the later view updates.
        Executors.getInstance().ui(new Runnable() {
            @Override
            public void run() {
                if (loadingDialogPiece != null) {
                    add(loadingDialogPiece);
                }
            }
        });

        // The query runs on a worker thread; the visibility changes and the removal of the
        // loading dialog are posted back to the UI thread once it ends.
        final Date queryDate = date;
        Executors.getInstance().background(new Runnable() {
            @Override
            public void run() {
                final List<HttpTestModel> list;

                // Reads the value captured before the worker started, so a day picked during the
                // query does not change this load.
                if (null == queryDate) {

                    list = HttpTestDatabaseGateway.getInstance().getALLData();

                } else {
                    list = HttpTestDatabaseGateway.getInstance().findDate(queryDate);
                }

                Executors.getInstance().ui(new Runnable() {
                    @Override
                    public void run() {
                        // A null or empty result shows the empty image and hides the list; the
                        // adapter keeps its previous rows, but they are not visible.
                        if (null != list && list.size() > 0) {

                            ivHttpTestHistoryPieceEmpty.setVisibility(View.GONE);
                            rvHttpTestHistoryPieceList.setVisibility(View.VISIBLE);
                            if (null != httpTestAdapter) {
                                httpTestAdapter.setData(list);
                            }

                        } else {
                            ivHttpTestHistoryPieceEmpty.setVisibility(View.VISIBLE);
                            rvHttpTestHistoryPieceList.setVisibility(View.GONE);
                        }

                        // The dialog is removed on both branches, so any returned result closes
                        // it.
                        if (loadingDialogPiece != null) {
                            loadingDialogPiece.remove();
                        }
                    }
                });
            }
        });

    }


}
