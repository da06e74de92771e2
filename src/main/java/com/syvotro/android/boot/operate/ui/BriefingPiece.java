/*
 * Drives the business-briefing screen, which shows one summary and one bar chart of report data
 * for the selected shops. On creation it finds its views, attaches listeners, builds a
 * ReportBusinessUseCase that reports back through this class's output-port callbacks, and requests
 * data for the current shop ids and dateType. The use case calls startGetReportBusiness, which
 * shows a shared loading dialog, and then either the success or the failed callback, each of which
 * removes it. On success the list is copied into reportData, the summary texts are filled for the
 * latest period, and the chart is redrawn. Changing the time range or the shop selection fetches
 * again, while changing the statistic type only redraws the chart from reportData.
 */
package com.syvotro.android.boot.operate.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.github.mikephil.charting.charts.BarChart;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.syvotro.android.boot.R;
import com.syvotro.android.boot.loading.LoadingDialog;
import com.syvotro.android.boot.operate.entity.ReportBusinessResEntity;
import com.syvotro.android.boot.operate.gateway.HttpGetReportBusinessGateway;
import com.syvotro.android.boot.operate.interactor.IReportBusinessOutputPort;
import com.syvotro.android.boot.operate.interactor.ReportBusinessUseCase;
import com.syvotro.android.boot.shop_select.entity.ShopEntity;
import com.syvotro.android.boot.shop_select.ui.SelectShopsPiece;
import com.syvotro.android.boot.utils.CommonUtils;
import com.syvotro.android.boot.utils.DateFormatUtils;
import com.syvotro.android.boot.utils.DatesUtils;
import com.syvotro.android.boot.utils.ToastUtil;
import com.syvotro.android.boot.widget.BackBaseView;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

public class BriefingPiece extends BackBaseView implements IReportBusinessOutputPort {
    private RadioGroup rg_time;
    private RadioGroup type_option;
    private BarChart barChart;
    private TextView tv_briefing_tip1;
    private TextView tv_briefing_top_amount;
    private TextView tv_briefing_rate;
    private TextView tv_briefing_tip2;

    private TextView tv_briefing_receipt_tip;
    private TextView tv_briefing_receipt_amount;
    private TextView tv_briefing_receipt_count;

    private TextView tv_briefing_refund_tip;
    private TextView tv_briefing_refund_amount;
    private TextView tv_briefing_refund_count;



    private BarChartManager barChartManager;
    private ConstraintLayout cl_choose_shop;//选择门店分组
    private TextView tv_shop_name;//选中门店分组名称
    /**
     * Handed to SelectShopsPiece as the current selection and replaced by the list it returns.
     */
    private List<ShopEntity> selShopList;
    /**
     * Always the same list instance, passed to the use case on every request, so it must be
     * cleared and refilled rather than replaced.
     */
    private List<Integer> shopIdList;
    /**
     * Cache of the last successful response, which both bind methods read.
     */
    private List<ReportBusinessResEntity> reportData;
    private LoadingDialog mLoadingDialog;
    /**
     * 1 means daily and 2 means weekly; it is sent with the request and picks the branch in both
     * bind methods.
     */
    private Byte dateType;
    /**
     * 1 plots amounts and 2 plots counts; only the chart reads it, so the summary texts do not
     * change with it.
     */
    private Byte statType;

    private ReportBusinessUseCase reportBusinessUseCase;
    @Override
    public int layout() {
        return R.layout.briefing_piece;
    }


    @Override
    public void onCreateView(ViewGroup container, Context context) {
        // initView must run first, because initAction attaches listeners to the views it finds;
        // initNewWork comes last because its callbacks write into those views.
        super.onCreateView(container, context);
        initView();
        initAction();
        initNewWork();

    }

    @Override
    public boolean back() {
        return true;
    }

