/*
 * Runs a repeated HTTP request test against one URL, or replays a past run from the request log,
 * and shows the tallies on one results screen. The second constructor sets isNeedTest, so initData
 * calls testHttp, which sends the requests one after another on the network executor. The first
 * constructor takes a saved HttpTestModel, so initData calls loadLocalData, which reads log rows
 * by tag on the background executor. Both paths update the same counter fields off the UI thread
 * and post refreshData to redraw them. A loading dialog is shown during the work and removed when
 * it finishes.
 */
package com.syvotro.android.http_test.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.http_logger.HttpLogDatabaseGateway;
import com.syvotro.android.http_logger.HttpLogEntity;
import com.syvotro.android.http_logger.ui.HttpLogPiece;
import com.syvotro.android.http_test.database.HttpTestDatabaseGateway;
import com.syvotro.android.http_test.model.ErrorMsgModel;
import com.syvotro.android.http_test.model.HttpTestModel;
import com.syvotro.android.loading_dialog.LoadingDialogPiece;
import com.melvenex.canteen.executor.singleton.Executors;
import com.melvenex.canteen.http.HttpMethod;
import com.melvenex.canteen.http.R;
import com.melvenex.canteen.http.request.HttpRequest;
import com.melvenex.canteen.http.request.HttpRequestConfig;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One screen serves both modes. Which mode runs depends on the constructor used, and initData
 * reads that choice once from isNeedTest.
 */
public class HttpTestResultPiece extends GuiPiece {
    // 控件
    private LinearLayout llHttpTestResultPieceTop;
    private TextView tvHttpTestResultPieceLabel;
    private TextView tvHttpTestResultPieceBack;
    private TextView tvHttpTestResultPieceServer;
    private TextView tvHttpTestResultPieceSettingCount;
    private TextView tvHttpTestResultPieceCount;
    private TextView tvHttpTestResultPieceCountSuccess;
    private TextView tvHttpTestResultPieceCountFailed;
    private TextView tvHttpTestResultPieceStatisticsErrorCode;
    private TextView tvHttpTestResultPieceMoreThanThreeSeconds;
    private TextView tvHttpTestResultPieceAverageTime;
    private TextView tvHttpTestResultPieceMaxTime;
    private TextView tvHttpTestResultPieceMinTime;
    private TextView tvHttpTestResultPieceDetail;

    // 参数
    private HttpTestModel httpTestModel;
    private HttpMethod httpMethod;
    private String url;
    /**
     * In test mode, this is the number of requests to send. In history mode, loadLocalData
     * overwrites it with the number of log rows found for the tag.
     */
    private int count; // 需要测试的总次数
    private boolean isNeedTest;

    // 当次数据
    private int totalCount; // 已经完成的总共请求次数
    private int totalSuccess; // 成功次数
    private int totalFailed; // 失败次数
    /**
     * This set is synchronized because the network or background thread adds to it while the UI
     * thread reads it through toString in refreshData.
     */
    private Set<ErrorMsgModel> errCodeList = Collections.synchronizedSet(new HashSet<ErrorMsgModel>());
    private int threeSecondsCount; // 3秒以上耗时次数
    /**
     * Despite its name, this holds the sum of all durations. refreshData divides it by totalCount
     * only when the text is shown.
     */
    private long averageTime; // 累计耗时，用于计算平均耗时
    private long maxTime; // 最长耗时，毫秒
    /**
     * Zero means no sample yet, so the first duration always replaces it.
     */
    private long minTime; // 最短耗时，毫秒

    // 等待框
    private LoadingDialogPiece loadingDialogPiece;
    /**
     * One tag links a test run to its log rows. Requests are sent with it, loadLocalData queries
     * findTag with it, and the detail button passes it to HttpLogPiece.
     */
    private String tag;

    /**
     * Opens a past result. No requests are sent, and url and count stay unset until loadLocalData
     * fills the labels.
     */
    public HttpTestResultPiece(HttpTestModel httpTestModel) {
        this.httpTestModel = httpTestModel;
        isNeedTest = false;
    }

