/*
 * Checks that printing to a Bluetooth address that never bonds ends with a failed PrintResult.
 * printSync runs on its own executor thread while the test waits for a receiver for
 * ACTION_BOND_STATE_CHANGED to be registered, then sends that broadcast carrying only the device,
 * and expects the job to finish within 5 seconds with success false.
 */
package com.syvotro.android.bluetooth;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;

import com.melvenex.canteen.permission.singleton.Permissions;
import com.syvotro.android.all_printer.Printers;
import com.syvotro.android.bluetooth.singleton.Bluetooth;
import com.syvotro.android.bluetooth_printer.BluetoothPrinterConfig;
import com.syvotro.android.printer.PrintResult;
import com.syvotro.android.printer.PrintTask;
import com.syvotro.android.printer.command.Text;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BluetoothPrinterTest {

    @Test
    public void aPrinterThatWillNotBondEndsThePrintJobWithFailure() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Permissions.getInstance().init(activity);
        Printers.getInstance().init(activity.getApplication());
        Bluetooth.getInstance().init(activity);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();

        // printSync runs on another thread because this thread must send the broadcast that job
        // waits for.
        ExecutorService thread = Executors.newSingleThreadExecutor();
        Future<PrintResult> job = thread.submit(() -> Printers.getInstance().printSync(
                new BluetoothPrinterConfig("printer", "00:11:22:33:AA:BB", 58), new PrintTask().addCommand(new Text("x"))));
        // the maker asks the printer to bond and waits for the answer
        for (int i = 0; i < 100 && shadowOf(activity.getApplication()).getRegisteredReceivers().stream().noneMatch(
                w -> w.intentFilter.hasAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED)); i++) {
            // Polls up to 100 times at 20 ms, about 2 s, for the bond-state receiver; the
            // broadcast is sent even if none appeared.
            Thread.sleep(20);
        }
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:AA:BB");
        // The device matches the config's address, and the intent has no bond state extra.
        activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        shadowOf(Looper.getMainLooper()).idle();

        // The 5 s bound turns a hang into a TimeoutException instead of a stuck test.
        PrintResult result = job.get(5, TimeUnit.SECONDS);
        assertFalse(result.success);
        assertTrue(job.isDone());
        thread.shutdown();
        Printers.getInstance().destroy(activity.getApplication());
    }
}
