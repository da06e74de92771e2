package com.syvotro.android.bluetooth.device;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps Android's int bond states (BOND_NONE 10, BOND_BONDING 11, BOND_BONDED 12) to constants.
 */
public enum BondState {

    /**
     * 当蓝牙设备状态不为其他指定状态的时候
     */
    UNKNOWN(-1),

    /**
     * Indicates the remote device is bonded (paired).
     */
    BONDED(12),

    /**
     * Indicates bonding (pairing) is in progress with the remote device.
     */
    BONDING(11),

    /**
     * 当蓝牙没有和远程设备进行绑定（配对）的时候
     */
    NO_BOUND(10);


    /**
     * Filled once, from every constant, when the enum loads.
     */
    static Map<Integer, BondState> map = new HashMap<>();

    static {
        for (BondState state : values()) {
            map.put(state.getAndroidIntValue(), state);
        }
    }

    private int androidIntValue;

    BondState(int value) {
        this.androidIntValue = value;
    }

    /**
     * Any unlisted value gives UNKNOWN, never null.
     */
    public static BondState valueOf(int value) {
        if (map.containsKey(value)) {
            return map.get(value);
        } else {
            return UNKNOWN;
        }
    }

    public int getAndroidIntValue() {
        return androidIntValue;
    }

}