    private void initView(){
        setTitleName("经营简报");
        showBack(true);
        selShopList = new ArrayList<>();
        shopIdList=new ArrayList<>();
        reportData = new ArrayList<>();
        // These defaults apply to the first request, before any radio button changes them.
        dateType = (byte) 1;//默认日报数据
        statType = (byte) 2; //默认按订单笔数
        cl_choose_shop = view.findViewById(R.id.cl_choose_shop);//选择门店分组
        tv_shop_name = view.findViewById(R.id.tv_shop_name);//选中门店分组名称
        rg_time = view.findViewById(R.id.rg_time);
        type_option = view.findViewById(R.id.type_option);
        tv_briefing_tip1 = view.findViewById(R.id.tv_briefing_tip1);
        tv_briefing_top_amount = view.findViewById(R.id.tv_briefing_top_amount);
        tv_briefing_tip2 = view.findViewById(R.id.tv_briefing_tip2);
        tv_briefing_rate = view.findViewById(R.id.tv_briefing_rate);

        tv_briefing_receipt_tip = view.findViewById(R.id.tv_briefing_receipt_tip);
        tv_briefing_receipt_amount = view.findViewById(R.id.tv_briefing_receipt_amount);
        tv_briefing_receipt_count = view.findViewById(R.id.tv_briefing_receipt_count);

        tv_briefing_refund_tip = view.findViewById(R.id.tv_briefing_refund_tip);
        tv_briefing_refund_amount = view.findViewById(R.id.tv_briefing_refund_amount);
        tv_briefing_refund_count = view.findViewById(R.id.tv_briefing_refund_count);
        barChart = view.findViewById(R.id.barchart_briefing);

    }

