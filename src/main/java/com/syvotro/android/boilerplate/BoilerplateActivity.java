/*
 * Hosts the app's screens. onCreate sets up the app-wide singletons (permissions, files,
 * activities, density, logs, printers, cameras, UI helpers, network, theme, language, NFC, boxes,
 * HTTP) with this activity and builds the first box from the layout. It then posts start-up to the
 * UI executor, which shows either a start piece or a start use case. Lifecycle callbacks and input
 * events go on to the same singletons, mainly Boxes, which may consume back presses and key
 * events. A presentation screen, once created, gets a second box with its own start piece, and
 * subclasses can override the layout, box types, start-piece display and root path.
 */
package com.syvotro.android.boilerplate;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.syvotro.android.all_printer.Printers;
import com.syvotro.android.block.Box;
import com.syvotro.android.block.TextInputManager;
import com.syvotro.android.block.Toasts;
import com.syvotro.android.block.gui.GuiBox;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.GuiTable;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.syvotro.android.density_util.DensityUtil;
import com.syvotro.android.file.singleton.Files;
import com.syvotro.android.keyboard_util.KeyboardUtil;
import com.syvotro.android.nfc_reader.NfcReaderCallback;
import com.syvotro.android.nfc_reader.NfcReaderUtil;
import com.syvotro.android.presentation_util.BasePresentationActivity;
import com.syvotro.android.system_ui_util.SystemUiUtil;
import com.syvotro.android.theme_center.singleton.Themes;
import com.melvenex.canteen.activity.singleton.Activities;
import com.melvenex.canteen.camera.singleton.Cameras;
import com.melvenex.canteen.console_log.ConsoleLogger;
import com.melvenex.canteen.executor.singleton.Executors;
import com.melvenex.canteen.http.zys.ZysHttpFactory;
import com.melvenex.canteen.language.singleton.Languages;
import com.melvenex.canteen.log.singleton.Logs;
import com.melvenex.canteen.network_util.Networks;
import com.melvenex.canteen.permission.singleton.Permissions;
import com.melvenex.http.all.singleton.HttpTools;

import java.io.File;

public class BoilerplateActivity extends BasePresentationActivity implements NfcReaderCallback {
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Permissions.getInstance().init(this);
        // 数据文件
        Files.getInstance().init(this);
        // setRootDir is called after init, and the root is the package-named folder returned by
        // getRootPath.
        Files.getInstance().setRootDir(getRootPath());
        // Activity 管理类初始化
        Activities.getInstance().init(this);
        // 屏幕密度初始化
        DensityUtil.getInstance().set(this, getDesignWidth());

        // 日志初始化
        Logs.get().init(this, VersionUtil.get(getApplicationContext()));
        Logs.get().add(new ConsoleLogger());

        Printers.getInstance().init(this);

        Cameras.getInstance().init(this);

        // The layout must be set here, before findViewById looks up root_view and toast_root_view
        // below.
        setContentView(getActivityLayout());

        // 系统界面工具
        SystemUiUtil.getInstance().onCreate(this);

        KeyboardUtil.getInstance().init(this);

        // 网络管理类初始化
        Networks.getInstance().init(this);

        // 主题初始化
        Themes.getInstance().init(this);
        Languages.getInstance().init(this);

        // nfc 读卡器初始化
        NfcReaderUtil.getInstance().init(this);
        NfcReaderUtil.getInstance().addCallback(this);

        // Box 的数据类初始化
        Boxes.getInstance().init(this);
        // This is the first box added to Boxes, after its init, and showStartPiece later adds the
        // start piece to getBox(0).
        Box box = getFirstBox((ViewGroup) findViewById(R.id.root_view));
        Boxes.getInstance().addBox(box);

        ViewGroup toastLayout = (ViewGroup) findViewById(R.id.toast_root_view);
        // If the layout has no toast_root_view, the custom toast setup is skipped.
        if (toastLayout != null) {
            Toasts.getInstance().setLayout(toastLayout);
        }


        // 创建一个 OkHttp 实例用于数据传输
        HttpTools.getInstance().setHttpTool(ZysHttpFactory.create("OkHttp"));

        Logs.get().i("MainActivity onCreate");

