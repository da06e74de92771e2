/*
 * Main screen whose pages share one child box; showing a page adds it to that box through
 * contentDelegate. The orders tab adds a mode bar and three status buttons, and each status index
 * maps to a prebuilt order list in orderPages. Mode changes arrive through AppModeOutputPort,
 * which rebuilds those lists and redraws the buttons. A user-deleted notice from
 * IUserDeletedOutputPort logs out on the UI thread. onCreate registers both listeners and builds
 * the first lists, onCreateView wires the buttons, and onDestroy unregisters the listeners.
 */
package com.syvotro.android.boot;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.syvotro.android.block.Box;
import com.syvotro.android.block.GuiSubBoxDelegate;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.syvotro.android.boot.home.ui.HomePiece;
import com.syvotro.android.boot.login.ui.LoginPiece;
import com.syvotro.android.boot.login.ui.UserInfoStorage;
import com.syvotro.android.boot.mine.ui.HorseUserPiece;
import com.syvotro.android.boot.mode.AppMode;
import com.syvotro.android.boot.mode.AppModeOutputPort;
import com.syvotro.android.boot.orderList.ui.OrderListPiece;
import com.syvotro.android.boot.order_list_take_out.ui.TakeOutOrderListPiece;
import com.syvotro.android.boot.user_deleted.interactor.IUserDeletedOutputPort;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页面：底部的首页、订单、我的三个标签，各页放在子Box "main_content" 里，点标签把该页移到最上面。
 * 订单页按当前模式（餐柜/外卖）列出各状态的订单列表，模式切换时换掉这些列表。
 */
public class MainPiece extends GuiPiece implements AppModeOutputPort, IUserDeletedOutputPort {

    /**
     * Tab indexes match positions in tabViews, which onCreateView fills in home, orders, mine
     * order.
     */
    private static final int TAB_HOME = 0;
    private static final int TAB_ORDERS = 1;
    private static final int TAB_MINE = 2;

    /**
     * 餐柜订单：待派送、待放餐、已完成
     */
    private static final int[] CUPBOARD_STATUSES = {2, 12, 13};
    /**
     * Titles pair with the status codes by index; both arrays need three entries to match the
     * three status buttons.
     */
    private static final String[] CUPBOARD_TITLES = {"待派送", "待放餐", "已完成"};
    /**
     * 外卖订单：待送餐、待放餐、已送达
     */
    private static final int[] TAKE_OUT_STATUSES = {2, 12, 3};
    /**
     * Same index pairing as the cupboard arrays; only the third code differs, 3 instead of 13.
     */
    private static final String[] TAKE_OUT_TITLES = {"待送餐", "待放餐", "已送达"};

    private final GuiSubBoxDelegate contentDelegate;
    /**
     * Set from onBoxCreated; stays null until the sub box exists, which swapOrderPages checks
     * before removing pages.
     */
    private Box<GuiPiece> contentBox;

    private final GuiPiece homePage = new HomePiece();
    private final GuiPiece minePage = new HorseUserPiece();
    /**
     * Rebuilt on each mode change; index i holds the list for status button i.
     */
    private final List<GuiPiece> orderPages = new ArrayList<>();

    private TextView[] tabViews;
    private TextView[] statusViews;
    private TextView cupboardModeView;
    private TextView takeOutModeView;
    private View modeBar;
    private View statusBar;
    /**
     * Starts on the orders tab and is kept across mode swaps, so the same tab is shown again.
     */
    private int currentTab = TAB_ORDERS;
    /**
     * Index into orderPages and statusViews, 0 to 2; the int default selects the first status.
     */
    private int currentStatus;

    public MainPiece() {
        // The anonymous delegate captures the sub box as soon as it is created, so later page
        // removal can reach it.
        contentDelegate = new GuiSubBoxDelegate(R.id.main_content) {
            @Override
            public void onBoxCreated(Box<GuiPiece> box) {
                super.onBoxCreated(box);
                contentBox = box;
            }
        };
        addSubBox("main_content", contentDelegate);
    }

    @Override
    public int layout() {
        return R.layout.main_piece;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.appModeUseCase.addOutputPort(this);
        AppContext.userDeletedInputPort.addOutput(this);
        // 组织列表存入本地，报表按组织筛选时读取
        AppContext.addressManager.updateAddressInfo(null);
        // Built before any view exists, using the mode current at creation.
        createOrderPages();
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        tabViews = new TextView[]{findViewById(R.id.main_tab_home), findViewById(R.id.main_tab_orders), findViewById(R.id.main_tab_mine)};
        for (int i = 0; i < tabViews.length; i++) {
            // Copied to an effectively final local because the loop variable itself cannot be
            // captured by the lambda.
            int tab = i;
            tabViews[i].setOnClickListener(v -> showTab(tab));
        }
        statusViews = new TextView[]{findViewById(R.id.main_status_0), findViewById(R.id.main_status_1), findViewById(R.id.main_status_2)};
        for (int i = 0; i < statusViews.length; i++) {
            int status = i;
            statusViews[i].setOnClickListener(v -> showStatus(status));
        }
        modeBar = findViewById(R.id.main_mode_bar);
        statusBar = findViewById(R.id.main_status_bar);
        cupboardModeView = findViewById(R.id.main_mode_cupboard);
        takeOutModeView = findViewById(R.id.main_mode_take_out);
        cupboardModeView.setOnClickListener(v -> AppContext.appModeUseCase.changeMode(AppMode.Cupboard));
        takeOutModeView.setOnClickListener(v -> AppContext.appModeUseCase.changeMode(AppMode.TakeOut));
        // Mode labels come first, then the tab, so the status buttons carry current titles before
        // a page is shown.
        showMode();
        showTab(currentTab);
    }

