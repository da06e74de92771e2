/*
 * Drives the rider's cupboard and take-out order lists, their filters, the address pickers, the
 * order details, an opened push notification and an expired login, each test starting on the main
 * page after login. The lists load pages from the backend on network threads, so each step waits
 * through waitForRows, which needs the expected count and no visible refresh header or footer.
 * Steps within a test depend on the server state earlier steps left: an order sent from one list
 * appears in the next status list, so counts such as 12, 8 and 7 follow from what went before.
 * Helpers here fake touch swipes, read option dialogs and find pages of the address tree.
 */
package com.syvotro.android.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.jpush.android.api.JPushInterface;

import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.syvotro.android.boot.address_picker.ui.AddressPickerPiece;
import com.syvotro.android.boot.address_picker.ui.MonolayerAddressPickerPiece;
import com.syvotro.android.boot.customizable_dialog.CustomizableDialog;
import com.syvotro.android.boot.loading.LoadingDialog;
import com.syvotro.android.boot.login.ui.LoginPiece;
import com.syvotro.android.boot.orderDetail.ui.OrderDetailPiece;
import com.syvotro.android.boot.orderDetail.ui.TakeOutOrderDetailPiece;
import com.syvotro.android.boot.orderList.dto.OrderDto;
import com.syvotro.android.boot.orderList.gateway.OrderActionGateway;
import com.syvotro.android.boot.orderList.ui.OrderListPiece;
import com.syvotro.android.boot.orderList.ui.PutFoodDialog;
import com.syvotro.android.boot.order_list_take_out.ui.TakeOutOrderListPiece;
import com.syvotro.android.boot.order_list_take_out.ui.TakeOutPutFoodDialog;
import com.syvotro.android.boot.switch_config.dto.SwitchConfigDto;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * The rider's order pages on the main page after login (company 200002), against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class OrderPagesTest {

    /**
     * A new driver per test, made in setUp and stopped in tearDown.
     */
    private AppDriver app;
    /**
     * The main page after login; status and mode buttons are tapped on it to switch lists.
     */
    private MainPiece main;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        main = app.riderOnTheMainPage();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * The caller's variable type picks the cast; the piece is read at once, so callers follow with
     * waitForRows before using its rows.
     */
    private <T extends GuiPiece> T page() {
        return app.page(main);
    }

    /**
     * Reads the adapter's own list, so the DTOs returned are the objects the list shows.
     */
    private static List<OrderDto> rows(GuiPiece list) {
        return AppDriver.rows(list);
    }

    private void waitForRows(GuiPiece list, int count) {
        app.waitForRows(list, count);
    }

    /** A finger drawn over the list: down (dy > 0) refreshes at the top, up loads more at the end. */
    private void swipe(GuiPiece list, int dy) {
        // Touches go to the refresh layout, which alone decides between a pull-down refresh and a
        // pull-up load.
        View layout = list.getView().findViewById(R.id.refresh_layout);
        long time = SystemClock.uptimeMillis();
        // Start at y=100 for a downward drag and y=600 for an upward one; dy=-400 runs 600, 400,
        // 200, all inside the 640dp screen.
        float from = dy > 0 ? 100 : 600;
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 200, from, 0));
        // A move halfway lets the layout see a drag in progress before the finger lifts.
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, 200, from + dy / 2f, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, 200, from + dy, 0));
        // idle runs the layout's posted work so the refresh or load starts before any wait.
        app.idle();
    }

    private void tapRow(GuiPiece list, int position, int id) {
        View view = app.row(list, position, id);
        view.performClick();
        app.idle();
    }

    /** Opens the list's address tree picker. */
    private AddressPickerPiece openAddressTree(TakeOutOrderListPiece list) {
        // tapUntil taps up to five times, waiting 3 s each time, since the list can drop a tap
        // while it is still loading.
        app.tapUntil(list, R.id.order_cabinet, "address picker",
                () -> list.getSubBox("address_layout").getTopPiece() instanceof AddressPickerPiece);
        // Lets the picker's ViewPager lay out its pages before addressList looks for their rows.
        app.idle();
        return (AddressPickerPiece) list.getSubBox("address_layout").getTopPiece();
    }

    /** The tree picker's page whose list starts with this entry. */
    private static RecyclerView addressList(AddressPickerPiece tree, String first) {
        // Each page of the ViewPager is a RecyclerView holding one level of the tree; a page is
        // found by its first entry's text, since its index in the pager is not relied on.
        ViewPager pages = tree.getView().findViewById(R.id.viewpager);
        for (int i = 0; i < pages.getChildCount(); i++) {
            RecyclerView list = (RecyclerView) pages.getChildAt(i);
            // Null while the page has not laid out row 0; such a page is skipped.
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
            if (row != null && first.contentEquals(((TextView) row.itemView.findViewById(R.id.tv_address)).getText())) {
                return list;
            }
        }
        throw new AssertionError("no page starts with " + first);
    }

    private static boolean pickerShown() {
        // The latest alert dialog can be an earlier one already dismissed, so it must also be
        // showing.
        return ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing();
    }

    /** The entries of the option list that shows. */
    private static List<String> offered() {
        // Assumes an option list is showing; entries go through String.valueOf, matching how
        // AppDriver.pick compares them.
        ListAdapter items = ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter();
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < items.getCount(); i++) {
            entries.add(String.valueOf(items.getItem(i)));
        }
        return entries;
    }

    private String toast() {
        // The latest Android Toast's text; it stays until ShadowToast.reset, so an equal older
        // toast can satisfy a later wait.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void cupboardListsPageSendPutMealAndFilter() {
        OrderListPiece toSend = page();
        assertEquals("待派送", app.text(toSend, R.id.tv_navigation_title));
        // The first page holds 10 rows.
        waitForRows(toSend, 10);
        // load more at the end of the list, then a pull from the top starts again at page 1
        ((RecyclerView) toSend.getView().findViewById(R.id.recycler_view)).scrollToPosition(9);
        app.idle();
        // Scrolled to the last row first, so the upward drag loads more: 10 on page 1 plus 2 on
        // page 2 gives 12.
        swipe(toSend, -400);
        waitForRows(toSend, 12);
        ((RecyclerView) toSend.getView().findViewById(R.id.recycler_view)).scrollToPosition(0);
        app.idle();
        swipe(toSend, 400);
        // A pull from the top replaces the list with page 1 again, back to 10 rows.
        waitForRows(toSend, 10);

        app.tap(toSend, R.id.batch_btn);
        // A batch with nothing selected only toasts.
        assertEquals("请选择订单", toast());

        // one order sent from its row, two as a batch
        String first = rows(toSend).get(0).orderId;
        tapRow(toSend, 0, R.id.action_btn);
        // The send runs on the network; the row stays in the list, now marked as in delivery.
        app.waitFor("sent", () -> rows(toSend).get(0).isDeliver);
        assertEquals("派送中", app.rowText(toSend, 0, R.id.status_label));
        tapRow(toSend, 1, R.id.select_order_imageview);
        tapRow(toSend, 2, R.id.select_order_imageview);
        app.tap(toSend, R.id.batch_btn);
        app.waitFor("batch sent", () -> rows(toSend).get(1).isDeliver && rows(toSend).get(2).isDeliver);
        // a row that another phone sent meanwhile: the server's message
        new OrderActionGateway().sendOrder(Collections.singletonMap("orderId", rows(toSend).get(3).orderId), false);
        // The row was loaded before the other send, so it still offers the action; the server
        // refuses with a message naming the order.
        tapRow(toSend, 3, R.id.action_btn);
        app.waitFor("refusal", () -> ("订单" + rows(toSend).get(3).orderId + "状态已变更").equals(toast()));
        swipe(toSend, 400);
        // The pull reloads without the four sent orders: 12 - 4 = 8.
        waitForRows(toSend, 8);

        // to put in the cupboard: the sent ones are here; one put from its row, one from its detail
        app.tap(main, R.id.main_status_1);
        OrderListPiece toPut = page();
        assertEquals("待放餐", app.text(toPut, R.id.tv_navigation_title));
        waitForRows(toPut, 7);
        int row = 0;
        // Finds the first row in cabinet c21; with none, get() throws IndexOutOfBoundsException.
        while (!"c21".equals(rows(toPut).get(row).cabinetId)) {
            row++;
        }
        // The wait below reads this same object, so it passes only if the list marks the DTO in
        // place rather than replacing it.
        OrderDto putting = rows(toPut).get(row);
        tapRow(toPut, row, R.id.action_btn);
        app.waitFor("put-meal dialog", () -> app.piece(PutFoodDialog.class) != null);
        PutFoodDialog dialog = app.piece(PutFoodDialog.class);
        assertEquals("一号餐柜", app.rowText(dialog, 0, R.id.cabinet_label));
        // The dialog's first row names the cabinet and grid 1 for the first order put in it.
        assertEquals("1号", app.rowText(dialog, 0, R.id.grid_label));
        app.tap(dialog, R.id.action_btn);
        app.waitFor("put", () -> putting.isPutFood);
        assertNull(app.piece(PutFoodDialog.class));

        // The next c21 order not yet put; grid 1 is taken, so its dialog offers grid 2.
        OrderDto next = rows(toPut).stream().filter(o -> !o.isPutFood && "c21".equals(o.cabinetId)).findFirst().get();
        app.row(toPut, rows(toPut).indexOf(next)).performClick();
        OrderDetailPiece detail = app.waitForScreen(OrderDetailPiece.class);
        app.waitFor("detail", () -> next.orderId.equals(app.text(detail, R.id.order_id_label)));
        assertEquals("派送中", app.text(detail, R.id.status_label));
        assertEquals("￥23.00", app.text(detail, R.id.total_pay_label));
        app.tap(detail, R.id.action_btn);
        app.waitFor("put-meal dialog", () -> app.piece(PutFoodDialog.class) != null);
        assertEquals("2号", app.rowText(app.piece(PutFoodDialog.class), 0, R.id.grid_label));
        app.tap(app.piece(PutFoodDialog.class), R.id.action_btn);
        app.waitFor("done", () -> "放餐完成".equals(app.text(detail, R.id.status_label)));
        // Removing the detail from box 0 returns to the main page without a back press.
        Boxes.getInstance().getBox(0).remove(detail);

        app.tap(main, R.id.main_status_2);
        OrderListPiece done = page();
        // today's three and four of the last days
        waitForRows(done, 7);

        // filters narrow the list to send: a shop, its meal type and cabinet, another day; another
        // shop offers its own meal types and cabinets
        app.tap(main, R.id.main_status_0);
        // A plain tap: pick() itself waits until the entry is offered.
        app.tap(toSend, R.id.order_shop);
        app.pick("第二食堂一楼");
        // Meal types are fetched for the chosen shop, so the tap is repeated until the picker
        // shows.
        app.tapUntil(toSend, R.id.order_dinner, "meal types", OrderPagesTest::pickerShown);
        assertEquals(Arrays.asList("午餐", "晚餐"), offered());
        app.pick("午餐");
        app.tapUntil(toSend, R.id.order_cabinet, "cabinets", OrderPagesTest::pickerShown);
        app.pick("一号餐柜");
        app.tap(toSend, R.id.order_shop);
        app.pick("第二食堂超市");
        // The shop change reloads the list; only order 2B2 matches.
        waitForRows(toSend, 1);
        assertEquals("2B2", rows(toSend).get(0).orderId);
        // offline the meal types can't come: a toast, and the loading dialog goes again
        app.setOnline(false);
        app.tap(toSend, R.id.order_dinner);
        app.waitFor("the offline answer", () -> "网络不可用，请检查网络".equals(toast()));
        // The failed request also removes the loading dialog.
        assertNull(app.piece(LoadingDialog.class));
        app.setOnline(true);
        app.tapUntil(toSend, R.id.order_dinner, "meal types", OrderPagesTest::pickerShown);
        // Back online, the second shop offers only its one meal type; the earlier choice was for
        // the first shop.
        assertEquals(Collections.singletonList("午餐"), offered());
        app.pick("午餐");
        app.tapUntil(toSend, R.id.order_cabinet, "cabinets", OrderPagesTest::pickerShown);
        assertEquals(Collections.singletonList("二号餐柜"), offered());
        app.pick("二号餐柜");
        waitForRows(toSend, 1);
        assertEquals("2B2", rows(toSend).get(0).orderId);
        app.tap(toSend, R.id.order_date);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        date.updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.idle();
        // Yesterday has no matching orders, so the list empties and the empty view shows.
        waitForRows(toSend, 0);
        assertEquals(View.VISIBLE, toSend.getView().findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void takeOutListsFilterByAddressCallAndComplete() {
        app.tap(main, R.id.main_mode_take_out);
        TakeOutOrderListPiece toDeliver = page();
        assertEquals("待送餐", app.text(toDeliver, R.id.tv_navigation_title));
        // Three orders to deliver before any filter.
        waitForRows(toDeliver, 3);

        // a shop's meal types, then another shop's
        app.tapUntil(toDeliver, R.id.order_shop, "shops", OrderPagesTest::pickerShown);
        app.pick("第二食堂一楼");
        app.tapUntil(toDeliver, R.id.order_dinner, "meal types", OrderPagesTest::pickerShown);
        assertEquals(Arrays.asList("午餐", "晚餐"), offered());
        app.pick("午餐");
        app.tap(toDeliver, R.id.order_shop);
        app.pick("第二食堂超市");
        app.tapUntil(toDeliver, R.id.order_dinner, "meal types", OrderPagesTest::pickerShown);
        assertEquals(Collections.singletonList("午餐"), offered());
        app.pick("午餐");
        // The second shop's lunch has nothing to deliver.
        waitForRows(toDeliver, 0);
        app.tap(toDeliver, R.id.order_shop);
        // The all-shops entry drops the shop filter, bringing back all three.
        app.pick("全部");
        waitForRows(toDeliver, 3);

        // the address tree (this company's switch config): building 2's first floor keeps its
        // order; reopened, building 1 confirmed alone keeps its two
        AddressPickerPiece tree = openAddressTree(toDeliver);
        // Position 1 of the building page is the second building; its floors then show on another
        // page, found by its first entry.
        addressList(tree, "一号楼").findViewHolderForAdapterPosition(1).itemView.performClick();
        app.idle();
        addressList(tree, "一层").findViewHolderForAdapterPosition(0).itemView.performClick();
        app.idle();
        app.tap(tree, R.id.tv_address_confirm);
        assertEquals("一层", app.text(toDeliver, R.id.order_cabinet));
        waitForRows(toDeliver, 1);
        AddressPickerPiece reopened = openAddressTree(toDeliver);
        // Building 1 picked and confirmed without a floor filters on the building alone.
        addressList(reopened, "一号楼").findViewHolderForAdapterPosition(0).itemView.performClick();
        app.idle();
        app.tap(reopened, R.id.tv_address_confirm);
        assertEquals("一号楼", app.text(toDeliver, R.id.order_cabinet));
        waitForRows(toDeliver, 2);

        // the eater's phone: asked first, then the dialer
        app.row(toDeliver, 0, R.id.user_phone_label).performClick();
        app.idle();
        CustomizableDialog call = app.piece(CustomizableDialog.class);
        assertEquals("是否拨打13700000001", app.text(call, R.id.customizable_dialog_title));
        app.tap(call, R.id.customizable_dialog_positive);
        // The dial intent needs no call permission and is only recorded by the shadow, not run.
        Intent dial = shadowOf(app.activity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13700000001", dial.getDataString());

        // a row opens its detail with the eater's address and phone
        String firstId = rows(toDeliver).get(0).orderId;
        app.row(toDeliver, 0).performClick();
        TakeOutOrderDetailPiece detail = app.waitForScreen(TakeOutOrderDetailPiece.class);
        app.waitFor("detail", () -> firstId.equals(app.text(detail, R.id.order_id_label)));
        assertEquals("一号楼一层", app.text(detail, R.id.address_label));
        assertEquals("13700000001", app.text(detail, R.id.mobile_label));
        assertEquals("赵老师", app.text(detail, R.id.name_label));
        Boxes.getInstance().getBox(0).remove(detail);
        // shown again, the list reloads
        waitForRows(toDeliver, 2);

        // completed one from its row, the other in a batch
        tapRow(toDeliver, 0, R.id.action_btn);
        app.waitFor("delivered", () -> "送餐完成".equals(toast()));
        waitForRows(toDeliver, 1);
        // Reset so the batch wait cannot pass on the earlier, identical toast.
        ShadowToast.reset();
        tapRow(toDeliver, 0, R.id.select_order_imageview);
        app.tap(toDeliver, R.id.batch_btn);
        app.waitFor("batch delivered", () -> "送餐完成".equals(toast()));
        waitForRows(toDeliver, 0);

        // to put in the cupboard: asked, then completed
        app.tap(main, R.id.main_status_1);
        TakeOutOrderListPiece toPut = page();
        waitForRows(toPut, 1);
        tapRow(toPut, 0, R.id.action_btn);
        app.waitFor("put-meal dialog", () -> app.piece(TakeOutPutFoodDialog.class) != null);
        GuiPiece dialog = app.piece(TakeOutPutFoodDialog.class);
        assertEquals("1号", app.rowText(dialog, 0, R.id.grid_label));
        app.tap(dialog, R.id.action_btn);
        waitForRows(toPut, 0);
        app.tap(main, R.id.main_status_2);
        // The completed list now holds the four take-out orders delivered and put.
        waitForRows(page(), 4);

        // a config with the one-level address list: the rider's addresses in a list
        SwitchConfigDto config = AppContext.switchConfig.getSwitchConfig();
        // The one-level address config takes effect once the take-out pages are built again, which
        // the mode switch away and back does.
        config.module.version.code = SwitchConfigDto.DEFAULT_SWITCH_TAKE_OUT_ADDRESS;
        AppContext.switchConfig.storeSwitchConfig(config);
        app.tap(main, R.id.main_mode_cupboard);
        app.tap(main, R.id.main_mode_take_out);
        app.tap(main, R.id.main_status_2);
        TakeOutOrderListPiece delivered = page();
        waitForRows(delivered, 4);
        app.tapUntil(delivered, R.id.order_cabinet, "address list",
                () -> delivered.getSubBox("address_layout").getTopPiece() instanceof MonolayerAddressPickerPiece);
        GuiPiece list = (GuiPiece) delivered.getSubBox("address_layout").getTopPiece();
        RecyclerView addresses = list.getView().findViewById(R.id.piece_monolayer_address_picker_recycler);
        app.idle();
        // Three addresses; position 2 is the first floor of building 2.
        assertEquals(3, addresses.getAdapter().getItemCount());
        addresses.findViewHolderForAdapterPosition(2).itemView.performClick();
        app.idle();
        assertEquals("一层", app.text(delivered, R.id.order_cabinet));
        // building 2: nothing delivered there yet
        waitForRows(delivered, 0);
        assertEquals(View.VISIBLE, delivered.getView().findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void anOpenedPushNotificationShowsItsOrder() {
        // The push library's notification-opened broadcast with its extra JSON naming an order;
        // the app's receiver opens that order's detail.
        Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
        opened.putExtra(JPushInterface.EXTRA_EXTRA, "{\"orderId\":\"2A13\"}");
        RuntimeEnvironment.getApplication().sendBroadcast(opened);
        OrderDetailPiece detail = app.waitForScreen(OrderDetailPiece.class);
        app.waitFor("the order", () -> "2A13".equals(app.text(detail, R.id.order_id_label)));
        assertEquals("第二食堂一楼", app.text(detail, R.id.shop_label));
        // a finished order offers no action
        assertEquals(View.INVISIBLE, detail.getView().findViewById(R.id.action_btn).getVisibility());
    }

    @Test
    public void anEndedLoginLeadsToTheLoginPage() {
        OrderListPiece toSend = page();
        waitForRows(toSend, 10);
        // past the refresh window: the token can't be refreshed any more
        app.backend.advanceClock(8L * 24 * 3600_000L);
        // The pull-down sends a request that fails authentication, which takes the app to the
        // login page with a toast.
        swipe(toSend, 400);
        app.waitFor("login page", () -> app.screen() instanceof LoginPiece);
        assertEquals("请先登录", toast());
    }
}
