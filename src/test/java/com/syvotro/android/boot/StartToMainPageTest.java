/*
 * Takes the app from a cold start through company search and login to the main page. It also
 * checks what sits around that path: the slide captcha of the V2 login, the confirm dialog,
 * password reset, and token refresh on a later start. It further covers the update download and
 * install, mode switching, expired tokens, offline calls and a deleted user. Each test builds its
 * own AppDriver, whose backend the tests configure and query, and stops it afterwards. Token and
 * header state live in the AppContext and HttpTools singletons, so tests compare the stored token
 * with the Authorization header the HTTP tool will send.
 */
package com.syvotro.android.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.syvotro.android.boot.checkUpdate.UpdateService;
import com.syvotro.android.boot.checkUpdate.UpdateUtils;
import com.syvotro.android.boot.checkUpdate.ui.CheckUpdateDialog;
import com.syvotro.android.boot.login.entity.AcountInfoResponse;
import com.syvotro.android.boot.login.gateway.HttpGetAcountInfoGateway;
import com.syvotro.android.boot.login.gateway.HttpLoginGateway;
import com.syvotro.android.boot.login.ui.LoginPiece;
import com.syvotro.android.boot.login.ui.ResetPasswordPiece;
import com.syvotro.android.boot.login.ui.SearchCompanyPiece;
import com.syvotro.android.boot.login.ui.UserInfoStorage;
import com.syvotro.android.boot.mode.AppMode;
import com.welvoza.canteen.confirm.ConfirmDialog;
import com.welvoza.canteen.verify_captcha.Captcha;
import com.welvoza.canteen.verify_captcha.ui.VerifyCaptchaPiece;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartToMainPageTest {

    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private String authorization() {
        // The header the shared HTTP tool sends. Tests compare it with the token manager's token
        // to show that a new or refreshed token reached the requests.
        return HttpTools.getInstance().getHttpTool().getHeaders().get("Authorization");
    }

    @Test
    public void firstStartFindsTheCompanyAndLogsInToTheMainPage() {
        // Version code 1 at the backend keeps the update check from offering anything, which the
        // test confirms at its end.
        app.backend.setVersionCode("com.zqsy.horseMan", 1);
        app.launch();
        // Right after launch the start piece shows. With no company stored it moves on to the
        // company search.
        assertTrue(app.screen() instanceof StartPiece);
        SearchCompanyPiece search = app.waitForScreen(SearchCompanyPiece.class);
        assertEquals("企业码", app.text(search, R.id.tv_navigation_title));

        app.type(search, R.id.company_num, "999999");
        // Code 999999 is unknown: the page shows the not-found remark and a toast.
        app.waitFor("not found", () -> "未找到该企业信息".equals(app.text(search, R.id.remind)));
        assertEquals("企业编号不存在", ShadowToast.getTextOfLatestToast());
        // Without a found company the select button stays invisible.
        assertEquals(View.INVISIBLE, search.getView().findViewById(R.id.select_btn).getVisibility());

        app.type(search, R.id.company_num, "200002");
        app.waitFor("company", () -> "第二食堂".equals(app.text(search, R.id.company_name)));
        app.tap(search, R.id.select_btn);
        LoginPiece login = app.waitForScreen(LoginPiece.class);
        assertEquals("第二食堂", app.text(login, R.id.tv_login_app_name));

        app.tap(login, R.id.tv_privacy);
        WebViewPiece privacy = app.waitForScreen(WebViewPiece.class);
        assertEquals("隐私政策", app.text(privacy, R.id.tv_navigation_title));
        // The privacy page handles back itself and pops off, which leaves the very same login
        // piece on top.
        assertTrue(privacy.consumeBack());
        assertSame(login, app.screen());

        app.type(login, R.id.et_login_user_name, "rider02");
        app.type(login, R.id.et_login_password, "wrong");
        app.tap(login, R.id.btn_login_submit);
        // A wrong password is refused with a toast, and the app stays on the login page.
        app.waitFor("refusal", () -> "登录失败，用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(app.screen() instanceof LoginPiece);

        MainPiece main = app.logIn(login, "rider02", "654321");
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // A successful login stores the token and puts it into the shared Authorization header.
        assertEquals(AppContext.tokenManager.getToken(), authorization());
        assertEquals("李骑手", UserInfoStorage.getInstance(app.activity()).getAcountInfo().userName);
        assertEquals("订单", app.text(main, R.id.main_tab_orders));
        // the main page keeps the login page under it and does not go back to it
        assertFalse(main.back());
        assertNull(app.piece(CheckUpdateDialog.class));
    }

    /** Widths of the stand-in's captcha picture and block. */
    private static final int PICTURE_WIDTH = 280;
    /**
     * Twice this width is taken from the picture's width to get the block's travel in pixels.
     */
    private static final int BLOCK_WIDTH = 50;

    /** The progress of the slider that puts the block at this x of the picture. */
    private static int progressFor(Captcha captcha, double x) {
        // Tries every progress from 0 to 100 and keeps the one whose distance lies nearest x, the
        // earliest winning a tie. The margin is progress/100 of (picture width − 100) pixels, and
        // the distance scales it to the 280-wide picture, rounded to two decimals. With a 280 px
        // view, x = 90 picks progress 50: margin 90, distance 90.00.
        View picture = captcha.getChildAt(0);
        int best = 0;
        double bestMiss = Double.MAX_VALUE;
        for (int progress = 0; progress <= 100; progress++) {
            int margin = (int) ((progress / 100f) * (picture.getWidth() - BLOCK_WIDTH * 2));
            double distance = new BigDecimal((double) PICTURE_WIDTH / picture.getWidth() * margin).setScale(2, RoundingMode.HALF_UP).doubleValue();
            if (Math.abs(distance - x) < bestMiss) {
                bestMiss = Math.abs(distance - x);
                best = progress;
            }
        }
        return best;
    }

    /**
     * Submitting under the V2 login shows the captcha piece. The block is aimed at the backend's
     * last hole plus the offset.
     */
    private void slide(LoginPiece login, int offsetFromHole) {
        app.tap(login, R.id.btn_login_submit);
        VerifyCaptchaPiece verify = app.piece(VerifyCaptchaPiece.class);
        assertNotNull(verify);
        Captcha captcha = verify.getView().findViewById(R.id.captCha);
        app.waitFor("captcha pictures", () -> captcha.getVisibility() == View.VISIBLE);
        SeekBar bar = (SeekBar) captcha.getChildAt(1);
        // setProgress fires no start or stop tracking, so the listener is called in a real drag's
        // order, with fromUser true. Once the drag ends the captcha piece is gone whether it
        // passed or failed.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        int progress = progressFor(captcha, app.backend.lastCaptchaHole() + offsetFromHole);
        drag.onStartTrackingTouch(bar);
        bar.setProgress(progress);
        drag.onProgressChanged(bar, progress, true);
        drag.onStopTrackingTouch(bar);
        app.idle();
        assertNull(app.piece(VerifyCaptchaPiece.class));
    }

    @Test
    public void loginV2AsksForTheSlideCaptchaFirst() {
        app.backend.setVersionCode("com.zqsy.horseMan", 1);
        LoginPiece login = app.openLogin("100001");
        // Company 100001 turns on the V2 login, which the switch config must report before typing.
        app.waitFor("switch config", () -> AppContext.switchConfig.isLoginV2());
        app.type(login, R.id.et_login_user_name, "rider01");
        app.type(login, R.id.et_login_password, "123456");

        // 40 pixels left of the hole fails verification, and the login page stays.
        slide(login, -40);
        app.waitFor("refusal", () -> "登录失败，滑块验证失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(app.screen() instanceof LoginPiece);

        // Hitting the hole exactly lets the pending login go through to the main page.
        slide(login, 0);
        app.waitForScreen(MainPiece.class);
        assertEquals(AppContext.tokenManager.getToken(), authorization());
    }

    @Test
    public void confirmDialogAnswersOkOrCancel() {
        app.launch();
        List<Result> results = new ArrayList<>();
        // Each round adds a new dialog to box 0 with a callback that records the result, then taps
        // one button. The dialog must leave the box each time, and the results arrive as OK then
        // CANCEL.
        for (int button : new int[]{R.id.confirm_button, R.id.cancel_button}) {
            ConfirmDialog dialog = new ConfirmDialog("确定删除吗？", "删除", "保留");
            Boxes.getInstance().getBox(0).add(dialog, (result, piece) -> results.add(result));
            app.idle();
            assertEquals("确定删除吗？", app.text(dialog, R.id.content));
            assertEquals("删除", app.text(dialog, R.id.confirm_button));
            app.tap(dialog, button);
            assertFalse(Boxes.getInstance().getBox(0).contains(dialog));
        }
        assertEquals(Arrays.asList(Result.OK, Result.CANCEL), results);
    }

    @Test
    public void resetPasswordSendsACodeAndReplacesThePassword() {
        app.launch();
        // The reset page is pushed straight onto box 0 instead of being reached through login, so
        // the HTTP base URL is pointed at the backend here.
        HttpTools.getInstance().setBaseUrl(app.backend.baseUrl());
        ResetPasswordPiece reset = new ResetPasswordPiece();
        Boxes.getInstance().getBox(0).add(reset);
        app.idle();
        app.type(reset, R.id.et_reset_pwd_phone, "13800000002");
        TextView getCode = reset.getView().findViewById(R.id.tv_reset_pwd_get_simCode);
        // With a phone number typed the code button is enabled. After the tap it counts down in
        // seconds and stays disabled meanwhile.
        assertTrue(getCode.isEnabled());
        app.tap(reset, R.id.tv_reset_pwd_get_simCode);
        app.waitFor("countdown", () -> getCode.getText().toString().matches("\\d+秒"));
        assertFalse(getCode.isEnabled());
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());

        // The code is read back from what the backend sent to that phone.
        app.type(reset, R.id.et_reset_pwd_sim_code, app.backend.sentCode("13800000002"));
        app.type(reset, R.id.et_reset_pwd_user_pwd, "newpass1");
        app.tap(reset, R.id.btn_reset_pwd_submit);
        // On success the reset page removes itself from box 0.
        app.waitFor("reset", () -> !Boxes.getInstance().getBox(0).contains(reset));
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());

        HttpLoginGateway gateway = new HttpLoginGateway(HttpTools.getInstance(), app.activity());
        // Checked against the backend directly, with the two middle arguments left empty: the old
        // password is refused and the new one is accepted.
        assertEquals("用户名或密码错误", gateway.login("rider02", "654321", "", "", "200002").errorMsg);
        assertTrue(gateway.login("rider02", "newpass1", "", "", "200002").success);
    }

    @Test
    public void laterStartRefreshesAnOldLoginAndGoesToTheMainPage() {
        app.backend.setVersionCode("com.zqsy.horseMan", 1);
        app.logIn(app.openLogin("200002"), "rider02", "654321");
        String firstToken = AppContext.tokenManager.getToken();
        // Backdating the login by 25 hours (90,000,000 ms) makes the next start refresh the token
        // instead of reusing it.
        AppContext.tokenManager.setLoginTime(System.currentTimeMillis() - 25 * 3600_000L);

        app.launch();
        app.waitForScreen(MainPiece.class);
        // After the refresh the token differs, is the one sent in the header and no longer needs a
        // refresh.
        assertNotEquals(firstToken, AppContext.tokenManager.getToken());
        assertEquals(AppContext.tokenManager.getToken(), authorization());
        assertFalse(AppContext.tokenManager.doesNeedRefresh());

        // a stored company without a login goes to the login page, the remembered login filled in
        AppContext.tokenManager.clear();
        app.launch();
        LoginPiece login = app.waitForScreen(LoginPiece.class);
        assertEquals("第二食堂", app.text(login, R.id.tv_login_app_name));
        assertEquals("rider02", app.text(login, R.id.et_login_user_name));
        assertEquals("654321", app.text(login, R.id.et_login_password));
    }

    @Test
    public void aNewerVersionOffersTheUpdateWhichDownloadsAndInstalls() throws Exception {
        // No version code is set, so the backend's 1.1.0 is offered as newer.
        app.launch();
        app.waitForScreen(SearchCompanyPiece.class);
        app.waitFor("update dialog", () -> app.piece(CheckUpdateDialog.class) != null);
        CheckUpdateDialog dialog = app.piece(CheckUpdateDialog.class);
        assertEquals("检查到新版本 ver.1.1.0，确定要立即更新吗？", app.text(dialog, R.id.tv_update_content));
        app.tap(dialog, R.id.bt_update_commit);
        // Committing closes the dialog and starts the download service.
        assertNull(app.piece(CheckUpdateDialog.class));

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Started services are queued. Intents without a component are skipped until the explicit
        // one for UpdateService.
        while (started.getComponent() == null) {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertEquals(UpdateService.class.getName(), started.getComponent().getClassName());
        // Robolectric only records started services, so the service is built and its start command
        // is run here by hand.
        Robolectric.buildService(UpdateService.class, started).create().startCommand(0, 1);
        File apk = new File(UpdateUtils.getUpdateDir(app.activity()), "骑手.apk");
        app.waitFor("download", apk::exists);
        app.waitFor("installer", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The downloaded file holds the backend's body, and clearUpateApk then deletes it.
        assertEquals("骑手 1.1.0", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
        UpdateUtils.clearUpateApk();
        assertFalse(apk.exists());

        // the same version as installed: nothing is offered
        app.backend.setVersionCode("com.zqsy.horseMan", UpdateUtils.getLocalCodeVersion());
        app.launch();
        app.waitForScreen(SearchCompanyPiece.class);
        // No dialog is expected, so nothing can be awaited. One second of wall time gives the
        // check its answer before asserting none is shown.
        long answered = System.currentTimeMillis() + 1000;
        app.waitFor("the check's answer", () -> System.currentTimeMillis() > answered);
        assertNull(app.piece(CheckUpdateDialog.class));
    }

    @Test
    public void mainPageSwitchesModeRetriesWithARefreshedTokenAndLogsOutADeletedUser() {
        app.backend.setVersionCode("com.zqsy.horseMan", 1);
        MainPiece main = app.logIn(app.openLogin("200002"), "rider02", "654321");
        assertEquals("待派送", app.text(main, R.id.main_status_0));
        // Switching to take-out changes the status tab labels, and its page then loads three rows.
        app.tap(main, R.id.main_mode_take_out);
        assertEquals(AppMode.TakeOut, AppContext.appModeUseCase.getCurrentMode());
        assertEquals("待送餐", app.text(main, R.id.main_status_0));
        assertEquals("已送达", app.text(main, R.id.main_status_2));
        app.waitForRows(app.page(main), 3);
        // The main page's organisation fetch fills the address manager.
        app.waitFor("organisations", () -> !AppContext.addressManager.getAddressInfo().isEmpty());
        assertEquals("第二园区", AppContext.addressManager.getAddressInfo().get(0).orgName);

        // the token expires on the server: the call is retried once with a refreshed token
        String oldToken = AppContext.tokenManager.getToken();
        // 3 × 3600_000 ms moves the backend's clock on by three hours. A successful call with a
        // changed token shows the retry happened and that the new token reached the header.
        app.backend.advanceClock(3 * 3600_000L);
        AcountInfoResponse info = new HttpGetAcountInfoGateway(HttpTools.getInstance()).getAcountInfo();
        assertTrue(info.errorMsg, info.success);
        assertNotEquals(oldToken, AppContext.tokenManager.getToken());
        assertEquals(AppContext.tokenManager.getToken(), authorization());

        // offline: the offline answer, nothing sent
        app.setOnline(false);
        // Offline, the POST fails at once and parses to the network-unavailable message. Online is
        // restored before the next step.
        ZysHttpResponse<Object> offline = ZysApiUtil.parseResponse(HttpTools.getInstance().post("/base/api/v1/auth/getUser"), Object.class);
        assertFalse(offline.success);
        assertEquals("网络不可用，请检查网络", offline.errorMessage);
        app.setOnline(true);

        // the user is deleted on the server: the next call logs the app out
        app.backend.deleteUser("rider02");
        AcountInfoResponse deleted = new HttpGetAcountInfoGateway(HttpTools.getInstance()).getAcountInfo();
        // The deletion message comes back, and the app logs out: the main page is removed, the
        // token becomes an empty string, the mode returns to Cupboard and the stored account is
        // forgotten.
        assertEquals("用户被停用或删除", deleted.errorMsg);
        app.waitForScreen(LoginPiece.class);
        assertNull(app.piece(MainPiece.class));
        assertEquals("", AppContext.tokenManager.getToken());
        assertEquals(AppMode.Cupboard, AppContext.appModeUseCase.getCurrentMode());
        assertNull(UserInfoStorage.getInstance(app.activity()).getAccount());
    }
}
