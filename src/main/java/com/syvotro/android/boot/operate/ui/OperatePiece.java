/*
 * Builds an operating dashboard screen from two server requests. On creation it finds its views,
 * wires the click handlers, then starts the home-data and business-analysis use cases, which
 * report back through the two output-port interfaces this class implements. Each start callback
 * shows one shared loading dialog in box 0. Each success or failure callback removes that dialog,
 * then fills the totals, the line chart, the ring pie chart and a top-four rank list, or shows a
 * toast. The refresh icon re-runs both requests, and the detail labels push briefing or sales
 * pieces onto box 0.
 */
package com.syvotro.android.boot.operate.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.syvotro.android.boot.R;
import com.syvotro.android.boot.home.entity.HomeDataEntity;
import com.syvotro.android.boot.home.gateway.HttpGetHomeDataGateway;
import com.syvotro.android.boot.home.interactor.HomeDataUseCase;
import com.syvotro.android.boot.home.interactor.IHomeDataOutputPort;
import com.syvotro.android.boot.loading.LoadingDialog;
import com.syvotro.android.boot.operate.entity.BusinessAnalysisDataResEntity;
import com.syvotro.android.boot.operate.entity.ReportDataRankResEntity;
import com.syvotro.android.boot.operate.entity.ReportTradeDataResEntity;
import com.syvotro.android.boot.operate.gateway.HttpGetBusinessAnalysisGateway;
import com.syvotro.android.boot.operate.interactor.BusinessAnalysisUseCase;
import com.syvotro.android.boot.operate.interactor.IBusinessAnalysisOutputPort;
import com.syvotro.android.boot.utils.CommonUtils;
import com.syvotro.android.boot.utils.DateFormatUtils;
import com.syvotro.android.boot.utils.ToastUtil;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.ArrayList;
import java.util.List;

public class OperatePiece extends GuiPiece implements IBusinessAnalysisOutputPort , IHomeDataOutputPort {


    private ShopSellRankAdapter adapter;
    private BusinessAnalysisUseCase businessAnalysisUseCase;
    private View mRefresh;
    private TextView mTv_total_amount;
    private TextView mTv_receipt_amount;
    private TextView mTv_receipt_count;
    private TextView mTv_refund_amount;
    private TextView mTv_refund_count;
    /**
     * Null until initNetWork runs; the refresh listener reads it only when tapped, so it depends
     * on onCreateView having finished.
     */
    private HomeDataUseCase mDataUseCase;
    private RecyclerView mRecyclerView;
    private TextView mTv_section_one_amount;
    private TextView mTv_section_one_rate;
    private LineChart mLineChart;
    private LineChartManager mLineChartManager;
    private PieChart mPieChart;
    private PieChartManager mPieChartManager;
    private TextView tv_section_detail_one;
    private TextView tv_section_detail_two;
    private TextView tv_section_detail_three;
    /**
     * Created on the first start callback and then reused by both requests, so both add and remove
     * the same dialog instance.
     */
    private LoadingDialog mLoadingDialog;