    /**
     * Starts a new test. A null httpMethod is later treated as GET, and a count of zero or less
     * makes testHttp do nothing.
     */
    public HttpTestResultPiece(HttpMethod httpMethod, String url, int count) {
        this.url = url;
        this.count = count;
        this.httpMethod = httpMethod;
        isNeedTest = true;
    }

    @Override
    public int layout() {
        return R.layout.http_test_result_piece;
    }

    @Override
    public void onCreateView(final ViewGroup parent, final Context context) {
        super.onCreateView(parent, context);

        // initView must run first, because initData writes text into the views it looks up.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        llHttpTestResultPieceTop = findViewById(R.id.ll_http_test_result_piece_top);
        tvHttpTestResultPieceLabel = findViewById(R.id.tv_http_test_result_piece_label);
        tvHttpTestResultPieceBack = findViewById(R.id.tv_http_test_result_piece_back);
        tvHttpTestResultPieceServer = findViewById(R.id.tv_http_test_result_piece_server);
        tvHttpTestResultPieceSettingCount = findViewById(R.id.tv_http_test_result_piece_setting_count);
        tvHttpTestResultPieceCount = findViewById(R.id.tv_http_test_result_piece_count);
        tvHttpTestResultPieceCountSuccess = findViewById(R.id.tv_http_test_result_piece_count_success);
        tvHttpTestResultPieceCountFailed = findViewById(R.id.tv_http_test_result_piece_count_failed);
        tvHttpTestResultPieceStatisticsErrorCode = findViewById(R.id.tv_http_test_result_piece_statistics_error_code);
        tvHttpTestResultPieceMoreThanThreeSeconds = findViewById(R.id.tv_http_test_result_piece_more_than_three_seconds);
        tvHttpTestResultPieceAverageTime = findViewById(R.id.tv_http_test_result_piece_average_time);
        tvHttpTestResultPieceMaxTime = findViewById(R.id.tv_http_test_result_piece_max_time);
        tvHttpTestResultPieceMinTime = findViewById(R.id.tv_http_test_result_piece_min_time);
        tvHttpTestResultPieceDetail = findViewById(R.id.tv_http_test_result_piece_detail);
    }

    private void initData() {
        loadingDialogPiece = new LoadingDialogPiece("");
        // In history mode url is still null and count is 0 here. loadLocalData rewrites both
        // labels from the log rows.
        tvHttpTestResultPieceServer.setText("目标Url：" + url);
        tvHttpTestResultPieceSettingCount.setText("目标请求次数：" + count);

        if (isNeedTest) {
            // 发起请求测试，tag 需在请求开始前生成
            tag = System.currentTimeMillis() + "";
            // testHttp only queues work on the network executor and returns at once; it shows the
            // dialog itself before the requests are queued.
            testHttp();
        } else {
            // 从数据库取出数据
            if (null != httpTestModel) {
                tag = httpTestModel.getTag();
                // The title shows the saved model's date. testHttp stored that date from the
                // numeric tag, i.e. the start time in milliseconds.
                tvHttpTestResultPieceLabel.setText("HTTP请求测试结果（" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(httpTestModel.getDate()) + "）");

                loadLocalData();
            }
        }
    }

