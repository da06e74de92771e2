/*
 * Exercises the rider's mine tab, settings, the in-app web page and logout through AppDriver,
 * which before each test starts a backend, launches the app and logs rider02 of company 200002 in
 * to the main page, then stops both after the test. Each test taps views by id, runs the UI loop
 * until a screen, row count or toast appears, and asserts on the texts the pages fill in from the
 * backend's answers. The helpers chain: settings() passes through ridersPage(), which taps the
 * mine tab and returns whatever piece is on top of the main page's content box. Some tests change
 * shared state, such as the stored switch config or the backend's version code, and must do so
 * before the step that reads it.
 */
package com.syvotro.android.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.syvotro.android.boot.checkUpdate.ui.CheckUpdateDialog;
import com.syvotro.android.boot.exit.ui.ExitItemDialog;
import com.syvotro.android.boot.login.ui.LoginPiece;
import com.syvotro.android.boot.login.ui.UserInfoStorage;
import com.syvotro.android.boot.mine.ui.HorseUserPiece;
import com.syvotro.android.boot.mine.ui.MinePiece;
import com.syvotro.android.boot.mode.AppMode;
import com.syvotro.android.boot.setting.ui.FeedbackPiece;
import com.syvotro.android.boot.setting.ui.SettingPiece;
import com.syvotro.android.boot.switch_config.dto.SwitchConfigDto;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

