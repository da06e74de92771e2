/*
 * Lists logged HTTP calls either for one tag or within a chosen date range, and loads more rows
 * when the user scrolls to the end. onCreateView finds the views, hides the top bar in tag mode,
 * sets the click handlers and the adapter, and then adds the scroll listener. Each time the piece
 * is shown, refresh reloads the first batch. The date pickers only store startTime and endTime,
 * and search or clear call refresh to apply them. Paging shares two fields: hasNext says whether
 * the last query came back full, and lastItemPosition is updated on every scroll.
 */
package com.syvotro.android.http_logger.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.calendar.CalendarCallback;
import com.syvotro.android.calendar.Calendars;
import com.syvotro.android.http_logger.HttpLogDatabaseGateway;
import com.syvotro.android.http_logger.HttpLogEntity;
import com.melvenex.canteen.http.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HttpLogPiece extends GuiPiece {

    private ImageView close;
    private RecyclerView recycler_view;
    private TextView choose_start_time;
    private TextView choose_end_time;
    private TextView clear;
    private TextView search;
    private LinearLayout llSearchTop;

    private HttpLogAdapter httpLogAdapter;

    private final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd ");
    /**
     * Holds one past the index of the last completely visible row, which the scroll listener
     * compares with the item count to detect the end of the list.
     */
    private int lastItemPosition;
    private boolean hasNext = true;
    /**
     * Both bounds are 0 until a day is picked, and again after clear; findByTime receives them as
     * they are.
     */
    private long startTime;
    private long endTime;
    private String tag;

    public HttpLogPiece() {
    }

    public HttpLogPiece(String tag) {
        this.tag = tag;
    }

    @Override
    public int layout() {
        return R.layout.log_piece;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);

        initView();

        initData();

        initEvent();

        // refresh and the scroll listener both read httpLogAdapter, so it must be created before
        // either can run.
        initRecycler();

        setScollNextPage();
    }

    private void initRecycler() {
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        httpLogAdapter = new HttpLogAdapter();
        recycler_view.setAdapter(httpLogAdapter);
    }

    @Override
    public void onShown() {
        super.onShown();
        refresh();
    }

    private void initEvent() {
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HttpLogPiece.this.remove();
            }
        });

        choose_start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking a day only updates startTime and the label; nothing reloads until search
                // is tapped.
                Calendars.getInstance().show(new CalendarCallback() {
                    @Override
                    public void onDatePicked(Date date) {
                        //起始时间
                        startTime = getTodayZero(date);
                        choose_start_time.setText(simpleDateFormat.format(date));
                    }
                });
            }
        });

        choose_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The end bound is one full day after the start-of-day value, so the picked day
                // itself is inside the range.
                Calendars.getInstance().show(new CalendarCallback() {
                    @Override
                    public void onDatePicked(Date date) {
                        //结束时间
                        endTime = getTodayFinal(date);
                        choose_end_time.setText(simpleDateFormat.format(date));
                    }
                });
            }
        });

        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting both bounds to 0 and reloading goes back to the unfiltered query, and
                // the labels return to their placeholder texts.
                endTime = 0;
                startTime = 0;
                choose_start_time.setText("选择开始时间");
                choose_end_time.setText("选择结束时间");
                refresh();
            }
        });

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
    }

    private void refresh() {
        List<HttpLogEntity> show;
        // With a non-empty tag the date bounds are ignored and hasNext is false, so the scroll
        // listener never calls nextPage.
        if (tag != null && tag.length() > 0) {
            show = HttpLogDatabaseGateway.getInstance().findTag(tag);
            hasNext = false;
        } else {
            show = HttpLogDatabaseGateway.getInstance().findByTime(startTime, endTime);
            // Exactly 500 rows means the batch was full and more may follow: 500 rows sets hasNext
            // to true, and 437 rows sets it to false.
            hasNext = show.size() == 500;
        }

        httpLogAdapter.datas.clear();
        if (show != null) {
            httpLogAdapter.datas.addAll(show);
        }

        httpLogAdapter.notifyDataSetChanged();
    }

    private void nextPage() {
        try {
            if (httpLogAdapter != null && httpLogAdapter.datas != null && httpLogAdapter.datas.size() > 0) {
                // The next batch keeps startTime as the lower bound and uses the start time of the
                // last row already loaded as the upper bound, so it continues from where the list
                // ends.
                List<HttpLogEntity> logEntities = HttpLogDatabaseGateway.getInstance().findByTime(startTime, httpLogAdapter.datas.get(httpLogAdapter.datas.size() - 1).getStartTime());

                hasNext = logEntities.size() == 500;
                //更新适配器
                int before = httpLogAdapter.datas.size();
                httpLogAdapter.datas.addAll(logEntities);

                // Only the appended range is announced: with 500 rows loaded and 500 new ones,
                // positions 500 to 999 are reported as inserted.
                httpLogAdapter.notifyItemRangeInserted(before, logEntities.size());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public long getTodayZero(Date date) {
        // Rounds down to a multiple of 86,400,000 ms and then subtracts 28,800,000 ms; for example
        // 90,000,000 becomes 86,400,000 and then 57,600,000.
        return (date.getTime() - date.getTime() % (60 * 60 * 1000 * 24) - 28800000);
    }

    public long getTodayFinal(Date date) {
        // Returns the same start value plus one day, so 90,000,000 gives 57,600,000 + 86,400,000 =
        // 144,000,000.
        return (date.getTime() - date.getTime() % (60 * 60 * 1000 * 24) - 28800000 + 60 * 60 * 1000 * 24 * 1);
    }

    private void initView() {
        close = (ImageView) findViewById(R.id.close);
        llSearchTop = (LinearLayout) findViewById(R.id.ll_log_piece_top);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        choose_start_time = (TextView) findViewById(R.id.choose_start_time);
        choose_end_time = (TextView) findViewById(R.id.choose_end_time);
        clear = (TextView) findViewById(R.id.clear);
        search = (TextView) findViewById(R.id.search);
    }

    private void initData() {
        // A non-empty tag hides the top bar, which matches refresh ignoring the date bounds in
        // that mode.
        if (tag != null && tag.length() > 0) {
            llSearchTop.setVisibility(View.GONE);
        } else {
            llSearchTop.setVisibility(View.VISIBLE);
        }
    }

    private void setScollNextPage() {
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Loads the next page only when scrolling has stopped, the last row is fully
                // visible and the previous query came back full.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastItemPosition == httpLogAdapter.getItemCount() && hasNext) {
                    nextPage();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    int lastItemPosition1 = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                    // This reduces to the last completely visible index + 1. If rows 10 to 19 are
                    // fully visible, the result is 20, which equals the item count when row 19 is
                    // the last row. If no row is fully visible (-1), the result is 0.
                    lastItemPosition = firstItemPosition + (lastItemPosition1 - firstItemPosition + 1);
                }
            }
        });
    }
}
