/*
 * Reads and switches the Bluetooth radio through the default adapter. Both methods do nothing
 * harmful when the device has no adapter.
 */
package belbenor.easytouch.utils;

import android.bluetooth.BluetoothAdapter;

public class BluetoothUtil {

    /**
     * False as well when the device has no Bluetooth adapter.
     */
    public static boolean isBluetoothEnable() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    public static void setBluetooth(boolean enable) {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            return;
        }
        // enable and disable only start the change; the adapter may not have reached the new state
        // when they return.
        if (enable) {
            bluetoothAdapter.enable();
        } else {
            bluetoothAdapter.disable();
        }
    }
}