/**
 * The rider's page, settings, feedback, the web page and logout (company 200002, rider02).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MinePagesTest {

    /**
     * A new driver per test, made in setUp and stopped in tearDown, which destroys the activity
     * and stops its backend.
     */
    private AppDriver app;
    /**
     * The main page reached at login; tabs and mode buttons are tapped on it, and app.page(main)
     * reads the piece on top of its main_content sub-box.
     */
    private MainPiece main;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        // riderOnTheMainPage sets the backend's version code to 1 before logging in, so no update
        // dialog covers the main page.
        main = app.riderOnTheMainPage();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Returns without waiting. AppDriver.page casts unchecked, so if the tab's page is not a
     * HorseUserPiece, the ClassCastException surfaces at this return.
     */
    private HorseUserPiece ridersPage() {
        app.tap(main, R.id.main_tab_mine);
        return app.page(main);
    }

    /**
     * row() scrolls the list to the position first, so the view holder exists before the TextView
     * is looked up by id.
     */
    private String card(RecyclerView cards, int position, int id) {
        return ((TextView) app.row(cards, position).findViewById(id)).getText().toString();
    }

    /**
     * Goes through the mine tab each time, so it reaches settings from the main page whatever tab
     * was open before.
     */
    private SettingPiece settings() {
        app.tap(ridersPage(), R.id.setting_btn);
        return app.waitForScreen(SettingPiece.class);
    }

    /**
     * The feedback page's messages are read from the view with id toast_name in the activity's
     * hierarchy, not from ShadowToast.
     */
    private String frameworkToast() {
        return ((TextView) app.activity().findViewById(R.id.toast_name)).getText().toString();
    }

    @Test
    public void ridersPageShowsTodayAndReloadsAPickedRange() {
        // a config with take-out: both cards
        SwitchConfigDto config = AppContext.switchConfig.getSwitchConfig();
        // The config is stored before ridersPage(), so the page reads it when it builds its cards.
        config.module.version.code = SwitchConfigDto.DEFAULT_SWITCH_VERSION_CODE;
        AppContext.switchConfig.storeSwitchConfig(config);
        HorseUserPiece mine = ridersPage();
        assertEquals("李骑手", app.text(mine, R.id.user_name_label));
        assertEquals("二号餐饮", app.text(mine, R.id.supplier_label));
        RecyclerView cards = mine.getView().findViewById(R.id.recycler_view);
        // The cards load from the backend off the main thread; reading a row before the adapter
        // holds both could find no view holder.
        app.waitFor("cards", () -> cards.getAdapter().getItemCount() == 2);
        assertEquals("外卖订单", card(cards, 0, R.id.statistic_item_title));
        // today: one delivered take-out order, one cupboard order put in
        assertEquals("1", card(cards, 0, R.id.statistic_item_content_complete_number_content));
        assertEquals("餐柜订单", card(cards, 1, R.id.statistic_item_title));
        assertEquals("23.0", card(cards, 1, R.id.statistic_item_content_total_number_content));

        // the cupboard card from three days ago: three more put in then
        app.row(cards, 1).findViewById(R.id.statistic_item_start_date).performClick();
        app.idle();
        // getLatestDialog is the date picker that the tap just opened; updating its date and
        // pressing the positive button runs the page's own date listener.
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar start = Calendar.getInstance();
        // Three days back from the device's today: for example the 10th gives the 7th, and
        // Calendar.add rolls across month ends, so the 2nd gives a day of the month before.
        start.add(Calendar.DAY_OF_MONTH, -3);
        date.updateDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The reload is asynchronous, so the test waits for the count to change from 1 to 4 rather
        // than asserting at once.
        app.waitFor("the range", () -> "4".equals(card(cards, 1, R.id.statistic_item_content_complete_number_content)));
        assertEquals("92.0", card(cards, 1, R.id.statistic_item_content_total_number_content));
        // The take-out card keeps its count: a date picked on one card reloads only that card.
        assertEquals("1", card(cards, 0, R.id.statistic_item_content_complete_number_content));

        // the header's range goes to both cards: from yesterday, today's and yesterday's cupboard orders
        app.tap(mine, R.id.start_view);
        date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // start is changed in place: three days back plus two is yesterday.
        start.add(Calendar.DAY_OF_MONTH, 2);
        date.updateDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.waitFor("the header's range", () -> "3".equals(card(cards, 1, R.id.statistic_item_content_complete_number_content)));

        // The agreement link in the cupboard card opens a WebViewPiece whose navigation title
        // names the page.
        app.row(cards, 1).findViewById(R.id.tv_agreement).performClick();
        app.idle();
        assertEquals("用户协议", app.text(app.waitForScreen(WebViewPiece.class), R.id.tv_navigation_title));
    }

    @Test
    public void webPageShowsItsTitleAndGoesBackThroughItsHistory() {
        app.tap(settings(), R.id.pager_setting_privacy);
        WebViewPiece page = app.waitForScreen(WebViewPiece.class);
        assertEquals("隐私政策", app.text(page, R.id.tv_navigation_title));
        WebView web = page.getView().findViewById(R.id.WV_Id);
        // The privacy entry in settings loads this fixed URL into the page's WebView.
        assertEquals("https://policy.example/other/qs_ys.html", shadowOf(web).getLastLoadedUrl());
        // the page loaded: it is in the history
        shadowOf(web).pushEntryToHistory("https://policy.example/other/qs_ys.html");
        // Robolectric's WebView loads nothing, so the title callback is called by hand; the page
        // copies the reported title into its navigation bar.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "隐私政策全文");
        assertEquals("隐私政策全文", app.text(page, R.id.tv_navigation_title));
        // a link followed inside the page, then back twice: the first page, then closed
        web.loadUrl("https://policy.example/other/qs_ys_2.html");
        shadowOf(web).pushEntryToHistory("https://policy.example/other/qs_ys_2.html");
        // With two history entries the page consumes back by going back inside the WebView, so the
        // shadow moves to the first URL and the piece stays on top.
        assertTrue(page.consumeBack());
        assertEquals("https://policy.example/other/qs_ys.html", web.getUrl());
        assertSame(page, app.screen());
        // With one entry left, back closes the page; idle runs the posted work so that settings is
        // the screen again.
        page.consumeBack();
        app.idle();
        assertTrue(app.screen() instanceof SettingPiece);
    }

    @Test
    public void settingsCacheVersionUpdateAndFeedback() throws Exception {
        // 3000 bytes in the cache dir: 3000 / 1024 = 2.9297, shown as 2.93KB, so the label counts
        // in KB rounded to two places.
        File cached = new File(app.activity().getCacheDir(), "image.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[3000]);
        }
        SettingPiece settings = settings();
        assertEquals("2.93KB", app.text(settings, R.id.cache_label));
        app.tap(settings, R.id.cache_view);
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("0K", app.text(settings, R.id.cache_label));
        // Clearing removes the files themselves, not only the label.
        assertFalse(cached.exists());
        assertEquals("1.0.0", app.text(settings, R.id.version_label));

        // A backend version code above the one the app reports makes the check offer an update;
        // the check runs over the network, hence the wait.
        app.backend.setVersionCode("com.zqsy.horseMan", 2);
        app.tap(settings, R.id.constraintLayout6);
        app.waitFor("update dialog", () -> app.piece(CheckUpdateDialog.class) != null);
        app.tap(app.piece(CheckUpdateDialog.class), R.id.bt_update_cancle);
        app.backend.setVersionCode("com.zqsy.horseMan", 1);
        app.tap(settings, R.id.constraintLayout6);
        app.waitFor("no update", () -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        // Also shows that the cancel button removed the first dialog from box 0.
        assertNull(app.piece(CheckUpdateDialog.class));

        app.tap(settings, R.id.pager_setting_feedback);
        FeedbackPiece feedback = app.waitForScreen(FeedbackPiece.class);
        // This text has 13 characters, under the 15-character minimum the page checks; the next
        // one has 15.
        app.type(feedback, R.id.piece_feedback_content, "十四个字的意见还差一个字呢");
        app.tap(feedback, R.id.piece_feedback_submit);
        assertEquals("请至少输入15个字", frameworkToast());
        app.type(feedback, R.id.piece_feedback_content, "十五个字的意见写够了十五个字呀");
        app.tap(feedback, R.id.piece_feedback_submit);
        app.waitFor("sent", () -> "提交成功".equals(frameworkToast()));
        // After a successful submit the feedback page closes and settings is on top again.
        assertTrue(app.screen() instanceof SettingPiece);
    }

    @Test
    public void logoutEndsTheTokenAndGoesBackToLogin() {
        // The mode is moved to take-out first, so the check after logout shows it was reset to
        // cupboard.
        app.tap(main, R.id.main_mode_take_out);
        SettingPiece settings = settings();
        app.tap(settings, R.id.logout_btn);
        ExitItemDialog dialog = app.piece(ExitItemDialog.class);
        app.tap(dialog, R.id.bt_exit_commit);
        LoginPiece login = app.waitForScreen(LoginPiece.class);
        assertEquals(AppMode.Cupboard, AppContext.appModeUseCase.getCurrentMode());
        assertEquals("", AppContext.tokenManager.getToken());
        assertNull(UserInfoStorage.getInstance(app.activity()).getAccount());
        // the old token, still in the request header, is refused by the server
        ZysHttpResponse<Object> after = ZysApiUtil.parseResponse(HttpTools.getInstance().post("/base/api/v1/auth/getUser"), Object.class);
        // A 401 from the backend shows logout ended the token on the server too, not only the
        // local copy.
        assertEquals("401", after.errorCode);
        assertSame(login, app.screen());
    }

    @Test
    public void theOtherMinePageShowsTheAccountAndOffersLogout() {
        // The piece is added straight to box 0 over the main page; idle lets it build its view and
        // fill in the stored account.
        MinePiece mine = new MinePiece();
        Boxes.getInstance().getBox(0).add(mine);
        app.idle();
        assertEquals("李骑手", app.text(mine, R.id.tv_top_info_username));
        assertEquals("二号餐饮", app.text(mine, R.id.tv_top_info_suppliername));
        app.tap(mine, R.id.tv_logout);
        app.tap(app.piece(ExitItemDialog.class), R.id.bt_exit_cancle);
        // Cancelling removes the dialog and leaves the mine piece as the screen, with nothing
        // logged out.
        assertNull(app.piece(ExitItemDialog.class));
        assertSame(mine, app.screen());
    }
}
