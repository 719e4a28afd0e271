package com.ixvatra.bluetotohspp.library;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.UUID;

/**
 * Stand-in for the outside Bluetooth SPP library: a small working replacement on Android's
 * Bluetooth API, with only the members the app calls. One RFCOMM link at a time; text goes out as
 * it is given and comes in line by line. Listeners are called on the main thread.
 */
public class BluetoothSPP {

    public interface OnDataReceivedListener {
        void onDataReceived(byte[] data, String message);
    }

    public interface BluetoothConnectionListener {
        void onDeviceConnected(String name, String address);

        void onDeviceDisconnected();

        void onDeviceConnectionFailed();
    }

    /** The serial port profile, which devices other than Android phones offer. */
    private static final UUID UUID_OTHER_DEVICE = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /** This app's own service, for a link to another Android device. */
    private static final UUID UUID_ANDROID_DEVICE = UUID.fromString("465f074d-d165-40d9-bd7b-4a0f2e07429f");

    private final BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private UUID mUuid = UUID_OTHER_DEVICE;
    private boolean mServiceAvailable;
    private BluetoothSocket mSocket;
    private OnDataReceivedListener mDataReceivedListener;
    private BluetoothConnectionListener mConnectionListener;

    public BluetoothSPP(Context context) {
    }

    public boolean isBluetoothAvailable() {
        return mAdapter != null;
    }

    public boolean isBluetoothEnabled() {
        return mAdapter.isEnabled();
    }

    public void setupService() {
        mServiceAvailable = true;
    }

    public boolean isServiceAvailable() {
        return mServiceAvailable;
    }

    /**
     * Closes the link, if any. Safe to call when nothing was set up.
     */
    public void stopService() {
        mServiceAvailable = false;
        if (mSocket != null) {
            try {
                mSocket.close();
            } catch (IOException e) {
                // already closed
            }
            mSocket = null;
        }
    }

    public void setDeviceTarget(boolean isAndroid) {
        mUuid = isAndroid ? UUID_ANDROID_DEVICE : UUID_OTHER_DEVICE;
    }

    /**
     * The local adapter has a name that other devices can see.
     */
    public boolean checkDeviceName() {
        return !TextUtils.isEmpty(mAdapter.getName());
    }

    /**
     * Removes every bond, so that the wanted device shows up in discovery again.
     */
    public void unPairDevices() {
        for (BluetoothDevice device : mAdapter.getBondedDevices()) {
            device.removeBond();
        }
    }

    public boolean disable() {
        return mAdapter != null && mAdapter.disable();
    }

    public void setOnDataReceivedListener(OnDataReceivedListener listener) {
        mDataReceivedListener = listener;
    }

    public void setBluetoothConnectionListener(BluetoothConnectionListener listener) {
        mConnectionListener = listener;
    }

    /**
     * Connects off the main thread to the device at the intent's EXTRA_DEVICE_ADDRESS, then reads
     * its lines until the link ends.
     */
    public void connect(Intent data) {
        final String address = data.getStringExtra(BluetoothState.EXTRA_DEVICE_ADDRESS);
        final BluetoothDevice device = mAdapter.getRemoteDevice(address);
        final UUID uuid = mUuid;

        new Thread() {
            @Override
            public void run() {
                final BluetoothSocket socket;
                try {
                    socket = device.createRfcommSocketToServiceRecord(uuid);
                    socket.connect();
                } catch (IOException e) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mConnectionListener.onDeviceConnectionFailed();
                        }
                    });
                    return;
                }
                mSocket = socket;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mConnectionListener.onDeviceConnected(device.getName(), address);
                    }
                });
                readLines(socket);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mConnectionListener.onDeviceDisconnected();
                    }
                });
            }
        }.start();
    }

    private void readLines(BluetoothSocket socket) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                final String message = line;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mDataReceivedListener.onDataReceived(message.getBytes(), message);
                    }
                });
            }
        } catch (IOException e) {
            // the link ended
        }
    }

    /**
     * Writes the text, with CRLF when asked. Nothing is written without a link.
     */
    public void send(String data, boolean crlf) {
        if (mSocket == null) {
            return;
        }
        try {
            mSocket.getOutputStream().write((crlf ? data + "\r\n" : data).getBytes());
            mSocket.getOutputStream().flush();
        } catch (IOException e) {
            // the reading thread reports the link's end
        }
    }
}
