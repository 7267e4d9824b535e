/*
 * Controls Bluetooth Low Energy through the platform BluetoothAdapter: switching it on or off, LE
 * scanning, listing bonded devices and opening or closing one GATT connection. State lives in the
 * shared instance held by Bean. init must run first; until it sets the adapter, each adapter call
 * logs and returns a fallback such as false, null or -1. The connected flag changes asynchronously
 * in gattCallback.
 */
package com.zalvivan;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;

import com.zalvivan.util.WPXUtils;

import java.util.Set;

public class WPXBleControl implements IBluetoothMethod
{

	/**
	 * Holds the one shared instance, created when Bean is first loaded; the methods below, except
	 * isConnected, work on its fields even when called on another instance.
	 */
	public static final class Bean
	{
		private static WPXBleControl wblec = new WPXBleControl();

		public static synchronized WPXBleControl getInstance()
		{
			return wblec;
		}
	}

	public static final String TAG = WPXBluetoothControl.class.getSimpleName();

	private BluetoothAdapter adapter; // 系统蓝牙适配器,决定其他的功能是否开放;
	
	private Context context;

	private boolean isConnection = false;

	private BluetoothGatt bluetoothGatt;

	/**
	 * Called after connectGatt; only CONNECTED and DISCONNECTED change the flag, so CONNECTING or
	 * DISCONNECTING leave the last value.
	 */
	private final BluetoothGattCallback gattCallback = new BluetoothGattCallback()
	{
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState)
		{
			WPXUtils.log(TAG, "onConnectionStateChange newState:" + newState);
			if (newState == BluetoothProfile.STATE_CONNECTED)
			{
				Bean.wblec.isConnection = true;
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED)
			{
				Bean.wblec.isConnection = false;
			}
		}
	};

	@SuppressLint("InlinedApi")
	@Override
	public void init(Context context)
	{
		Bean.wblec.context = context;
		// Below API 18 the adapter stays null, so every other call logs and returns its fallback.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
		{
			BluetoothManager bluetoothManager = (BluetoothManager) Bean.wblec.context
					.getSystemService(Context.BLUETOOTH_SERVICE);
			Bean.wblec.adapter = bluetoothManager.getAdapter();
		}
	}
	
	@Override
	public void openBluetooth()
	{
		WPXUtils.log(TAG, "openBluetooth");
		if (Bean.wblec.adapter != null)
		{
			Bean.wblec.adapter.enable();
		} else
		{
			WPXUtils.log(TAG, "未初始化！");
		}
	}

	@Override
	public void closeBluetooth()
	{
		WPXUtils.log(TAG, "closeBluetooth");
		if (Bean.wblec.adapter != null)
		{
			Bean.wblec.adapter.disable();
		} else
		{
			WPXUtils.log(TAG, "未初始化！");
		}
	}

	@Override
	public boolean isBluetoothEnabled()
	{
		WPXUtils.log(TAG, "isBluetoothEnabled");
		if (Bean.wblec.adapter != null)
		{
			return Bean.wblec.adapter.isEnabled();
		} else
		{
			WPXUtils.log(TAG, "未初始化！");
			return false;
		}
	}

	/**
	 * The listener hears startSearch before scanning begins; stopping needs the same
	 * LeScanCallback object, since stopLeScan matches by callback.
	 */
	public void startSearchBleDevices(WPXMain.SearchCallBack scb, BluetoothAdapter.LeScanCallback bleScanCallback)
	{
		WPXUtils.log(TAG, "startSearchBleDevices");
		if (Bean.wblec.adapter != null)
		{
			if (scb != null)
			{
				scb.startSearch();
			}
			Bean.wblec.adapter.startLeScan(bleScanCallback);
		} else
		{
			WPXUtils.log(TAG, "未初始化！");
		}
	}

	public void stopSearchBleDevices(WPXMain.SearchCallBack scb, BluetoothAdapter.LeScanCallback bleScanCallback)
	{
		WPXUtils.log(TAG, "stopSearchBleDevices");
		if (Bean.wblec.adapter != null)
		{
			Bean.wblec.adapter.stopLeScan(bleScanCallback);
			if (scb != null)
			{
				scb.stopSearch();
			}
		} else
		{
			WPXUtils.log(TAG, "未初始化！");
		}
	}

	@Override
	public Set<BluetoothDevice> getBondedDevices()
	{
		WPXUtils.log(TAG, "getBondedDevices");
		if (Bean.wblec.adapter != null)
		{
			return Bean.wblec.adapter.getBondedDevices();
		} else
		{
			WPXUtils.log(TAG, "未初始化！");
			return null;
		}
	}

	@Override
	public boolean connectDevice(BluetoothDevice device)
	{
		WPXUtils.log(TAG, "connectDevice");
		if (Bean.wblec.adapter != null)
		{
			if (device != null)
			{
				// autoConnect is false, so this is a direct attempt; a non-null Gatt means the
				// attempt started, not that it is connected, and isConnection turns true only in
				// gattCallback.
				Bean.wblec.bluetoothGatt = device.connectGatt(Bean.wblec.context, false,
						Bean.wblec.gattCallback);
				return Bean.wblec.bluetoothGatt != null;
			}
		} else
		{
			WPXUtils.log(TAG, "未初始化！");
		}
		return false;
	}

	@Override
	public boolean connectDevice(String macAddress)
	{
		WPXUtils.log(TAG, "connectDevice");
		// An address that getRemoteDevice rejects throws IllegalArgumentException; without init
		// the lookup returns null and this returns false.
		return connectDevice(getDeviceByAddress(macAddress));
	}

	@Override
	public boolean isConnected()
	{
		// Reads this instance's flag, which matches the shared one only when called on
		// Bean.getInstance().
		return isConnection;
	}

	@Override
	public void disconnectDevice()
	{
		WPXUtils.log(TAG, "disconnectDevice");
		if (Bean.wblec.bluetoothGatt != null)
		{
			Bean.wblec.bluetoothGatt.disconnect();
			// close() frees the GATT client, after which the disconnect event may never reach
			// gattCallback, so the flag is cleared directly below.
			Bean.wblec.bluetoothGatt.close();
			Bean.wblec.bluetoothGatt = null;
		}
		Bean.wblec.isConnection = false;
	}

	@Override
	public int getAdapterState()
	{
		WPXUtils.log(TAG, "getAdapterState");
		if (Bean.wblec.adapter != null)
		{
			return Bean.wblec.adapter.getState();
		} else
		{
			WPXUtils.log(TAG, "未初始化！");
			// -1 lies outside the adapter's state constants, so callers can tell an uninitialized
			// control apart.
			return -1;
		}
	}

	@Override
	public BluetoothDevice getDeviceByAddress(String macAddress)
	{
		WPXUtils.log(TAG, "getDeviceByAddress");
		if (Bean.wblec.adapter != null)
		{
			return Bean.wblec.adapter.getRemoteDevice(macAddress);
		} else
		{
			WPXUtils.log(TAG, "未初始化！");
			return null;
		}
	}

}