        // Start-up runs as a posted UI task after the setup above rather than inline. A package
        // name starting with the canteen prefix always loads one fixed piece by class name and
        // exits the process if it cannot be created. Any other package first tries the meta-data
        // start use case, and only if that does not start does it try the meta-data start piece;
        // if neither is found, nothing is shown.
        Executors.getInstance().ui(new Runnable() {
            @Override
            public void run() {
                if (getApplicationContext().getPackageName().startsWith("com.melvenex.canteen")) {
                    GuiPiece startPiece = PieceLoader.loadByClassName("com.syvotro.android.zys.mkb.auth.check_login_status.CheckLoginStatusDisplayView");
                    if (startPiece != null) {
                        showStartPiece(startPiece);
                    } else {
                        System.exit(-1);
                    }
                } else {
                    boolean executeStartUseCase = StartUseCaseLoader.load(getApplicationContext());

                    //使用 meta 的方式，在 AndroidManifest 中直接加载启动的 GuiPiece
                    if (!executeStartUseCase) {
                        GuiPiece startPiece = PieceLoader.loadByMetaData(getApplicationContext());
                        if (startPiece != null) {
                            showStartPiece(startPiece);
                        }
                    }
                }
            }
        });
    }

    protected int getActivityLayout() {
        return R.layout.boilerplate_activity;
    }

    @Override
    protected void onPause() {
        // NFC reading stops before super.onPause and starts again after super.onResume, so reading
        // is bracketed by the resumed state.
        NfcReaderUtil.getInstance().stop();
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Boxes are paused in onStop and resumed in onStart, not in onPause/onResume.
        Boxes.getInstance().onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        NfcReaderUtil.getInstance().start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        SystemUiUtil.getInstance().onResume();
        Boxes.getInstance().onResume();
    }

    @Override
    protected void onDestroy() {
        Cameras.getInstance().destroy(this);
        // The try block means an exception while releasing printers still lets the Boxes and NFC
        // cleanup and super.onDestroy run.
        try {
            Printers.getInstance().destroy(this);
        } catch (Exception e) {
            // Failures while releasing printers are ignored during destroy.
        }
        Boxes.getInstance().onDestroy();
        NfcReaderUtil.getInstance().destroy(this);
        super.onDestroy();
    }


    /**
     * Goes to the home screen when no box consumes the back press.
     */
    @Override
    public void onBackPressed() {
        if (!Boxes.getInstance().onBackPressed()) {
            goToHomeScreen();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The view hierarchy handles the touch first. The system UI and keyboard helpers then see
        // every touch whatever the result, and the original result is returned.
        boolean result = super.dispatchTouchEvent(ev);
        SystemUiUtil.getInstance().onTouch(ev);
        KeyboardUtil.getInstance().onTouch(ev);
        return result;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Boxes see every key event first. When they consume one, the activity's normal dispatch,
        // including onBackPressed for the back key, does not run.
        if (onInterceptKeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    protected boolean onInterceptKeyEvent(KeyEvent event) {
        return Boxes.getInstance().dispatchKeyEvent(event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results and activity results go to the matching manager first, and the
        // superclass sees them only when the manager returns false.
        if (!Permissions.getInstance().onResult(requestCode, permissions, grantResults)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!Activities.getInstance().onResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onPresentationView(ViewGroup root) {
        Logs.get().v("Create second box succeed.");
        // If only the first box exists, a second box is built on the presentation root and given
        // the meta-data second start piece. Otherwise box 1 already exists and only gets a new
        // table on the new root.
        if (Boxes.getInstance().getBoxes().size() == 1) {
            Boxes.getInstance().addBox(getSecondBox(root));
            GuiPiece secondStartPiece = PieceLoader.loadSecondByMetaData(getApplicationContext());
            if (secondStartPiece != null) {
                showSecondStartPiece(secondStartPiece);
            }
        } else {
            Boxes.getInstance().getBox(1).setTable(new GuiTable(root));
        }
    }

    @Override
    public void onPresentationCreateFailed() {
        super.onPresentationCreateFailed();
        Logs.get().i("Cannot create second box.");
    }

    @Override
    public float getDesignWidth() {
        return super.getDesignWidth();
    }

    protected Box getFirstBox(ViewGroup root) {
        return new GuiBox(root);
    }

    protected Box getSecondBox(ViewGroup root) {
        return new GuiBox(root);
    }

    protected void showStartPiece(GuiPiece startPiece) {
        Boxes.getInstance().getBox(0).add(startPiece);
    }

    protected void showSecondStartPiece(GuiPiece secondStartPiece) {
        Boxes.getInstance().getBox(1).add(secondStartPiece);
    }

    protected String getRootPath() {
        String appId = getApplicationContext().getPackageName();
        // For example, the package com.example.app gives a com.example.app folder at the external
        // storage root.
        return new File(Environment.getExternalStorageDirectory(), appId).getAbsolutePath();
    }

    private void goToHomeScreen() {
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        // NEW_TASK launches the home screen as its own task, and this activity is not finished.
        startMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Density is computed again after a configuration change, since the screen width may have
        // changed.
        DensityUtil.getInstance().set(this, getDesignWidth());
    }

    @Override
    public void onNfcTag(String nfcTag) {
        // Each scanned tag is passed on as text input, just like typed text.
        TextInputManager.getInstance().onTextInput(nfcTag, 0);
    }
}
