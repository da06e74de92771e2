/*
 * Checks the home page and the operating reports of company 200002 against its seeded orders,
 * driving the app through an AppDriver that is built before each test and stopped after it. The
 * home() helper logs in and waits until today's count shows. The operate() helper adds a manager
 * login and waits for the analysis figures, so later assertions read loaded views. From the
 * operating page the tests open the briefing, sales and ranking screens. They switch between
 * counts and amounts and between days and weeks, and narrow the data by shop group, organisation
 * tree and date range.
 */
package com.syvotro.android.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.boot.home.ui.HomePiece;
import com.syvotro.android.boot.operate.ui.BriefingPiece;
import com.syvotro.android.boot.operate.ui.OperatePiece;
import com.syvotro.android.boot.operate.ui.SalesPiece;
import com.syvotro.android.boot.org_picker.ui.OrgPickerPiece;
import com.syvotro.android.boot.shop_select.ui.SelectShopsPiece;
import com.welvoza.pda.date_select.ui.DateSelectPager;
import com.welvoza.pda.date_select.wheel_view.DateTimePickerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * The home page and the operating reports (company 200002, figures computed by the stand-in from
 * its seeded orders: today 21 orders of ￥23.00, one refunded; yesterday two).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ReportPagesTest {

    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        // The backend's version code is set to 1 so the start-up update check offers nothing newer
        // and no update dialog covers the pages under test.
        app.backend.setVersionCode("com.zqsy.horseMan", 1);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Logs the user into company 200002 and opens the home tab. It returns the page only once the
     * count reads 21, the refunded order included, so callers never read figures that are still
     * loading.
     */
    private HomePiece home(String user, String password) {
        MainPiece main = app.logIn(app.openLogin("200002"), user, password);
        app.tap(main, R.id.main_tab_home);
        HomePiece home = app.page(main);
        app.waitFor("today", () -> "21笔".equals(app.text(home, R.id.tv_home_receipt_count)));
        return home;
    }

    /**
     * Needs a manager account. The awaited ￥460.00 is today's 21 × 23.00 = 483.00 less the one
     * 23.00 refund.
     */
    private OperatePiece operate() {
        HomePiece home = home("manager02", "888888");
        app.tap(home, R.id.cl_home_operate);
        OperatePiece operate = app.waitForScreen(OperatePiece.class);
        app.waitFor("analysis", () -> "￥460.00".equals(app.text(operate, R.id.tv_section_one_amount)));
        return operate;
    }

    @Test
    public void homeShowsTodayAndOnlyAManagerOpensTheOperatePage() {
        HomePiece home = home("rider02", "654321");
        // 21 orders × 23.00 = 483.00 received, before the refund is taken off.
        assertEquals("+483.00", app.text(home, R.id.tv_home_receipt_amount));
        assertEquals("-23.00", app.text(home, R.id.tv_home_refund_amount));
        assertEquals("1笔", app.text(home, R.id.tv_home_refund_count));
        app.tap(home, R.id.cl_home_operate);
        // A rider has no right to the operating page, so the tap only raises the no-permission
        // toast and stays on the home page.
        assertEquals("无权限访问", ShadowToast.getTextOfLatestToast());
        app.tap(home, R.id.cl_home_booking);
        // Booking is not open yet and answers with a toast as well.
        assertEquals("暂未开放，敬请期待", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, home.getView().findViewById(R.id.tv_top_tip1).getVisibility());
    }

    @Test
    public void operateShowsTodayTheTrendThePaymentsAndTheShops() {
        OperatePiece operate = operate();
        assertEquals("￥460.00", app.text(operate, R.id.tv_operate_top_total_amount));
        // yesterday ￥46.00
        assertEquals("+900.0%", app.text(operate, R.id.tv_section_one_rate));
        // The rate is (460 − 46) / 46 = 9, shown as +900.0%. The trend holds seven days ending
        // today, so index 5 is yesterday's 46 and index 6 is today's 460.
        LineChart trend = operate.getView().findViewById(R.id.line_chart);
        assertEquals(7, trend.getData().getDataSetByIndex(0).getEntryCount());
        assertEquals(46f, trend.getData().getDataSetByIndex(0).getEntryForIndex(5).getY(), 0.001);
        assertEquals(460f, trend.getData().getDataSetByIndex(0).getEntryForIndex(6).getY(), 0.001);
        // Each pie label is the payment method followed by its amount with one decimal. The centre
        // text puts today's total above its caption.
        PieDataSet payments = ((PieChart) operate.getView().findViewById(R.id.pie_chart)).getData().getDataSet();
        assertEquals("支付宝 46.0", payments.getEntryForIndex(0).getLabel());
        assertEquals("账户 276.0", payments.getEntryForIndex(2).getLabel());
        assertEquals("460.0\n今日销售总额", ((PieChart) operate.getView().findViewById(R.id.pie_chart)).getCenterText().toString());
        RecyclerView ranking = operate.getView().findViewById(R.id.rv_operate_rate);
        // Two shops rank today, and the canteen's first floor comes first.
        assertEquals(2, ranking.getAdapter().getItemCount());
        assertEquals("第二食堂一楼", text(app.row(ranking, 0), R.id.tv_item_rank_shop_name));

        // Both detail links open a SalesPiece, and only the titles tell the analysis and
        // food-ranking screens apart. Back returns to the operate page before the next link is
        // tapped.
        app.tap(operate, R.id.tv_section_detail_two);
        assertEquals("数据分析", app.text(app.waitForScreen(SalesPiece.class), R.id.tv_navigation_title));
        app.tap(app.screen(), R.id.iv_navigation_back);
        app.tap(operate, R.id.tv_section_detail_three);
        assertEquals("食品经营排行", app.text(app.waitForScreen(SalesPiece.class), R.id.tv_navigation_title));
        app.tap(app.screen(), R.id.iv_navigation_back);
        app.tap(operate, R.id.tv_section_detail_one);
        app.waitForScreen(BriefingPiece.class);
    }

    /**
     * Reads a text field inside a RecyclerView row, for row views rather than pieces.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Returns one bar series of the briefing chart. As the assertions read them, index 0 is the
     * canteen and index 1 is the supermarket.
     */
    private static IBarDataSet series(BriefingPiece briefing, int index) {
        BarData data = ((BarChart) briefing.getView().findViewById(R.id.barchart_briefing)).getData();
        return data.getDataSetByIndex(index);
    }

    @Test
    public void briefingByDayAndWeekForAGroupOfShops() {
        app.tap(operate(), R.id.tv_section_detail_one);
        BriefingPiece briefing = app.waitForScreen(BriefingPiece.class);
        app.waitFor("today", () -> "460.00".equals(app.text(briefing, R.id.tv_briefing_top_amount)));
        assertEquals("+900.0%", app.text(briefing, R.id.tv_briefing_rate));
        // counts by day: the canteen's 19 orders and the supermarket's one kept today
        assertEquals(7, series(briefing, 0).getEntryCount());
        // Index 6 is today: 19 canteen orders and one kept supermarket order make 20, which is 21
        // less the refunded one.
        assertEquals(19f, series(briefing, 0).getEntryForIndex(6).getY(), 0.001);
        assertEquals(1f, series(briefing, 1).getEntryForIndex(6).getY(), 0.001);
        app.tap(briefing, R.id.rb_option_money);
        // In amount mode the canteen's day is 19 × 23.00 = 437.00. The mode stays on amounts for
        // the rest of this test.
        assertEquals(437f, series(briefing, 0).getEntryForIndex(6).getY(), 0.001);

        // a group of shops: none is refused, the supermarket alone is taken
        app.tap(briefing, R.id.cl_choose_shop);
        SelectShopsPiece shops = app.waitForScreen(SelectShopsPiece.class);
        RecyclerView list = shops.getView().findViewById(R.id.rv_select_shop);
        // Both shops must be listed before confirming with none ticked, which is refused with a
        // toast.
        app.waitFor("shops", () -> list.getAdapter().getItemCount() == 2);
        app.tap(shops, R.id.btn_select_shop);
        assertEquals("请至少选择一个门店", ShadowToast.getTextOfLatestToast());
        ((CheckBox) app.row(list, 1).findViewById(R.id.cb_select_shop)).setChecked(true);
        // With only the second row, the supermarket, ticked, confirming returns to the same
        // briefing page and renames it.
        app.tap(shops, R.id.btn_select_shop);
        app.waitForScreen(BriefingPiece.class);
        assertEquals("第二食堂超市", app.text(briefing, R.id.tv_shop_name));
        // The supermarket's day is its one kept order of 23.00. Because amounts are still shown,
        // the canteen series reads 0 today and the supermarket series reads 23.
        app.waitFor("the supermarket's day", () -> "23.00".equals(app.text(briefing, R.id.tv_briefing_top_amount)));
        assertEquals(0f, series(briefing, 0).getEntryForIndex(6).getY(), 0.001);
        assertEquals(23f, series(briefing, 1).getEntryForIndex(6).getY(), 0.001);

        // Switching to weeks changes the tip to the week's total and leaves four bars per series.
        app.tap(briefing, R.id.rb_time_week);
        app.waitFor("weeks", () -> "本周实收合计".equals(app.text(briefing, R.id.tv_briefing_tip1)));
        assertEquals(4, series(briefing, 0).getEntryCount());
    }

    @Test
    public void salesByOrganisationAndDatesSortedAndExpanded() {
        app.tap(operate(), R.id.tv_section_detail_three);
        SalesPiece sales = app.waitForScreen(SalesPiece.class);
        RecyclerView rows = sales.getView().findViewById(R.id.rv_sales);
        app.waitFor("shops", () -> rows.getAdapter().getItemCount() == 2);
        // The first row is the canteen with its 19 orders.
        assertEquals("19笔", text(app.row(rows, 0), R.id.tv_item_rank_shop_detail));
        // amounts instead of counts; a row opens its meals
        app.tap(sales, R.id.rb_option_money);
        // 19 × 23.00 = 437.00 once amounts are shown.
        assertEquals("¥437.00", text(app.row(rows, 0), R.id.tv_item_rank_shop_detail));
        // Clicking the row's top part expands its bottom list of meals. idle() lets the adapter
        // rebind before the row is looked up again.
        app.row(rows, 0).findViewById(R.id.cl_item_rank_top).performClick();
        app.idle();
        LinearLayout meals = app.row(rows, 0).findViewById(R.id.ll_item_rank_bottom);
        assertEquals(View.VISIBLE, meals.getVisibility());
        assertTrue(meals.getChildCount() > 0);

        // the supermarket picked in the organisation tree (from the main page's fetch)
        app.tap(sales, R.id.cl_top_choose_shop);
        // The organisation tree opens inside the sales page's sub box named org_layout rather than
        // as a screen, so the picker is taken from the top of that box.
        OrgPickerPiece picker = (OrgPickerPiece) sales.getSubBox("org_layout").getTopPiece();
        ViewPager pages = picker.getView().findViewById(R.id.viewpager);
        app.idle();
        ((RecyclerView) pages.getChildAt(0)).findViewHolderForAdapterPosition(0).itemView.performClick();
        app.idle();
        // Clicking the first entry of the first level fills the pager's second page. That page
        // holds two entries, and index 1 is the supermarket.
        RecyclerView second = (RecyclerView) pages.getChildAt(1);
        app.waitFor("second level", () -> second.getAdapter().getItemCount() == 2);
        app.idle();
        second.findViewHolderForAdapterPosition(1).itemView.performClick();
        app.idle();
        app.tap(picker, R.id.tv_address_confirm);
        // Confirming names the picked shop and narrows the list to a single row.
        assertEquals("超市", app.text(sales, R.id.tv_shop_name));
        app.waitFor("the supermarket", () -> rows.getAdapter().getItemCount() == 1);

        // dates: the end can't be more than 29 days after the start
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, -40);
        app.tap(sales, R.id.cl_top_choose_date);
        pickDate("开始日期", start);
        pickDate("结束日期", Calendar.getInstance());
        // The start is 40 days back and the end is picked as today, so the page moves the end to
        // start + 29, eleven days before today. The expected range is built the same way. No
        // seeded order, all from today or yesterday, falls inside it, hence ¥0.
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.DAY_OF_MONTH, 29);
        // The pattern matches the page's date display, joined by a tilde.
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        assertEquals(format.format(start.getTime()) + "~" + format.format(end.getTime()), app.text(sales, R.id.tv_date));
        app.waitFor("nothing then", () -> text(app.row(rows, 0), R.id.tv_item_rank_shop_detail).equals("¥0"));
    }

    /** Turns the wheels of the date sheet that shows to this day and confirms. */
    private void pickDate(String title, Calendar day) {
        // Start and end sheets appear one after the other, so this waits until a sheet is shown
        // and its title is the one asked for.
        app.waitFor(title, () -> app.piece(DateSelectPager.class) != null
                && title.equals(app.text(app.piece(DateSelectPager.class), R.id.date_select_title)));
        DateSelectPager sheet = app.piece(DateSelectPager.class);
        DateTimePickerView wheels = sheet.getView().findViewById(R.id.datePickerView);
        // Calendar.MONTH counts from 0, so 1 is added to match the month wheel. For 5 March the
        // values are the year, 3 and 5.
        int[] values = {day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH)};
        for (int i = 0; i < 3; i++) {
            NumberPicker wheel = (NumberPicker) wheels.getChildAt(i);
            int old = wheel.getValue();
            // Each value is clamped to the wheel's range. NumberPicker.setValue does not call the
            // change listener, so the listener is called by hand with the old and new values for
            // the sheet to see the turn.
            wheel.setValue(Math.max(wheel.getMinValue(), Math.min(wheel.getMaxValue(), values[i])));
            org.robolectric.Shadows.shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, wheel.getValue());
        }
        // Confirming closes the sheet with the chosen day.
        app.tap(sheet, R.id.date_select_confirm);
    }
}
