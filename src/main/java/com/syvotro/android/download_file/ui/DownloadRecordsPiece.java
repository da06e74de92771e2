/*
 * Shows download records as a paged list inside a GuiPiece. After layout inflation it sets up the
 * views, the close handler, the adapter and the scroll listener, and each time the piece is shown
 * it reloads the first page. Loading is handed to Executors.background, and the result is applied
 * to the adapter in an Executors.ui callback. When scrolling stops with the last row fully
 * visible, the next page is fetched using the current item count as its offset. The hasNext flag
 * and the generation counter, shared by refresh, nextPage and the scroll listener, prevent
 * duplicate page requests and drop pages that arrive after a reload.
 */
package com.syvotro.android.download_file.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.download_file.DownloadEntity;
import com.syvotro.android.download_file.manager.DownloadFileManager;
import com.melvenex.canteen.executor.singleton.Executors;
import com.melvenex.canteen.http.R;

import java.util.List;

public class DownloadRecordsPiece extends GuiPiece {

    private ImageView close;
    private RecyclerView recycler_view;
    private DownloadRecordsAdapter downloadRecordsAdapter;
    /**
     * One past the index of the last fully visible row; it is recomputed on every scroll and
     * compared with the item count.
     */
    private int lastItemPosition;
    /**
     * True while another page may exist; it starts true, but the first refresh overwrites it.
     */
    private boolean hasNext = true;
    /**
     * Counts applied reloads; a page request remembers this value and is dropped if a refresh has
     * landed since.
     */
    private int generation;

    @Override
    public int layout() {
        return R.layout.download_records_piece;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        // Views must be found before the listeners and the adapter are attached, hence this order.
        initView();
        initEvent();
        initRecycler();
        setScrollNextPage();
    }

    private void initRecycler() {
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        downloadRecordsAdapter = new DownloadRecordsAdapter();
        recycler_view.setAdapter(downloadRecordsAdapter);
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
                DownloadFileManager.getInstance().requestStopDownloadUi();
            }
        });
    }


    private void refresh(){
        Executors.getInstance().background(new Runnable() {
            @Override
            public void run() {
                // Offset 0 always asks for the first page, so a refresh replaces everything loaded
                // before.
                final List<DownloadEntity> all = DownloadFileManager.getInstance().getRecords(0);
                Executors.getInstance().ui(new Runnable() {
                    @Override
                    public void run() {
                        // a full page of 10 means more records may follow
                        hasNext = all.size() == 10;
                        // Bumping the counter here invalidates any nextPage still in flight, whose
                        // rows would otherwise be appended after this fresh first page.
                        generation++;
                        downloadRecordsAdapter.datas.clear();
                        downloadRecordsAdapter.datas.addAll(all);
                        downloadRecordsAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    private void nextPage() {
        // The number of rows already shown is the offset of the next page; for example, with 20
        // rows loaded it asks for records from offset 20.
        final int offset = downloadRecordsAdapter.datas.size();
        final int gen = generation;
        // Cleared before the request so that further idle scroll events cannot start a second load
        // of the same offset; the callback sets it again.
        hasNext = false;
        Executors.getInstance().background(new Runnable() {
            @Override
            public void run() {
                final List<DownloadEntity> show = DownloadFileManager.getInstance().getRecords(offset);
                Executors.getInstance().ui(new Runnable() {
                    @Override
                    public void run() {
                        // A refresh was applied after this request began, so these rows belong to
                        // the old list and are discarded.
                        if (gen != generation) {
                            return;
                        }
                        // A short page means the end was reached; for example, 4 rows stops any
                        // further paging.
                        hasNext = show.size() == 10;
                        downloadRecordsAdapter.datas.addAll(show);
                        downloadRecordsAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    private void initView() {
        close = findViewById(R.id.close);
        recycler_view = findViewById(R.id.recycler_view);
    }

    private void setScrollNextPage() {
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    int lastCompletelyVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                    int visibleItemCount = lastCompletelyVisibleItemPosition - firstVisibleItemPosition + 1;
                    // Adding the visible count back to the first index gives lastCompletelyVisible
                    // + 1; with rows 3 to 9 fully visible, this yields 10.
                    lastItemPosition = firstVisibleItemPosition + visibleItemCount;
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more only when scrolling has stopped, the last loaded row is fully on
                // screen and more may exist. With 10 rows and the last one visible, 10 == 10
                // triggers nextPage.
                if (
                        newState == RecyclerView.SCROLL_STATE_IDLE &&
                                lastItemPosition == downloadRecordsAdapter.getItemCount() && hasNext
                ) {
                    nextPage();
                }
            }
        });
    }

}
