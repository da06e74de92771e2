package com.syvotro.android.boot;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import com.melvenex.http.all.singleton.HttpTools;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.syvotro.android.boilerplate.BoilerplateActivity;
import com.syvotro.android.boot.checkUpdate.ui.CheckUpdateDialog;
import com.syvotro.android.boot.loading.LoadingDialog;
import com.syvotro.android.boot.orderList.dto.OrderDto;
import com.syvotro.android.boot.orderList.ui.OrderListAdapter;
import com.syvotro.android.boot.order_list_take_out.ui.TakeOutOrderListAdapter;
import com.syvotro.android.boot.login.ui.LoginPiece;
import com.syvotro.android.boot.login.ui.SearchCompanyPiece;
import com.syvotro.android.boot.login.ui.UserInfoStorage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Drives the app as a user would: launches BoilerplateActivity with the backend stand-in on
 * loopback (the fixed hosts pointed at it by the DNS setting), waits for screens, types and taps.
 */
public class AppDriver {

    public final BackendServer backend;
    private ActivityController<BoilerplateActivity> controller;
    private NetworkInfo network;

    public AppDriver() throws Exception {
        backend = BackendServer.start().withFixedHosts();
    }

    /** Starts the launcher activity, as Android does; the start piece shows on the next frame. */
    public void launch() {
        boolean firstStart = controller == null;
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        controller = Robolectric.buildActivity(BoilerplateActivity.class).create();
        if (firstStart) {
            // nothing kept from an earlier test
            UserInfoStorage storage = UserInfoStorage.getInstance(RuntimeEnvironment.getApplication());
            storage.saveAccount(null);
            storage.saveAcountInfo(null);
            storage.clearCompanyVoDto();
            storage.saveLoginInfo(null);
            storage.saveIsRememberPwd(false);
        }
        HttpTools.getInstance().getHttpTool().setDnsTool(backend.dnsTool());
        HttpTools.getInstance().getHttpTool().setSkipHostVerify(true);
        controller.start().postCreate(null).resume().visible();
        idle();
    }

