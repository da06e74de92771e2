/*
 * Shows a Bluetooth device picker that splits the devices passed to showDevices into bonded and
 * not-bonded lists, and sends button presses and row taps to the BluetoothManager singleton to
 * start or stop discovery, connect, or stop. Each list keeps two parallel collections, a device
 * list and a string adapter, filled in the same order so that a row position finds its device. The
 * show/hide methods only change the visibility or text of views found in onCreateView, so
 * onCreateView must run before any of them. Adapters are attached to the lists in onShown, and
 * showUi/removeUi add or remove this piece in the first box.
 */
package com.syvotro.android.bluetooth.singleton.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.syvotro.android.bluetooth.BluetoothConfig;
import com.syvotro.android.bluetooth.R;
import com.syvotro.android.bluetooth.device.BluetoothDeviceWrapper;
import com.syvotro.android.bluetooth.device.BondState;
import com.syvotro.android.bluetooth.singleton.BluetoothManager;

import java.util.ArrayList;
import java.util.List;

public class DefaultBluetoothUi extends GuiPiece implements BluetoothUi {
    private View searchingView;
    private View connectionView;
    private ListView pairedList;
    private ListView newDevicesList;
    /**
     * Kept parallel to pairedDeviceAdapter: entry i is the device behind row i, which is how the
     * click listener turns a position back into a device.
     */
    private List<BluetoothDeviceWrapper> pairedDevices = new ArrayList<>();
    private List<BluetoothDeviceWrapper> newDevices = new ArrayList<>();
    private ArrayAdapter<String> pairedDeviceAdapter;
    private ArrayAdapter<String> newDeviceAdapter;
    private Button scanButton;
    private View stopScanButton;
    private TextView connectedDeviceTextView;

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        searchingView = findViewById(R.id.bluetooth_device_ui_loading);
        connectionView = findViewById(R.id.waiting_connection);
        connectedDeviceTextView = (TextView) findViewById(R.id.connected_device);
        stopScanButton = findViewById(R.id.button_stop_scan);
        stopScanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BluetoothManager.getInstance().stopDiscovery();
            }
        });
        scanButton = (Button) findViewById(R.id.button_scan);
        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BluetoothManager.getInstance().startDiscovery();
            }
        });

        // The adapters are created here but attached to their lists only in onShown, so
        // showDevices may fill them before they are displayed.
        pairedDeviceAdapter = new ArrayAdapter<>(getContext(), R.layout.device_name);
        newDeviceAdapter = new ArrayAdapter<>(getContext(), R.layout.device_name);

        pairedList = (ListView) findViewById(R.id.paired_devices);
        newDevicesList = (ListView) findViewById(R.id.new_devices);

        pairedList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The placeholder row shown for an empty list has no device behind it
                if (position < pairedDevices.size()) {
                    BluetoothManager.getInstance().connectDevice(pairedDevices.get(position));
                }
            }
        });

        newDevicesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < newDevices.size()) {
                    BluetoothManager.getInstance().connectDevice(newDevices.get(position));
                }
            }
        });
    }

    @Override
    public void onShown() {
        super.onShown();
        pairedList.setAdapter(pairedDeviceAdapter);
        newDevicesList.setAdapter(newDeviceAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int layout() {
        return R.layout.device_bluelist;
    }

    @Override
    public boolean isExclusive() {
        return true;
    }

    @Override
    public boolean consumeBack() {
        // Back stops the whole Bluetooth flow through the manager, and returning true marks the
        // back press as consumed.
        BluetoothManager.getInstance().stop();
        return true;
    }

    @Override
    public void showUi() {
        Boxes.getInstance().getBox(0).add(this);
    }

    @Override
    public void removeUi() {
        Boxes.getInstance().getBox(0).remove(this);
    }

    @Override
    public void showDevices(List<BluetoothDeviceWrapper> devices) {
        // Both adapters and both device lists are cleared together so that row positions and
        // device indices stay aligned after every call.
        pairedDeviceAdapter.clear();
        newDeviceAdapter.clear();
        pairedDevices.clear();
        newDevices.clear();

        // An empty input gives each adapter one placeholder message row with no device behind it,
        // which is why the click listeners check the position. A non-empty input whose devices all
        // lack names leaves both lists empty with no placeholder. devices must not be null.
        if(devices.size() > 0){
            for(BluetoothDeviceWrapper device : devices){
                // Devices with a null or empty name are left out of both lists. Each kept row
                // reads name, newline, address, so a bonded device named Printer shows as two
                // lines in the paired list.
                if(device.getName() != null && device.getName().length() > 0) {
                    // Only BONDED counts as paired, and every other bond state goes to the
                    // new-devices list.
                    if (device.getBondState() == BondState.BONDED) {
                        pairedDevices.add(device);
                        pairedDeviceAdapter.add(device.getName() + '\n' + device.getAddress());
                    } else {
                        newDevices.add(device);
                        newDeviceAdapter.add(device.getName() + '\n' + device.getAddress());
                    }
                }
            }
        } else {
            pairedDeviceAdapter.add("未搜到任何已配对设备");
            newDeviceAdapter.add("未搜到任何未配对设备");
        }
    }

    @Override
    public void showSearching() {
        // Swaps the scan button for the stop button and shows the loading view, and hideSearching
        // reverses exactly these three changes.
        scanButton.setVisibility(View.GONE);
        stopScanButton.setVisibility(View.VISIBLE);
        searchingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideSearching() {
        scanButton.setVisibility(View.VISIBLE);
        stopScanButton.setVisibility(View.GONE);
        searchingView.setVisibility(View.GONE);
    }

    @Override
    public void showWaitingConnection() {
        connectionView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showConnected(BluetoothDeviceWrapper device) {
        // This uses the same text view as showConnectingDevice and showConnectFailed, so whichever
        // of them was called last sets the shown text.
        connectedDeviceTextView.setText(device.getName());
    }


    @Override
    public void hideWaitingConnection() {
        connectionView.setVisibility(View.GONE);
    }

    @Override
    public void showConnectingDevice(BluetoothConfig config) {
        connectedDeviceTextView.setText("正在连接设备：" + config.getName());
    }

    @Override
    public void showConnectFailed(BluetoothConfig config) {
        connectedDeviceTextView.setText("连接失败：" + config.getName());
    }
}