    private void initAction() {
        // Any other checked id leaves dateType unchanged, but the request is still sent again.
        rg_time.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId){
                case R.id.rb_time_day:
                    dateType = (byte) 1;//日报
                    break;
                case R.id.rb_time_week:
                    dateType = (byte) 2;//周报
                    break;
            }
            getReportBusinessData();
        });
        // No network call is made here; the chart is rebuilt from the cached reportData with the
        // new statType.
        type_option.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId){
                case R.id.rb_option_money:
                    statType = (byte) 1;//按总金额统计
                    break;
                case R.id.rb_option_count:
                    statType = (byte) 2;//按订单数统计
                    break;
            }
            bindBarChartData();
        });
        cl_choose_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the shop picker with the current selection; the callback does nothing
                // unless the result is Result.OK.
                Boxes.getInstance().getBox(0).add(new SelectShopsPiece(selShopList), (result, piece) -> {
                    if (result== Result.OK){
                        selShopList = ((SelectShopsPiece)piece).selectedShopList;
                        // Without this clear, ids from earlier selections would stay in the list
                        // and be sent with the new request.
                        shopIdList.clear();//清空之前的数据，保证数据的正确
                        String shopNames = "";
                        for (ShopEntity entity : selShopList) {
                            shopIdList.add(entity.shopId);
                            // Each name is followed by a comma, so three names "A", "B" and "C"
                            // give "A,B,C,". A string of 22 characters or fewer loses the last
                            // comma and shows "A,B,C"; a longer one shows its first 22 characters
                            // followed by "...".
                            shopNames = shopNames+entity.shopName+",";
                        }
                        //最多显示22个字符，超过的显示...
                        tv_shop_name.setText(shopNames.length()>22
                                ?shopNames.substring(0,22)+"..."
                                : shopNames.substring(0,shopNames.length()-1));
                        getReportBusinessData();
                    }
                });
            }
        });
    }

    private void initNewWork() {
        // The gateway uses the HttpTools singleton, and this piece is passed in as the output port
        // that receives the callbacks.
        reportBusinessUseCase = new ReportBusinessUseCase(new HttpGetReportBusinessGateway(HttpTools.getInstance()), this);
        getReportBusinessData();
    }

    private void getReportBusinessData(){
        // On the first call shopIdList is still empty, because no selection has been made yet.
        reportBusinessUseCase.getReportBusiness(shopIdList,dateType);
    }


    @Override
    public void startGetReportBusiness() {
        // A single dialog is created once and reused for each request.
        if(mLoadingDialog==null){
            mLoadingDialog = new LoadingDialog();
        }
        Boxes.getInstance().getBox(0).add(mLoadingDialog);

    }

    @Override
    public void getReportBusinessSuccess(List<ReportBusinessResEntity> list) {
        // A null list only removes the dialog, so the earlier data and views stay as they were.
        if(mLoadingDialog!=null){
            Boxes.getInstance().getBox(0).remove(mLoadingDialog);
        }
        if(list!=null){
            reportData.clear();
            reportData.addAll(list);
            bindCountData();//绑定数据
            bindBarChartData();
        }
    }

    private void bindCountData() {
        // In daily mode an entry counts as today or yesterday only when its startDate exactly
        // equals the value getTimestamp returns for now or for one day earlier. If no entry
        // matches today, the method returns and leaves the summary views as they were.
        if(dateType.byteValue()==1){ //日报
            ReportBusinessResEntity today = null;
            ReportBusinessResEntity yesterday = null;
            double amountRate = 0;
            Calendar calendar = Calendar.getInstance();   //得到日历
            calendar.add(Calendar.DATE, -1);//让日期减1
            for (ReportBusinessResEntity obj : reportData) {
                if(obj.startDate.longValue()==DateFormatUtils.getTimestamp(new Date())){//获取当日数据
                    today = obj;
                }
                if(obj.startDate.longValue() == DateFormatUtils.getTimestamp(calendar.getTime())){//获取昨日数据
                    yesterday = obj;
                }
            }
            if(today==null){
                return;
            }
            // The rate stays 0 when yesterday is missing or its receiveAmount is zero, so no
            // division by zero reaches accuracy.
            if(yesterday!=null&&yesterday.shopAndRetailData.receiveAmount.longValue()!=0L){
                amountRate = CommonUtils.accuracy(today.shopAndRetailData.receiveAmount.doubleValue() - yesterday.shopAndRetailData.receiveAmount.doubleValue(), yesterday.shopAndRetailData.receiveAmount.doubleValue(), 2);
            }
            tv_briefing_tip1.setText("今日实收合计");
            //总额
            tv_briefing_top_amount.setText(CommonUtils.parseAmountNumber(today.shopAndRetailData.receiveAmount.doubleValue() / 100.0));
            tv_briefing_tip2.setText("较昨日");
            //涨幅
            tv_briefing_rate.setText((amountRate>0?"+":"")+(amountRate==0?"0":amountRate)+"%");
            //日收款
            tv_briefing_receipt_tip.setText("今日收款");
            tv_briefing_receipt_amount.setText("+"+CommonUtils.parseAmountNumber(today.shopAndRetailData.tradAmount.doubleValue() / 100.0));
            tv_briefing_receipt_count.setText(today.shopAndRetailData.tradNum+"笔");
            //日退款
            tv_briefing_refund_tip.setText("今日退款");
            tv_briefing_refund_amount.setText("-"+CommonUtils.parseAmountNumber(today.shopAndRetailData.refundAmount.doubleValue() / 100.0));
            tv_briefing_refund_count.setText(today.shopAndRetailData.refundNum+"笔");
        }else if(dateType.byteValue()==2) { //周报
            ReportBusinessResEntity thisWeek = null;
            ReportBusinessResEntity lastWeek = null;
            double amountRate = 0;
            int index =0;
            for (ReportBusinessResEntity obj : reportData) {
                // In weekly mode the position in the list decides the period: the last entry is
                // this week and the one before it is last week, so the server must send the weeks
                // in order. A single entry leaves lastWeek null and the rate at 0, and an empty
                // list returns early.
                if (index == reportData.size()-1) {//本周
                    thisWeek = obj;
                }
                if(index == reportData.size()-2){//上周
                    lastWeek = obj;
                }
                index++;
            }
            if(thisWeek==null){
                return;
            }
            if(lastWeek!=null&&lastWeek.shopAndRetailData.receiveAmount.longValue()!=0L){
                amountRate = CommonUtils.accuracy(thisWeek.shopAndRetailData.receiveAmount.doubleValue() - lastWeek.shopAndRetailData.receiveAmount.doubleValue(), lastWeek.shopAndRetailData.receiveAmount.doubleValue(), 2);

            }
            tv_briefing_tip1.setText("本周实收合计");
            //总额
            tv_briefing_top_amount.setText(CommonUtils.parseAmountNumber(thisWeek.shopAndRetailData.receiveAmount.doubleValue() / 100.0));
            tv_briefing_tip2.setText("较上周");
            //涨幅
            tv_briefing_rate.setText((amountRate>0?"+":"")+(amountRate==0?"0":amountRate)+"%");
            //周收款
            tv_briefing_receipt_tip.setText("本周收款");
            tv_briefing_receipt_amount.setText("+"+CommonUtils.parseAmountNumber(thisWeek.shopAndRetailData.tradAmount.doubleValue() / 100.0));
            tv_briefing_receipt_count.setText(thisWeek.shopAndRetailData.tradNum+"笔");
            //周退款
            tv_briefing_refund_tip.setText("本周退款");
            tv_briefing_refund_amount.setText("-"+CommonUtils.parseAmountNumber(thisWeek.shopAndRetailData.refundAmount.doubleValue() / 100.0));
            tv_briefing_refund_count.setText(thisWeek.shopAndRetailData.refundNum+"笔");
        }
    }

    private void bindBarChartData() {
        //绑定柱状图数据
        if(reportData==null||reportData.size()==0){
            return;
        }
        // A new manager is built on the same chart view for each redraw.
        barChartManager = new BarChartManager(barChart);
        barChartManager.setMarkerView(getContext());
        LinkedHashMap<String, List<Float>> values = new LinkedHashMap<>();
        List<String> dates = new ArrayList<>();
        List<Float> eatingList = new ArrayList<>();//食堂业态Y轴数据
        List<Float> superList = new ArrayList<>();//超市业态Y轴数据
        // The two colours are listed in the same order as the two series put into the map below.
        List<Integer> colors = Arrays.asList(
                Color.parseColor("#488DFB"),
                Color.parseColor("#FD9426")
        );
        int index =0;

        for(ReportBusinessResEntity entity:reportData){
            if(dateType.byteValue() == 1){
                // Daily labels use the month and day of each entry's endDate.
                dates.add(DateFormatUtils.timestampToStr_MD(entity.endDate.longValue()));
            }else if(dateType.byteValue() == 2){
                // In weekly mode the last entry is labelled "本周" with an empty month. Every other
                // entry shows the month of its startDate and "第N周", where N comes from
                // getWeekIndex. The second line of each label is the startDate~endDate range.
                String month = index == reportData.size()-1
                        ? ""
                        :DateFormatUtils.timestampToStr_M(entity.startDate);
                String weekIndex = index == reportData.size()-1
                        ? "本周"
                        :"第"+DatesUtils.getWeekIndex(new Date(entity.startDate.longValue()))+"周";
                String timeRange = DateFormatUtils.timestampToStr_MD(entity.startDate)+"~"+DateFormatUtils.timestampToStr_MD(entity.endDate);
                //x坐标轴要显示的日期范围
                dates.add(month+ " "+ weekIndex+"\n"+timeRange);
            }
            // Each entity adds exactly one value to each series, so dates and both lists always
            // have the same length. Canteen values come from shopData and supermarket values from
            // retailData; amounts are divided by 100.0, while counts are used as they are.
            if(statType.byteValue()==1){
                eatingList.add((float)(entity.shopData.receiveAmount.doubleValue()/100.0));
                superList.add((float)(entity.retailData.receiveAmount.doubleValue()/100.0));
            }else if(statType.byteValue()==2){
                eatingList.add((float) entity.shopData.receiveNum.intValue());
                superList.add((float) entity.retailData.receiveNum.intValue());
            }
            index++;
        }
        // LinkedHashMap keeps the insertion order, so "食堂" always comes before "超市".
        values.put("食堂",eatingList);
        values.put("超市",superList);

        barChartManager.showBarChart(dates, values, colors);
    }

    @Override
    public void getReportBusinessFailed(String message) {
        // On failure the dialog is removed and the message is shown in a toast. reportData and all
        // views keep their previous contents.
        if(mLoadingDialog!=null){
            Boxes.getInstance().getBox(0).remove(mLoadingDialog);
        }
        ToastUtil.showToast(getContext(),message);
    }


}