    public void stop() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        backend.stop();
    }

    public BoilerplateActivity activity() {
        return controller.get();
    }

    /** Takes the network away, or gives back the one that was there before. */
    public void setOnline(boolean online) {
        ConnectivityManager connectivity = (ConnectivityManager) activity().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!online) {
            network = connectivity.getActiveNetworkInfo();
        }
        shadowOf(connectivity).setActiveNetworkInfo(online ? network : null);
    }

    public void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Runs the UI loop (its clock 100 ms a turn) while network threads answer, up to 15 s. */
    public void waitFor(String what, BooleanSupplier condition) {
        if (!waitFor(condition, 15_000)) {
            fail("timed out waiting for " + what + "; box 0 holds " + Boxes.getInstance().getBox(0).getPieces());
        }
    }

    /**
     * Taps until what the tap opens shows, as a user taps again when a page drops a tap while it
     * is still loading something else.
     */
    public void tapUntil(GuiPiece piece, int id, String what, BooleanSupplier shown) {
        for (int i = 0; i < 5; i++) {
            tap(piece, id);
            if (waitFor(shown, 3_000)) {
                return;
            }
        }
        fail(what + " never showed");
    }

    private boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return true;
    }

    /** Waits until the topmost full screen of box 0 is of this class. */
    @SuppressWarnings("unchecked")
    public <T extends GuiPiece> T waitForScreen(Class<T> type) {
        waitFor(type.getSimpleName(), () -> screen() != null && type.isInstance(screen()));
        return (T) screen();
    }

    /** The topmost screen of box 0: no dialog over it, no background under a dialog. */
    public GuiPiece screen() {
        GuiPiece found = null;
        for (GuiPiece piece : Boxes.getInstance().getBox(0).getPieces()) {
            if (!(piece instanceof LoadingDialog || piece instanceof CheckUpdateDialog
                    || piece.getClass().getPackage().getName().equals("com.syvotro.android.block.gui"))) {
                found = piece;
            }
        }
        return found;
    }

    /** The piece of this class in box 0, or null. */
    @SuppressWarnings("unchecked")
    public <T extends GuiPiece> T piece(Class<T> type) {
        for (GuiPiece piece : Boxes.getInstance().getBox(0).getPieces()) {
            if (type.isInstance(piece)) {
                return (T) piece;
            }
        }
        return null;
    }

    public void type(GuiPiece piece, int id, String text) {
        ((TextView) piece.getView().findViewById(id)).setText(text);
        idle();
    }

    public void tap(GuiPiece piece, int id) {
        View view = piece.getView().findViewById(id);
        view.performClick();
        idle();
    }

    public String text(GuiPiece piece, int id) {
        return ((TextView) piece.getView().findViewById(id)).getText().toString();
    }

    /** The row at this position of the list, scrolled into sight. */
    public View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The row at this position of the piece's list (its recycler_view). */
    public View row(GuiPiece piece, int position) {
        return row((RecyclerView) piece.getView().findViewById(R.id.recycler_view), position);
    }

    /** The view of this id in that row. */
    public <V extends View> V row(GuiPiece piece, int position, int id) {
        return row(piece, position).findViewById(id);
    }

    /** The text of the view of this id in that row. */
    public String rowText(GuiPiece piece, int position, int id) {
        return ((TextView) row(piece, position, id)).getText().toString();
    }

    private static int indexIn(AlertDialog dialog, String option) {
        ListAdapter items = dialog == null || !dialog.isShowing() ? null : dialog.getListView().getAdapter();
        for (int i = 0; items != null && i < items.getCount(); i++) {
            if (option.equals(String.valueOf(items.getItem(i)))) {
                return i;
            }
        }
        return -1;
    }

    /** Picks this entry in the option list once it shows. */
    public void pick(String option) {
        waitFor(option + " offered", () -> indexIn(ShadowAlertDialog.getLatestAlertDialog(), option) >= 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(indexIn(dialog, option));
        idle();
    }

    /** The orders an order list shows. */
    public static List<OrderDto> rows(GuiPiece list) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) list.getView().findViewById(R.id.recycler_view)).getAdapter();
        return adapter instanceof OrderListAdapter ? ((OrderListAdapter) adapter).list : ((TakeOutOrderListAdapter) adapter).list;
    }

    /** Waits until the list has loaded this many rows and is neither refreshing nor loading more. */
    public void waitForRows(GuiPiece list, int count) {
        ViewGroup layout = list.getView().findViewById(R.id.refresh_layout);
        waitFor(count + " rows", () -> {
            for (int i = 0; i < layout.getChildCount(); i++) {
                View child = layout.getChildAt(i);
                if ((child instanceof RefreshHeader || child instanceof RefreshFooter) && child.getVisibility() == View.VISIBLE) {
                    return false;
                }
            }
            return rows(list).size() == count;
        });
    }

    /** The page on top of the main page's content. */
    @SuppressWarnings("unchecked")
    public <T extends GuiPiece> T page(MainPiece main) {
        return (T) main.getSubBox("main_content").getTopPiece();
    }

    /** rider02 of company 200002 logged in, no update offered: the main page. */
    public MainPiece riderOnTheMainPage() {
        backend.setVersionCode("com.zqsy.horseMan", 1);
        return logIn(openLogin("200002"), "rider02", "654321");
    }

    /** First start up to the login page of the given company. */
    public LoginPiece openLogin(String companyCode) {
        launch();
        SearchCompanyPiece search = waitForScreen(SearchCompanyPiece.class);
        type(search, R.id.company_num, companyCode);
        waitFor("company " + companyCode, () -> search.getView().findViewById(R.id.select_btn).getVisibility() == View.VISIBLE);
        tap(search, R.id.select_btn);
        return waitForScreen(LoginPiece.class);
    }

    /** Logs in on the login page (a company without the captcha) and waits for the main page. */
    public MainPiece logIn(LoginPiece login, String user, String password) {
        type(login, R.id.et_login_user_name, user);
        type(login, R.id.et_login_password, password);
        tap(login, R.id.btn_login_submit);
        return waitForScreen(MainPiece.class);
    }
}
