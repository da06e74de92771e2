/*
 * Drives both kinds of scale through the ScaleTools singleton and checks the first steady weight
 * each reports to its output port. The USB scale is a device registered with the shadow UsbManager
 * whose name is a temporary file holding one weight line; the Bluetooth scale is a bonded device
 * announced by a discovery broadcast and then fed text through its socket's input stream.
 * Permissions and the Bluetooth singleton are initialised before ScaleTools.init, the order the
 * test keeps. Waiting is done by sleeping and idling the main looper, since readings arrive from
 * other threads and callbacks may be posted to the main thread.
 */
package com.syvotro.android.scale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Looper;

import com.melvenex.canteen.permission.singleton.Permissions;
import com.syvotro.android.bluetooth.device.BluetoothDeviceWrapper;
import com.syvotro.android.scale.bluetooth.BluetoothScaleUseCase;
import com.syvotro.android.scale.reader.UnitType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class ScaleToolsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Polls at most 200 times 20 ms, about 4 s, idling the main looper each round so posted
     * callbacks run; it returns quietly on timeout, so an empty list then makes the caller's
     * get(0) throw IndexOutOfBoundsException.
     */
    private static void await(List<?> list) throws Exception {
        for (int i = 0; i < 200 && list.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A USB serial scale whose device node (the stand-in's stream) holds the current weight. */
    private static UsbDevice usbScale(File node) {
        UsbInterface usbInterface = new UsbInterface(0, 0, "serial", 0xFF, 0, 0);
        UsbConfiguration configuration = new UsbConfiguration(1, "c", 0, 0);
        configuration.setInterfaces(new UsbInterface[]{usbInterface});
        // The device name is set to the temporary file's path, so a serial port opened at the
        // device name reads and writes that file; the remaining numbers are passed as they stand.
        return new UsbDevice.Builder(node.getPath(), 1659, 8963, 0, 0, 0, "maker", "scale", "1",
                new UsbConfiguration[]{configuration}, "sn", false, false, false, false, false).build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "sn";
                    }
                });
    }

    @Test
    public void steadyWeightsAreReportedFromTheUsbAndTheBluetoothScale() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Location permission is granted on the shadow application before Permissions.init, so the
        // singleton starts with it already held.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Permissions.getInstance().init(activity);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        File node = folder.newFile("ttyUSB0");
        // One weight line, 1250 followed by a newline and a carriage return; the test expects it
        // reported as "1250.0" with UnitType.G.
        Files.write(node.toPath(), "1250\n\r".getBytes(StandardCharsets.US_ASCII));
        UsbManager usbManager = (UsbManager) activity.getSystemService(Context.USB_SERVICE);
        // The second argument grants the app permission for this device, so opening it needs no
        // prompt.
        shadowOf(usbManager).addOrUpdateUsbDevice(usbScale(node), true);
        com.syvotro.android.bluetooth.singleton.Bluetooth.getInstance().init(activity);
        // Gives the Bluetooth singleton's start-up time on its own threads, then runs whatever it
        // posted to the main looper, before the scales are created.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();

        ScaleTools.getInstance().init(activity);
        List<String> weights = new CopyOnWriteArrayList<>();
        // Copy-on-write lists let callbacks add from reader threads while the test thread reads
        // them.
        ScaleTools.getInstance().getScale(ScaleType.USB).addOutputPort((value, unit) -> weights.add(value + " " + unit));
        List<String> bluetoothWeights = new CopyOnWriteArrayList<>();
        ScaleTools.getInstance().getScale(ScaleType.BLUETOOTH).addOutputPort((value, unit) -> bluetoothWeights.add(value + " " + unit));
        await(weights);
        assertEquals("1250.0 " + UnitType.G, weights.get(0));

        // the Bluetooth scale is the discovered device whose name holds AUTODA
        BluetoothDevice scale = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:09");
        // The name holds AUTODA and the bond state is bonded, the two things the test sets so the
        // Bluetooth scale takes this device.
        shadowOf(scale).setName("AUTODA-1");
        shadowOf(scale).setBondState(BluetoothDevice.BOND_BONDED);
        // The ACTION_FOUND broadcast carries the device as discovery would; idling the main looper
        // delivers it to the registered receivers.
        activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, scale));
        shadowOf(Looper.getMainLooper()).idle();
        BluetoothScaleUseCase bluetoothScale = (BluetoothScaleUseCase) ScaleTools.getInstance().getScale(ScaleType.BLUETOOTH);
        // The private field is read by reflection; it is read again inside the loop because the
        // use case may hold a different wrapper once it connects.
        BluetoothDeviceWrapper wrapper = ReflectionHelpers.getField(bluetoothScale, "deviceWrapper");
        BluetoothSocket socket = null;
        // Waits at most 100 times 20 ms, about 2 s, for the wrapper's socket to be opened; the
        // socket is needed to feed bytes below.
        for (int i = 0; i < 100 && (socket = ReflectionHelpers.getField(wrapper, "socket")) == null; i++) {
            Thread.sleep(20);
            wrapper = ReflectionHelpers.getField(bluetoothScale, "deviceWrapper");
        }
        // the scale repeats its weight; it is reported once six reads agree
        for (int i = 0; i < 40 && bluetoothWeights.isEmpty(); i++) {
            // Writes "1.250kg" again each round, up to 40 rounds of 150 ms, about 6 s, so enough
            // equal reads arrive; the test expects the value 1.25 with UnitType.KG.
            shadowOf(socket).getInputStreamFeeder().write("1.250kg".getBytes(StandardCharsets.US_ASCII));
            Thread.sleep(150);
            shadowOf(Looper.getMainLooper()).idle();
        }
        await(bluetoothWeights);
        assertEquals("1.25 " + UnitType.KG, bluetoothWeights.get(0));
    }
}
