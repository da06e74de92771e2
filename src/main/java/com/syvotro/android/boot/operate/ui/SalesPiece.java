/*
 * Shows a shop analysis list for one organisation over a date range and lets the user change the
 * organisation, the dates and the sort order. onCreateView wires the pickers and the radio group,
 * builds a ShopAnalysisUseCase with this class as its output port, and makes the first request.
 * The use case reports back through startGetShopAnalysis, getShopAnalysisSuccess and
 * getShopAnalysisFailed, which fill the shared adapter list. The date text view is the single
 * source of the query range: getData parses it, so updateDateInfo must run before getData.
 */
package com.syvotro.android.boot.operate.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvoza.pda.date_select.ui.DateSelectPager;
import com.welvoza.pda.date_select.ui.DateSelectType;
import com.syvotro.android.block.Box;
import com.syvotro.android.block.GuiSubBoxDelegate;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.ResultCallback;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.syvotro.android.boot.AppContext;
import com.syvotro.android.boot.R;
import com.syvotro.android.boot.loading.LoadingDialog;
import com.syvotro.android.boot.login.ui.UserInfoStorage;
import com.syvotro.android.boot.operate.entity.ReportDataAnalysisResEntity;
import com.syvotro.android.boot.operate.gateway.HttpGetShopAnalysisGateway;
import com.syvotro.android.boot.operate.interactor.IShopAnalysisOutputPort;
import com.syvotro.android.boot.operate.interactor.ShopAnalysisUseCase;
import com.syvotro.android.boot.org_picker.dto.OrgDto;
import com.syvotro.android.boot.org_picker.ui.OrgPickerPiece;
import com.syvotro.android.boot.utils.ToastUtil;
import com.syvotro.android.boot.widget.BackBaseView;
import com.syvotro.android.boot.widget.DefaultGuiBackgroundProvider;
import com.melvenex.http.all.singleton.HttpTools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class SalesPiece extends BackBaseView implements IShopAnalysisOutputPort {

    private RadioGroup type_option;

    /**
     * Top level of the organisation tree, reloaded from AppContext.addressManager; areaPosition
     * indexes into it level by level.
     */
    private List<OrgDto> mAddressList = new ArrayList<>();
    /**
     * Index path chosen in the org picker, one entry per tree level; it is handed back to the
     * picker so the previous choice is restored.
     */
    private int[] areaPosition;
    /**
     * The same pattern both renders and parses mTv_date, so text and dates stay interchangeable.
     */
    private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
    private Date startDate;
    private Date endDate;
    /**
     * 1 sorts by collectedNum; 2 sorts by collectedAmount and makes the adapter show prices.
     */
    private Byte statType = (byte) 1;
    private RecyclerView mRecyclerView;
    private SalesAnalysisAdapter mAdapter;

    private ShopAnalysisUseCase mUseCase;

    private TextView mTv_org;
    private TextView mTv_date;
    private LoadingDialog mLoadingDialog;
    /**
     * Null means requests fall back to the logged-in account's orgId.
     */
    private OrgDto selectAddress;

    /**
     * 0 selects the first title and passes false to the gateway; any other value selects the
     * ranking title and passes true.
     */
    private int type;

    public SalesPiece(int type){
        super();
        this.type = type;
        // Registered as the first sub-box, which is why the org click handler fetches
        // getSubBoxes().get(0).
        addSubBox("org_layout", new GuiSubBoxDelegate(R.id.org_layout) {
            @Override
            public void onBoxCreated(Box<GuiPiece> box) {
                super.onBoxCreated(box);
                box.setBackgroundProvider(new DefaultGuiBackgroundProvider());
            }
        });
    }

    @Override
    public int layout() {
        return R.layout.sales_piece;
    }

    @Override
    public void onCreateView(ViewGroup superView, Context context) {
        super.onCreateView(superView, context);
        setTitleName(type == 0 ? "数据分析" : "食品经营排行");
        showBack(true);

        mTv_org = view.findViewById(R.id.tv_shop_name);
        mTv_date = view.findViewById(R.id.tv_date);

        // Both ends default to now, and the range is written to mTv_date before the first getData
        // call reads it.
        startDate = new Date();
        endDate = new Date();
        updateDateInfo();

        initAddressPickerView();



        // 组织架构选择
        view.findViewById(R.id.cl_top_choose_shop).setOnClickListener(v -> {
            Box box = (Box) getSubBoxes().get(0);
            GuiPiece piece = new OrgPickerPiece(mAddressList, areaPosition);
            box.add(piece, (ResultCallback<GuiPiece>) (result, guiPiece) -> {
                if (result == Result.OK) {
                    OrgPickerPiece view1 = (OrgPickerPiece) guiPiece;
                    areaPosition = view1.areaPositions;
                    // Walks the nested org lists one level per index. For example, {2,0,5}
                    // resolves to mAddressList[2], then its child 0, then that child's child 5.
                    // Lengths other than 2, 3 and 4 use only the first index.
                    if (areaPosition != null) {
                        if (areaPosition.length == 4) {
                            selectAddress = mAddressList.get(areaPosition[0]).getOrgList().get(areaPosition[1]).getOrgList().get(areaPosition[2]).getOrgList().get(areaPosition[3]);
                        } else if (areaPosition.length == 3) {
                            selectAddress = mAddressList.get(areaPosition[0]).getOrgList().get(areaPosition[1]).getOrgList().get(areaPosition[2]);
                        } else if (areaPosition.length == 2) {
                            selectAddress = mAddressList.get(areaPosition[0]).getOrgList().get(areaPosition[1]);
                        } else {
                            selectAddress = mAddressList.get(areaPosition[0]);
                        }
                    } else {
                        selectAddress = null;
                    }
                    mTv_org.setText(selectAddress != null ? selectAddress.getOrgName() : "请选择组织架构");
                    // Refetches only when the picker returns OK; a cancel leaves the selection and
                    // list unchanged.
                    getData();
                }
            });
        });

        view.findViewById(R.id.cl_top_choose_date).setOnClickListener(v-> {
            // Re-reads the shown range so the start picker opens on the current start date,
            // bounded from 2015/01/01 to now. If parsing fails, the exception is printed and no
            // picker opens.
            String[] date = mTv_date.getText().toString().split("~");
            try {
                startDate = sdf.parse(date[0]);
                endDate = sdf.parse(date[1]);
                getSelectDate("开始日期", sdf.parse("2015/01/01"), new Date());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        });

        type_option = view.findViewById(R.id.type_option);
        // Changing statType only re-sorts the data already loaded; no new request is made. An
        // unknown id keeps the old statType but still re-sorts.
        type_option.setOnCheckedChangeListener((radioGroup, checkID) -> {
            switch (checkID) {
                case R.id.rb_option_count:
                    statType = 1;
                    break;
                case R.id.rb_option_money:
                    statType = 2;
                    break;
            }
            dealShopData();
        });

        mRecyclerView = view.findViewById(R.id.rv_sales);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new SalesAnalysisAdapter(type);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mAdapter);

        mUseCase = new ShopAnalysisUseCase(new HttpGetShopAnalysisGateway(HttpTools.getInstance(), type == 0 ? false : true), this);
        getData();
    }

    /**
     * Uses the chosen org id or the account's, and turns each yyyy/MM/dd half of the text into
     * yyyy-MM-dd for the request.
     */
    private void getData() {
        String[] date = mTv_date.getText().toString().split("~");
        mUseCase.getShopAnalysisData(String.valueOf(selectAddress != null ? selectAddress.getOrgId() : UserInfoStorage.getInstance(getContext()).getAcountInfo().orgId),
                date[0].replace("/", "-"), date[1].replace("/", "-"));
    }

    /**
     * Sorts in descending order; for example, counts 3 and 7 put the 7 row first. It then switches
     * the adapter's display mode and redraws.
     */
    private void dealShopData() {
        Collections.sort(mAdapter.list, new Comparator<ReportDataAnalysisResEntity>() {
            @Override
            public int compare(ReportDataAnalysisResEntity o1, ReportDataAnalysisResEntity o2) {
                return statType == 1 ? o2.collectedNum - o1.collectedNum : Double.compare(o2.collectedAmount, o1.collectedAmount);
            }
        });
        if (statType == 2) {
            mAdapter.isPriceData = true;
        } else {
            mAdapter.isPriceData = false;
        }
        mAdapter.notifyDataSetChanged();
    }

    private void updateDateInfo() {
        String startText = sdf.format(startDate);
        String endText = sdf.format(endDate);
        mTv_date.setText(startText + "~" + endText);
    }

    private void initAddressPickerView() {
        mAddressList.clear();
        mAddressList.addAll(AppContext.addressManager.getAddressInfo());
    }

    /**
     * Runs a two-step chain keyed on the title. The start step offers dates from start to
     * selectDate, initially showing startDate. On OK it caps the end at startDate plus 29 days
     * (never past now) and opens the end step, limited to that window and initially showing the
     * cap. Only an OK on the end step updates the text and refetches.
     */
    private void getSelectDate(String title, Date start, Date selectDate) {
        try {
            // Uses the global box 0, not the org_layout sub-box.
            Box box = Boxes.getInstance().getBox(0);
            DateSelectPager pager = new DateSelectPager(DateSelectType.BOTTOM, title, title.equals("开始日期") ? startDate : selectDate, start, selectDate);
            box.add(pager, (ResultCallback<GuiPiece>) (result, guiPiece) -> {
                if (result == Result.OK) {
                    DateSelectPager gp = (DateSelectPager) guiPiece;
                    if (title.equals("开始日期")) {
                        startDate = gp.selectDate;
                        Date endMaxDate = getOldDate(startDate, 29);
                        getSelectDate("结束日期", startDate, endMaxDate);
                    } else {
                        endDate = gp.selectDate;
                        updateDateInfo();
                        getData();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds dNumber days through Calendar's lenient day field, so day 25 of a 30-day month plus 29
     * becomes day 24 of the next month. Any result later than the current time is replaced by now.
     */
    private static Date getOldDate(Date dateStr, int dNumber) {
        Calendar date = Calendar.getInstance();
        date.setTime(dateStr);
        date.set(Calendar.DATE, date.get(Calendar.DATE) + dNumber);
        Date endDate = date.getTime();
        long f = endDate.getTime() - new Date().getTime();
        if (f > 0) {
            endDate = new Date();
        }
        return endDate;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void startGetShopAnalysis() {
        // Reuses one dialog instance across requests, so success and failure remove the same
        // object.
        if (mLoadingDialog == null) mLoadingDialog = new LoadingDialog();
        Boxes.getInstance().getBox(0).add(mLoadingDialog);
    }

    @Override
    public void getShopAnalysisSuccess(List<ReportDataAnalysisResEntity> data) {
        // Replaces the whole list and shows it in the order received; sorting happens only in
        // dealShopData.
        if (mLoadingDialog != null) Boxes.getInstance().getBox(0).remove(mLoadingDialog);
        mAdapter.list.clear();
        mAdapter.list.addAll(data);
        mAdapter.isPriceData = statType == 2;
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void getShopAnalysisFailed(String failedMsg) {
        // Keeps the previously shown list and only reports the message.
        if (mLoadingDialog != null) Boxes.getInstance().getBox(0).remove(mLoadingDialog);
        ToastUtil.showToast(getContext(), failedMsg);
    }
}
