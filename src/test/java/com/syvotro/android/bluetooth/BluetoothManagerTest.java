/*
 * Runs the Bluetooth picker flow on Robolectric shadows: starting the manager shows a
 * DefaultBluetoothUi as box 0's first piece, found-device broadcasts fill its paired and new lists
 * by bond state, a click on a paired entry connects, stores the address and shows the name, and
 * bytes then go out and come back through the shadow socket. Setup registers box 0 and grants
 * location permission before Permissions and the manager are initialised, then idles the main
 * looper. The test reaches the open socket through private fields of the manager and the connected
 * device wrapper.
 */
package com.syvotro.android.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.melvenex.canteen.permission.singleton.Permissions;
import com.syvotro.android.block.gui.GuiBox;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.syvotro.android.bluetooth.device.BluetoothDeviceWrapper;
import com.syvotro.android.bluetooth.singleton.BluetoothManager;
import com.syvotro.android.bluetooth.singleton.ConnectedBluetoothDeviceSharedPreferenceStorage;
import com.syvotro.android.bluetooth.singleton.ui.DefaultBluetoothUi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class BluetoothManagerTest {

    /**
     * Polls up to 150 times, sleeping 20 ms and idling the main looper between tries, so about 3 s
     * at most; on timeout it returns quietly and the caller's assertion reports the failure.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 150 && !condition.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Gets the adapter's device for the address and sets the name and bond state that decide which
     * list it lands in.
     */
    private static BluetoothDevice device(String address, String name, int bondState) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setBondState(bondState);
        return device;
    }

    @Test
    public void pickerListsDevicesConnectsTheChosenOneRemembersItAndTalksToIt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        android.widget.FrameLayout root = new android.widget.FrameLayout(activity);
        activity.setContentView(root);
        Boxes.getInstance().onDestroy();
        Boxes.getInstance().addBox(new GuiBox(root));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Permissions.getInstance().init(activity);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BluetoothManager manager = BluetoothManager.getInstance();
        manager.init(activity);
        // Sleep then idle so anything init posts to the main looper from another thread has run
        // before start.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();

        manager.start();
        // The picker shows up later, so wait until box 0 holds a piece before casting it.
        await(() -> !Boxes.getInstance().getBox(0).getPieces().isEmpty());
        DefaultBluetoothUi ui = (DefaultBluetoothUi) Boxes.getInstance().getBox(0).getPieces().get(0);
        BluetoothDevice paired = device("00:11:22:33:44:01", "Printer-A", BluetoothDevice.BOND_BONDED);
        BluetoothDevice fresh = device("00:11:22:33:44:02", "Scale-B", BluetoothDevice.BOND_NONE);
        for (BluetoothDevice found : new BluetoothDevice[]{paired, fresh}) {
            // Each ACTION_FOUND broadcast carries one device; entries read as name, newline,
            // address, the bonded one in paired_devices and the other in new_devices.
            activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found));
        }
        shadowOf(Looper.getMainLooper()).idle();
        ListView pairedList = ui.findViewById(R.id.paired_devices);
        ListView newList = ui.findViewById(R.id.new_devices);
        assertEquals("Printer-A\n00:11:22:33:44:01", pairedList.getAdapter().getItem(0));
        assertEquals("Scale-B\n00:11:22:33:44:02", newList.getAdapter().getItem(0));

        // A click on position 0 of the paired list connects; the wait ends once connected_device
        // shows "Printer-A".
        pairedList.performItemClick(null, 0, 0);
        await(() -> ((TextView) ui.findViewById(R.id.connected_device)).getText().toString().equals("Printer-A"));
        assertEquals("Printer-A", ((TextView) ui.findViewById(R.id.connected_device)).getText().toString());
        // The chosen address is also kept in the shared-preference storage.
        assertEquals("00:11:22:33:44:01", ConnectedBluetoothDeviceSharedPreferenceStorage.getInstance().getConfig().getAddress());

        BluetoothDeviceWrapper connected = ReflectionHelpers.getField(manager, "device");
        BluetoothSocket socket = ReflectionHelpers.getField(connected, "socket");
        manager.send("hello");
        byte[] sent = new byte[5];
        int n = 0;
        while (n < 5) {
            // read may return fewer bytes than asked, so it loops until all 5 bytes of "hello" are
            // in.
            n += shadowOf(socket).getOutputStreamSink().read(sent, n, 5 - n);
        }
        assertEquals("hello", new String(sent, StandardCharsets.UTF_8));

        StringBuilder received = new StringBuilder();
        // The listener is added before bytes are fed; startsWith keeps the check passing if more
        // bytes follow "ok".
        manager.addOutputPort((device, message) -> received.append(new String(message, StandardCharsets.UTF_8)));
        shadowOf(socket).getInputStreamFeeder().write("ok".getBytes(StandardCharsets.UTF_8));
        await(() -> received.length() > 0);
        assertTrue(received.toString(), received.toString().startsWith("ok"));
        manager.stop();
    }
}
