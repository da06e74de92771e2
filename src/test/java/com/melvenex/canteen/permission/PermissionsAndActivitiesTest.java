/*
 * Checks the Permissions and Activities singletons under Robolectric. A permission request reaches
 * the shadow activity, and its answer comes back to a PermissionResultReceiver by request code. An
 * activity result is mapped back to the caller's own code and delivered only once. A Service,
 * which has no activity of its own, starts for a result through InvisibleBridgeActivity. Each test
 * first calls init on the singleton with a fresh activity or service, and callbacks go into
 * thread-safe lists that the helpers poll while idling the main looper.
 */
package com.melvenex.canteen.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ActivityInfo;
import android.os.IBinder;
import android.os.Looper;

import com.melvenex.canteen.activity.InvisibleBridgeActivity;
import com.melvenex.canteen.activity.singleton.Activities;
import com.melvenex.canteen.permission.singleton.Permissions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class PermissionsAndActivitiesTest {

    /**
     * Minimal service with no binder, so Robolectric can build a real Service context for the
     * bridge test.
     */
    public static class PlainService extends Service {
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }

    /** A pick intent that a gallery app answers. */
    private static Intent galleryPick(PackageManager packageManager) {
        Intent pick = new Intent(Intent.ACTION_PICK);
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "gallery";
        info.activityInfo.name = "Gallery";
        // Registering this resolve info makes the shadow package manager resolve ACTION_PICK to an
        // activity.
        shadowOf(packageManager).addResolveInfoForIntent(pick, info);
        return pick;
    }

    /**
     * Polls every 20 ms for up to 100 rounds, about 2 s, and idles the main looper each round so
     * posted work runs. It returns null if no request was ever made, which the caller's
     * assertNotNull then reports.
     */
    private static ShadowActivity.PermissionsRequest awaitRequest(ShadowActivity shadow) throws InterruptedException {
        for (int i = 0; i < 100 && shadow.getLastRequestedPermission() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shadow.getLastRequestedPermission();
    }

    /**
     * Same polling as awaitRequest, but it waits for the list to reach count entries. It never
     * fails on its own, so a timeout shows up in the assertion that follows.
     */
    private static void await(List<String> events, int count) throws InterruptedException {
        for (int i = 0; i < 100 && events.size() < count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void permissionRequestAndResultReachTheReceiver() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Permissions.getInstance().init(activity);
        // A thread-safe list, so the receiver can append while await reads its size.
        List<String> events = new CopyOnWriteArrayList<>();
        PermissionResultReceiver receiver = new PermissionResultReceiver() {
            @Override
            public void onGranted(String[] permissions) {
                events.add("granted " + permissions[0]);
            }

            @Override
            public void onDenied(String[] permissions) {
                events.add("denied " + permissions[0]);
            }

            @Override
            public void onCanceled() {
                events.add("canceled");
            }
        };

        Permissions.getInstance().requestPermission(Manifest.permission.CAMERA, receiver);
        ShadowActivity.PermissionsRequest request = awaitRequest(shadowOf(activity));
        assertNotNull(request);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
        assertFalse("a code the manager did not issue is not consumed",
                Permissions.getInstance().onResult(request.requestCode + 100, request.requestedPermissions, new int[]{0}));
        // With the issued code and a denied grant result, onResult returns true and the receiver
        // gets onDenied with the first requested permission, as the event text shows.
        assertTrue(Permissions.getInstance().onResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED}));
        await(events, 1);
        assertEquals(List.of("denied " + Manifest.permission.CAMERA), events);

        // once granted, the check answers without asking the user
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Second request with the same receiver: the permission is now held, so onGranted arrives
        // as the second event without a new request to the user.
        Permissions.getInstance().requestPermission(Manifest.permission.CAMERA, receiver);
        await(events, 2);
        assertEquals("granted " + Manifest.permission.CAMERA, events.get(1));
    }

    @Test
    public void activityResultIsRoutedToItsReceiverWithTheCallersCode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Activities.getInstance().init(activity);
        Intent pick = galleryPick(activity.getPackageManager());
        List<Object> results = new CopyOnWriteArrayList<>();

        // The caller passes its own code 7; the assertions below show the callback receives 7,
        // whatever code the activity was actually started with.
        Activities.getInstance().startForResult(pick, 7, (requestCode, resultCode, data) -> {
            results.add(requestCode);
            results.add(data);
        });
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        Intent data = new Intent().putExtra("path", "/sdcard/a.png");
        // Delivery uses the code recorded on the started activity, not 7. The entry is consumed,
        // so the repeat call returns false.
        assertTrue(Activities.getInstance().onResult(started.requestCode, Activity.RESULT_OK, data));
        assertFalse("a result is delivered once", Activities.getInstance().onResult(started.requestCode, Activity.RESULT_OK, data));

        assertEquals(7, results.get(0));
        // assertSame shows the result intent reaches the callback as the same object.
        assertSame(data, results.get(1));
    }

    @Test
    public void aServiceStartsForAResultThroughTheBridge() {
        // Activities is given only this service as its context, so it has no activity to start
        // from.
        Service service = Robolectric.setupService(PlainService.class);
        Activities.getInstance().init(service);
        Intent pick = galleryPick(service.getPackageManager());
        List<Object> results = new CopyOnWriteArrayList<>();

        Activities.getInstance().startForResult(pick, 7, (requestCode, resultCode, data) -> {
            results.add(requestCode);
            results.add(data);
        });
        Intent bridgeIntent = shadowOf(service.getApplication()).getNextStartedActivity();
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-activity
        // context, and the bridge intent carries it.
        assertTrue((bridgeIntent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Robolectric does not launch the recorded intent, so the test builds the bridge from it.
        // The bridge's own startActivityForResult then carries the pick.
        Activity bridge = Robolectric.buildActivity(InvisibleBridgeActivity.class, bridgeIntent).setup().get();
        ShadowActivity.IntentForResult started = shadowOf(bridge).getNextStartedActivityForResult();
        Intent data = new Intent().putExtra("path", "/sdcard/b.png");
        // Feeding the result to the bridge and idling the main looper delivers it to the callback
        // with code 7 and the extras intact.
        shadowOf(bridge).receiveResult(started.intent, Activity.RESULT_OK, data);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(7, results.get(0));
        assertEquals("/sdcard/b.png", ((Intent) results.get(1)).getStringExtra("path"));
    }
}
