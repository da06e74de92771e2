/*
 * Launches BoilerplateActivity under Robolectric and checks what it wires: AppContext fields, box
 * 0 over root_view, the current activity in Activities, back handling, key and NFC text input,
 * activity results, permission results and a second box for a presentation display. launch builds
 * the activity with setup, idles the main looper and keeps the controller, and tearDown pauses,
 * stops and destroys it after each test. Every test here calls launch, which tearDown needs since
 * it uses the controller.
 */
package com.syvotro.android.boilerplate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.melvenex.canteen.activity.singleton.Activities;
import com.melvenex.canteen.permission.PermissionResultReceiver;
import com.melvenex.canteen.permission.singleton.Permissions;
import com.syvotro.android.block.TextInputListener;
import com.syvotro.android.block.TextInputManager;
import com.syvotro.android.block.gui.GuiBox;
import com.syvotro.android.block.gui.GuiTable;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.syvotro.android.boot.AppContext;
import com.syvotro.android.boot.R;
import com.syvotro.android.boot.token_manager.SharedPreferenceTokenManager;
import com.syvotro.android.presentation_util.PresentationApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDisplayManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class BoilerplateActivityTest {

    private ActivityController<BoilerplateActivity> controller;

    private BoilerplateActivity launch() {
        controller = Robolectric.buildActivity(BoilerplateActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    @Test
    public void launchSetsUpTheAppAndBoxZeroOverRootView() {
        // Checked before launch, so the application object sets these up before any activity
        // exists.
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppContext);
        assertTrue(AppContext.tokenManager instanceof SharedPreferenceTokenManager);
        assertNotNull(AppContext.switchConfig);
        assertNotNull(AppContext.userDeletedInputPort);
        assertNotNull(AppContext.addressManager);
        assertNotNull(AppContext.appModeUseCase);

        BoilerplateActivity activity = launch();
        GuiBox box = (GuiBox) Boxes.getInstance().getBox(0);
        // Box 0's table view is expected to be root_view itself.
        assertSame(activity.findViewById(R.id.root_view), ((GuiTable) box.getTable()).getView());
        assertSame(activity, Activities.getInstance().getActivity());
        assertEquals("com.syvotro.android.boot.StartPiece",
                MetaDataUtil.get(activity, "com.syvotro.android.boilerplate.start"));
    }

    @Test
    public void backWithNothingToConsumeItGoesHomeAndKeysReachTheFramework() {
        BoilerplateActivity activity = launch();
        // With no piece to take back, a home intent is started and the activity is not finishing.
        activity.onBackPressed();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(!activity.isFinishing());

        List<String> texts = new ArrayList<>();
        TextInputListener listener = (text, deviceId) -> texts.add(text);
        TextInputManager.getInstance().addTextInputListener(listener);
        try {
            // Device id 3 is passed but this listener drops it; ENTER ends "42".
            for (int code : new int[]{KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_ENTER}) {
                activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, code, 0, 0, 3, 0));
                activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_UP, code, 0, 0, 3, 0));
            }
            // a tag read by NFC goes the same way
            activity.onNfcTag("0000043981");
        } finally {
            TextInputManager.getInstance().removeTextInputListener(listener);
        }
        // The NFC tag's text reaches the same listener as the keys, after "42".
        assertEquals(List.of("42", "0000043981"), texts);

        List<Object> results = new ArrayList<>();
        Intent pick = new Intent(Intent.ACTION_PICK);
        android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "gallery";
        info.activityInfo.name = "Gallery";
        // Gives the pick intent a resolver in the shadow package manager.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(pick, info);
        // Activities uses its own request code, at least 4000 as checked below, and hands the
        // callback the caller's 9.
        Activities.getInstance().startForResult(pick, 9, (requestCode, resultCode, data) -> results.add(requestCode));
        int code = shadowOf(activity).getNextStartedActivityForResult().requestCode;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent());
        assertEquals(List.of(9), results);
        assertTrue(code >= 4000);
    }

    @Test
    public void permissionResultsReachTheFramework() throws Exception {
        BoilerplateActivity activity = launch();
        // A list safe across threads, since the callback may not come on the test thread.
        List<String> results = new CopyOnWriteArrayList<>();
        Permissions.getInstance().requestPermission(Manifest.permission.CAMERA, new PermissionResultReceiver() {
            @Override
            public void onGranted(String[] permissions) {
                results.add("granted");
            }

            @Override
            public void onDenied(String[] permissions) {
                results.add("denied");
            }

            @Override
            public void onCanceled() {
                results.add("canceled");
            }
        });
        ShadowActivity.PermissionsRequest request = null;
        // Polls up to 100 times, about 2 s, for the request to reach the shadow activity.
        for (int i = 0; i < 100 && (request = shadowOf(activity).getLastRequestedPermission()) == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Feeding the grant to the activity forwards it to Permissions, which calls onGranted.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of("granted"), results);
    }

    @Test
    public void aSecondDisplayGetsBoxOneOverThePresentation() {
        // An external display, flagged below as a presentation display.
        int id = ShadowDisplayManager.addDisplay("w800dp-h600dp", Display.TYPE_EXTERNAL);
        DisplayManager displays = (DisplayManager) RuntimeEnvironment.getApplication().getSystemService(Context.DISPLAY_SERVICE);
        shadowOf(displays.getDisplay(id)).setFlags(Display.FLAG_PRESENTATION);
        // Turned off for launch and set back to true in finally so later tests keep true.
        PresentationApp.getInstance().setVirtualDisplay(false);
        try {
            launch();
        } finally {
            PresentationApp.getInstance().setVirtualDisplay(true);
        }
        // The presentation display adds box 1 beside box 0.
        assertEquals(2, Boxes.getInstance().getBoxes().size());
        ViewGroup secondRoot = ((GuiTable) Boxes.getInstance().getBox(1).getTable()).getView();
        // Box 1's root belongs to a context on the added display.
        assertEquals(id, secondRoot.getContext().getDisplay().getDisplayId());
    }
}