    private void initListener() {
        tvHttpTestResultPieceBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                remove();
            }
        });

        tvHttpTestResultPieceDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Opens the request log list for this run's tag, so the per-request rows behind
                // the totals can be inspected.
                add(new HttpLogPiece(tag + ""));
            }
        });
    }

    /**
     * Resets every tally before a new run, so one piece instance can be reused without stale
     * numbers. minTime goes back to its zero "unset" value.
     */
    private void clear() {
        totalCount = 0; // 已经完成的总共请求次数
        totalSuccess = 0; // 成功次数
        totalFailed = 0; // 失败次数
        if (null != errCodeList) {
            errCodeList.clear();
        }
        threeSecondsCount = 0; // 3秒以上耗时次数
        averageTime = 0; // 累计耗时
        maxTime = 0; // 最长耗时，毫秒
        minTime = 0; // 最短耗时，毫秒
    }

    /**
     * Posts to the UI executor, so it can be called from any thread. It reads the shared counters
     * as they are at the moment it runs.
     */
    private void refreshData() {
        Executors.getInstance().ui(new Runnable() {
            @Override
            public void run() {
                tvHttpTestResultPieceCount.setText("累计请求次数：" + totalCount);
                if (null != loadingDialogPiece) {
                    loadingDialogPiece.setMessage("正在测试请求（" + totalCount + " / " + count + "）");
                }

                tvHttpTestResultPieceCountSuccess.setText("累计成功次数：" + totalSuccess);
                tvHttpTestResultPieceCountFailed.setText("累计失败次数：" + totalFailed);
                tvHttpTestResultPieceMoreThanThreeSeconds.setText("累计出现3秒以上耗时次数：" + threeSecondsCount);

                // This guard skips the division when nothing has finished yet, which avoids
                // dividing by zero. Example: durations 120, 340 and 95 ms sum to 555, and 555/3
                // gives 185 using integer division.
                if (averageTime > 0 && totalCount > 0 ) {
                    tvHttpTestResultPieceAverageTime.setText("平均耗时：" + (averageTime/totalCount) + "（毫秒）");
                }
                tvHttpTestResultPieceMaxTime.setText("最长耗时：" + maxTime + "（毫秒）");
                tvHttpTestResultPieceMinTime.setText("最短耗时：" + minTime + "（毫秒）");

                if (null != errCodeList) {
                    tvHttpTestResultPieceStatisticsErrorCode.setText("错误详情统计：" + errCodeList.toString());
                }
            }
        });
    }

    /**
     * Dialog setup is posted to the UI thread because loadLocalData calls this from the background
     * executor.
     */
    private void showLoadingDialogPiece() {
        if (null != loadingDialogPiece) {
            Executors.getInstance().ui(new Runnable() {
                @Override
                public void run() {
                    loadingDialogPiece.setMessage("正在测试请求（" + 0 + "/" + count + "）");
                    add(loadingDialogPiece);
                }
            });
        }
    }

    // 按设定次数发起网络请求并统计结果
    private void testHttp() {
        // If the URL is null or empty, or count is zero or less, nothing happens: no reset, no
        // dialog, no saved result.
        if (null != url && url.length() > 0 && count > 0) {
            clear();
            showLoadingDialogPiece();

            Executors.getInstance().network(new Runnable() {
                @Override
                public void run() {
                    // Requests run strictly in sequence. Each request call returns its
                    // StringResponse before the next request starts, so durations do not overlap.
                    for (int i = 0; i < count; i++) {
                        // databaseLog(true) with the run's tag writes each request to the log
                        // database that loadLocalData and HttpLogPiece later read. The
                        // "Connection: close" header asks the server to close the connection after
                        // each response.
                        StringResponse stringResponse = HttpTools.getInstance().request(HttpRequest.create()
                                .httpMethod(null == httpMethod ? HttpMethod.GET : httpMethod)
                                .url(url)
                                .tag(tag + "")
                                .header("Connection", "close")
                                .build(),
                                HttpRequestConfig.create()
                                        .databaseLog(true)
                                        .log(false)
                                        .timeout(60 * 1000L)
                                        .dnsTimeout(30 * 1000L)
                                        .connectTimeout(60 * 1000L)
                                        .build());

                        // Only status 200 counts as success. Any other code, including other 2xx
                        // codes, adds to totalFailed and records its code and errors.
                        if (stringResponse.httpCode == 200) {
                            totalSuccess++;
                        } else {
                            totalFailed++;
                            if (null != errCodeList) {
                                errCodeList.add(new ErrorMsgModel(stringResponse.httpCode, stringResponse.getErrors()));
                            }
                        }

                        totalCount++;
                        // 记录耗时
                        long actualDuration = stringResponse.duration;
                        averageTime += actualDuration;
                        // 3秒
                        if (actualDuration > (3 * 1000)) {
                            threeSecondsCount++;
                        }
                        // 最长耗时
                        if (actualDuration > maxTime) {
                            maxTime = actualDuration;
                        }
                        // 最短耗时
                        if (minTime == 0 || actualDuration < minTime) {
                            minTime = actualDuration;
                        }

                        Executors.getInstance().ui(new Runnable() {
                            @Override
                            public void run() {
                                refreshData();
                            }
                        });
                    }

                    // Runs once after the loop ends, which closes the dialog and saves a summary
                    // row. The row stores the configured count, not the number of successes.
                    Executors.getInstance().ui(new Runnable() {
                        @Override
                        public void run() {
                            // 关闭等待框
                            if (null != loadingDialogPiece) {
                                loadingDialogPiece.remove();
                            }

                            // 存储测试结果
                            HttpTestModel httpTestModel = new HttpTestModel();
                            httpTestModel.setUrl(url);
                            httpTestModel.setCount(count + "");
                            httpTestModel.setTag(tag + "");
                            // The tag is the start time in milliseconds from initData, so this
                            // check normally passes. The date is then the moment the run began.
                            if (null != tag && tag.length() > 0 && isNumeric(tag)) {
                                httpTestModel.setDate(Long.parseLong(tag));
                            }
                            httpTestModel.setRequestType((null == httpMethod ? HttpMethod.GET : httpMethod).name());
                            HttpTestDatabaseGateway.getInstance().insert(httpTestModel);
                        }
                    });
                }
            });
        }
    }

    // 从请求日志数据库统计历史测试结果
    private void loadLocalData() {
        // Reads the log on the background executor so the database query stays off the UI thread.
        // The counters are cleared only by testHttp, so this path adds to whatever they already
        // hold.
        Executors.getInstance().background(new Runnable() {
            @Override
            public void run() {
                if (null == httpTestModel) {
                    return;
                }

                String tag = httpTestModel.getTag();
                // An empty tag returns early, before the dialog is shown, so the screen keeps its
                // initial labels.
                if (null == tag || tag.length() <= 0) {
                    return;
                }

                final List<HttpLogEntity> httpLogEntityList = HttpLogDatabaseGateway.getInstance().findTag(tag);
                if (null == httpLogEntityList) {
                    return;
                }

                // count includes null rows, but those rows are skipped below, so totalCount can
                // end lower than count.
                count = httpLogEntityList.size();
                showLoadingDialogPiece();

                for (final HttpLogEntity httpLogEntity : httpLogEntityList) {
                    if (null == httpLogEntity) {
                        continue;
                    }

                    // Each row repaints the URL label, so the last row's URL is the one left on
                    // screen.
                    Executors.getInstance().ui(new Runnable() {
                        @Override
                        public void run() {
                            tvHttpTestResultPieceServer.setText("目标Url：" + httpLogEntity.getUrl());
                            tvHttpTestResultPieceSettingCount.setText("目标请求次数：" + count);
                        }
                    });

                    if (httpLogEntity.getCode() == 200) {
                        totalSuccess++;
                    } else {
                        totalFailed++;
                        if (null != errCodeList) {
                            // Log rows carry only a status code here, so the error message is
                            // recorded as null.
                            errCodeList.add(new ErrorMsgModel(httpLogEntity.getCode(), null));
                        }
                    }

                    totalCount++;
                    // 记录耗时
                    long actualDuration = httpLogEntity.getDuration();
                    averageTime += actualDuration;
                    // 3秒
                    if (actualDuration > (3 * 1000)) {
                        threeSecondsCount++;
                    }
                    // 最长耗时
                    if (actualDuration > maxTime) {
                        maxTime = actualDuration;
                    }
                    // 最短耗时
                    if (minTime == 0 || actualDuration < minTime) {
                        minTime = actualDuration;
                    }

                    Executors.getInstance().ui(new Runnable() {
                        @Override
                        public void run() {
                            refreshData();
                        }
                    });
                }

                // Removes the dialog only after every row has been tallied. This runnable is
                // queued after each row's refreshData post.
                Executors.getInstance().ui(new Runnable() {
                    @Override
                    public void run() {
                        // 关闭等待框
                        if (null != loadingDialogPiece) {
                            loadingDialogPiece.remove();
                        }

                    }
                });
            }
        });
    }

    /**
     * Returns true for an empty string, which is why the caller checks length first.
     * Character.isDigit also accepts non-ASCII digits.
     */
    private boolean isNumeric(String str) {
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
