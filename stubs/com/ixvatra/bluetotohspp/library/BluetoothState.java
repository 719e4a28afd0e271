package com.ixvatra.bluetotohspp.library;

/**
 * Stand-in for the outside Bluetooth SPP library's constants: only the one the app uses.
 */
public class BluetoothState {
    public static final String EXTRA_DEVICE_ADDRESS = "device_address";
}
