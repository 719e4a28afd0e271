/*
 * Searches for nearby Bluetooth devices and reports through the manager's handler whether the
 * controller, matched by CONTROLLER_NAME, was found. init registers the receiver, takes the
 * default adapter and must run before scanDevices. The receiver then posts one of three things:
 * the controller's address, one rescan request, or a not-found message. releaseResources stops
 * discovery and unregisters the receiver, once only.
 */
package com.ixvatra.sense.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;

public class DeviceFetcher {
	private IActivityManager _Manager;	
	private BluetoothAdapter mBtAdapter;
	private boolean _ResourceReleased = false;
	private boolean _ControllerFound = false;
	private boolean _IsLastAttempt = false;
	
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();

			if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				
				System.out.println("=============");
				System.out.println("New Device: " + device.getName());
				System.out.println("New Device: " + device.getAddress());
				System.out.println("=============");				
				
				// Only unbonded devices whose name equals CONTROLLER_NAME are taken; discovery is
				// stopped before the address is posted to the handler.
				if (device != null && device.getBondState() != BluetoothDevice.BOND_BONDED) {
					if(MIConstants.CONTROLLER_NAME.equals(device.getName())) {
						if (mBtAdapter.isDiscovering()) {
							mBtAdapter.cancelDiscovery();
						}
						
						/* Get device and connect to it */						
						final Message msg = new Message();
						msg.what = 384;
						msg.obj = device.getAddress();
						_Manager.getHandler().sendMessage(msg);
						_ControllerFound  = true;
						releaseResources();
					}					
				}
			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
				// The first discovery that ends without the controller posts RE_SCAN_REQUESTED and
				// marks the last attempt; the next one to end posts NO_CONTROLLER_FOUND.
				if(!_ControllerFound && !_IsLastAttempt) {
					final Message retryMsg = new Message();
					retryMsg.what = MIConstants.RE_SCAN_REQUESTED;
					_Manager.getHandler().sendMessage(retryMsg);
					_IsLastAttempt = true;
				}else {					
					final Message noFoundMsg = new Message();
					noFoundMsg.what = MIConstants.NO_CONTROLLER_FOUND;
					_Manager.getHandler().sendMessage(noFoundMsg);
				}
			}
		}
	};
	
	public DeviceFetcher(IActivityManager manager) {
		_Manager = manager;
	}
		
	public void init() {	
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);		
		_Manager.getActivity().registerReceiver(mReceiver, filter);				
		mBtAdapter = BluetoothAdapter.getDefaultAdapter();
		
	}
	
	/**
	 * Guarded so it acts once: unregisterReceiver throws if the receiver is not registered, and
	 * both the match path and outside callers reach this method.
	 */
	public void releaseResources() {
		if(!_ResourceReleased) {	
			if (mBtAdapter != null) {
				mBtAdapter.cancelDiscovery();
			}			
			_Manager.getActivity().unregisterReceiver(mReceiver);
			_ResourceReleased = true;
		}		
	}
	
	public void scanDevices() {
		if (mBtAdapter.isDiscovering()) {
			mBtAdapter.cancelDiscovery();
		}			
		mBtAdapter.startDiscovery();
	}
}