    /**
     * The order matters: initAction attaches listeners to views that initView looks up, and the
     * callbacks started by initNetWork write into those same views.
     */
    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        initView();
        initAction();
        initNetWork();
    }

    @Override
    public int layout() {
        return R.layout.operate_piece;
    }

    /**
     * The recycler uses a vertical linear layout with a ShopSellRankAdapter, whose list is
     * replaced on every business-analysis success.
     */
    private void initView() {
        mRefresh = view.findViewById(R.id.iv_operate_top_refresh);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_operate_rate);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ShopSellRankAdapter();
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(adapter);
        mTv_total_amount = (TextView) view.findViewById(R.id.tv_operate_top_total_amount);
        mTv_receipt_amount = (TextView)view.findViewById(R.id.tv_operate_receipt_amount);
        mTv_receipt_count = (TextView)view.findViewById(R.id.tv_operate_receipt_count);
        mTv_refund_amount = (TextView)view.findViewById(R.id.tv_operate_refund_amount);
        mTv_refund_count = (TextView)view.findViewById(R.id.tv_operate_refund_count);
        mTv_section_one_amount = (TextView)view.findViewById(R.id.tv_section_one_amount);
        mTv_section_one_rate = (TextView)view.findViewById(R.id.tv_section_one_rate);
        tv_section_detail_one = (TextView)view.findViewById(R.id.tv_section_detail_one);
        tv_section_detail_two = (TextView)view.findViewById(R.id.tv_section_detail_two);
        tv_section_detail_three = (TextView)view.findViewById(R.id.tv_section_detail_three);
        mLineChart = view.findViewById(R.id.line_chart);
        mPieChart = view.findViewById(R.id.pie_chart);
    }

    private void initAction() {
        // Re-runs both requests with the use cases built in initNetWork; each call goes through
        // its start, success or failure callbacks again.
        mRefresh.setOnClickListener(view -> {
            //首页数据获取
            mDataUseCase.getHomeData();
            //获取经营数据
            businessAnalysisUseCase.getBusinessAnalysis();
        });

        tv_section_detail_one.setOnClickListener(view ->{
            Boxes.getInstance().getBox(0).add(new BriefingPiece());
        });

        // The two sales labels open the same piece type and differ only in the int passed to
        // SalesPiece.
        tv_section_detail_two.setOnClickListener(view ->{
            Boxes.getInstance().getBox(0).add(new SalesPiece(0));
        });

        tv_section_detail_three.setOnClickListener(view ->{
            Boxes.getInstance().getBox(0).add(new SalesPiece(1));
        });

    }

    @Override
    public boolean back() {
        return true;
    }

    /**
     * Each use case gets this class as its output port, so results come back through the callbacks
     * below; both gateways share the HttpTools singleton.
     */
    private void initNetWork(){
        //首页数据获取
        mDataUseCase = new HomeDataUseCase(new HttpGetHomeDataGateway(HttpTools.getInstance()), this);
        mDataUseCase.getHomeData();

        //获取经营数据
        businessAnalysisUseCase = new BusinessAnalysisUseCase(new HttpGetBusinessAnalysisGateway(HttpTools.getInstance()), this);
        businessAnalysisUseCase.getBusinessAnalysis();

    }

    @Override
    public void startGetBusinessAnalysis() {
        if (mLoadingDialog == null){
            mLoadingDialog = new LoadingDialog();
        }
        Boxes.getInstance().getBox(0).add(mLoadingDialog);

    }

    @Override
    public void getBusinessAnalysisSuccess(BusinessAnalysisDataResEntity response) {
        // The dialog is removed before the null check, so a null response still hides the spinner.
        if (mLoadingDialog != null){
            Boxes.getInstance().getBox(0).remove(mLoadingDialog);
        }

        // A null response leaves whatever the views showed before.
        if (response != null){
            //今日收款总额
            mTv_section_one_amount.setText("￥" + CommonUtils.parseAmountNumber(response.receiveSumAmountToday.longValue() / 100.0));
            //环比数据
            mTv_section_one_rate.setText((response.ratioOverYesterday > 0? "+" :"")+ (response.ratioOverYesterday == 0? "0":response.ratioOverYesterday) + "%");

            // A new manager is made on every success, which re-applies the chart setup to the same
            // LineChart.
            mLineChartManager = new LineChartManager(mLineChart);

            List<Float> valueList= new ArrayList<>();

            List<String> dateList = new ArrayList<>();

            for (ReportTradeDataResEntity reportTradeDataResEntity : response.reportTradeDataList) {

                // Float division turns cents into yuan (2550 becomes 25.5), and each point gets a
                // month-day label from its timestamp; setXAxisData then receives one label per
                // point.
                valueList.add(reportTradeDataResEntity.receiveAmount.floatValue() / 100);
                dateList.add( DateFormatUtils.timestampToStr_MD(reportTradeDataResEntity.date.longValue()));
            }
            mLineChartManager.showLineChart(valueList, "", Color.parseColor("#488DFB"));
            mLineChartManager.setXAxisData(dateList,dateList.size());
            mLineChartManager.setMarkerView(getContext());


            //营业综合分析饼状图
            mPieChartManager= new PieChartManager(mPieChart);
            List<PieEntry> yvals = new ArrayList<>();
            yvals.add(new PieEntry((response.reportDataAnalysisRes.alipayAmount.floatValue() < 0 ? 0 : response.reportDataAnalysisRes.alipayAmount.floatValue()) / 100, "支付宝 " + response.reportDataAnalysisRes.alipayAmount.floatValue() / 100));
            yvals.add(new PieEntry((response.reportDataAnalysisRes.weChatAmount.floatValue() < 0 ? 0 : response.reportDataAnalysisRes.weChatAmount.floatValue()) / 100, "微信 " + response.reportDataAnalysisRes.weChatAmount.floatValue() / 100));
            yvals.add(new PieEntry((response.reportDataAnalysisRes.wallteAmount.floatValue() < 0 ? 0 : response.reportDataAnalysisRes.wallteAmount.floatValue()) / 100, "账户 " + response.reportDataAnalysisRes.wallteAmount.floatValue() / 100));
            yvals.add(new PieEntry((response.reportDataAnalysisRes.bestAmount.floatValue() < 0 ? 0 : response.reportDataAnalysisRes.bestAmount.floatValue()) / 100, "翼支付 " + response.reportDataAnalysisRes.bestAmount.floatValue() / 100));
            yvals.add(new PieEntry((response.reportDataAnalysisRes.cashAmount.floatValue() < 0 ? 0 : response.reportDataAnalysisRes.cashAmount.floatValue()) / 100, "现金 " + response.reportDataAnalysisRes.cashAmount.floatValue() / 100));


            // The colors pair with the five entries by index: Alipay, WeChat, account, Bestpay,
            // cash.
            List<Integer> colors = new ArrayList<>();
            colors.add(Color.parseColor("#1EB1FC"));
            colors.add(Color.parseColor("#84D945"));
            colors.add(Color.parseColor("#FECB2F"));
            colors.add(Color.parseColor("#FC3259"));
            colors.add(Color.parseColor("#000000"));
            // The center text is collectedAmount in yuan by plain double concatenation, so 123456
            // shows as "1234.56" above the caption.
            mPieChartManager.showRingPieChart(yvals, colors, (response.reportDataAnalysisRes.collectedAmount.doubleValue() / 100.0) + "\n" + "今日销售总额");

            // Keeps at most the first four rank entries: with six entries only indexes 0 to 3 are
            // shown, and with three entries all three are shown.
            List<ReportDataRankResEntity> listTop4 = new ArrayList<>();
            //列表数据
            if (response.reportDataRankRes.size() > 4){
                for (int i = 0; i < 4; i++) {
                    listTop4.add(response.reportDataRankRes.get(i));
                }
            }else {
                listTop4.addAll(response.reportDataRankRes);
            }
            // The adapter list is replaced in place and then notifyDataSetChanged redraws every
            // row.
            adapter.list.clear();
            adapter.list.addAll(listTop4);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getBusinessAnalysisFailed(String errorMsg) {
        if (mLoadingDialog != null){
            Boxes.getInstance().getBox(0).remove(mLoadingDialog);
        }

        ToastUtil.showToast(getContext(), errorMsg);
    }


    @Override
    public void startGetHomeData() {
        if (mLoadingDialog == null){
            mLoadingDialog = new LoadingDialog();
        }
        Boxes.getInstance().getBox(0).add(mLoadingDialog);
    }

    @Override
    public void getHomeDataSuccess(HomeDataEntity response) {

        if (mLoadingDialog != null){
            Boxes.getInstance().getBox(0).remove(mLoadingDialog);
        }

        if (response != null){
            // Home totals are also in cents; the refund amount is prefixed with "-" and the
            // receipt amount with "+", whatever their sign.
            mTv_total_amount.setText("￥" + CommonUtils.parseAmountNumber(response.receiveAmount/100.0));
            mTv_receipt_amount.setText("+" + CommonUtils.parseAmountNumber(response.tradAmount/100.0));
            mTv_receipt_count.setText( response.tradNum +  "笔");
            mTv_refund_amount.setText("-" + CommonUtils.parseAmountNumber(response.refundAmount/100.0));
            mTv_refund_count.setText( response.refundNum +  "笔");
        }

    }


    @Override
    public void getHomeDataFailed(String errorMsg) {

        if (mLoadingDialog != null){
            Boxes.getInstance().getBox(0).remove(mLoadingDialog);
        }

        ToastUtil.showToast(getContext(), errorMsg);
    }
}