    @Override
    public void onDestroy() {
        // Listeners are removed before super, so no mode or deletion callback reaches this piece
        // after it is destroyed.
        AppContext.appModeUseCase.removeOutputPort(this);
        AppContext.userDeletedInputPort.removeOutput(this);
        super.onDestroy();
    }

    private boolean isTakeOut() {
        return AppContext.appModeUseCase.getCurrentMode() == AppMode.TakeOut;
    }

    private void createOrderPages() {
        // Example: in take-out mode, index 2 pairs title 已送达 with status 3.
        int[] statuses = isTakeOut() ? TAKE_OUT_STATUSES : CUPBOARD_STATUSES;
        String[] titles = isTakeOut() ? TAKE_OUT_TITLES : CUPBOARD_TITLES;
        // Cleared first so the list holds exactly three pages for the current mode.
        orderPages.clear();
        for (int i = 0; i < statuses.length; i++) {
            orderPages.add(createOrderPage(titles[i], statuses[i]));
        }
    }

    /**
     * 当前模式下一个状态的订单列表
     */
    private GuiPiece createOrderPage(String title, int orderStatus) {
        return isTakeOut() ? new TakeOutOrderListPiece(title, orderStatus) : new OrderListPiece(title, orderStatus);
    }

    private void showTab(int tab) {
        currentTab = tab;
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(i == tab);
        }
        // Mode and status bars are visible only on the orders tab.
        modeBar.setVisibility(tab == TAB_ORDERS ? View.VISIBLE : View.GONE);
        statusBar.setVisibility(tab == TAB_ORDERS ? View.VISIBLE : View.GONE);
        if (tab == TAB_HOME) {
            showPage(homePage);
        } else if (tab == TAB_MINE) {
            showPage(minePage);
        } else {
            // The orders tab shows the last selected status again instead of resetting to the
            // first.
            showStatus(currentStatus);
        }
    }

    private void showStatus(int status) {
        currentStatus = status;
        for (int i = 0; i < statusViews.length; i++) {
            statusViews[i].setSelected(i == status);
        }
        // createOrderPages always builds three entries and status comes only from indexes 0 to 2,
        // so get stays in range.
        showPage(orderPages.get(status));
    }

    private void showPage(GuiPiece page) {
        if (page != null) {
            contentDelegate.add(page);
        }
    }

    /**
     * Relabels the three status buttons and highlights whichever mode button matches the current
     * mode.
     */
    private void showMode() {
        String[] titles = isTakeOut() ? TAKE_OUT_TITLES : CUPBOARD_TITLES;
        for (int i = 0; i < statusViews.length; i++) {
            statusViews[i].setText(titles[i]);
        }
        cupboardModeView.setSelected(!isTakeOut());
        takeOutModeView.setSelected(isTakeOut());
    }

    /**
     * 换掉上一模式的订单列表
     */
    private void swapOrderPages() {
        // Null until the sub box is created, and then there are no shown pages to remove.
        if (contentBox != null) {
            for (GuiPiece page : orderPages) {
                if (page != null) {
                    // Old pages leave the box before the list is replaced; otherwise they would
                    // stay in the box under the new ones.
                    contentBox.remove(page);
                }
            }
        }
        createOrderPages();
        // view is null before onCreateView runs, and onCreateView then shows the new pages itself.
        if (view != null) {
            showMode();
            showTab(currentTab);
        }
    }

    /**
     * Both mode callbacks share the same rebuild path.
     */
    @Override
    public void onTakeOutMode() {
        swapOrderPages();
    }

    @Override
    public void onCupboardMode() {
        swapOrderPages();
    }

    /**
     * 在网络线程上被调用：回到界面线程后退出登录，与退出登录对话框相同
     */
    @Override
    public void notifyUserDeleted() {
        // Moves to the UI executor because the notice arrives on a network thread and the steps
        // below touch views and boxes.
        ExecutorProvider.getInstance().uiExecutor().execute(() -> {
            // Session data is cleared before the box is reset, so the new login piece starts with
            // no token, mode or saved account.
            AppContext.tokenManager.clear();
            AppContext.appModeUseCase.resetMode();
            UserInfoStorage.getInstance(getContext()).saveAccount(null);
            UserInfoStorage.getInstance(getContext()).saveAcountInfo(null);
            // Box 0 is emptied and given a LoginPiece, replacing every screen including this one.
            Boxes.getInstance().getBox(0).removeAllPieces();
            Boxes.getInstance().getBox(0).add(new LoginPiece(false));
            // Push delivery stops once the user is logged out.
            JPushInterface.stopPush(getContext());
        });
    }
}
