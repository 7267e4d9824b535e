/*
 * Declares the Bluetooth operations an implementation provides: setup with a Context, switching
 * the adapter on or off, reading its state, finding bonded or addressed devices, and connecting or
 * disconnecting.
 */
package com.zalvivan;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import java.util.Set;

public interface IBluetoothMethod
{
	public void init(Context context);
	
	public void openBluetooth();
	public void closeBluetooth();
	
	public boolean isBluetoothEnabled();
	public int getAdapterState(); //getState
	
	public Set<BluetoothDevice>getBondedDevices();
	
	public BluetoothDevice getDeviceByAddress(String macAddress);
	
	public boolean connectDevice(BluetoothDevice device);
	public boolean connectDevice(String macAddress);
	
	public boolean isConnected();
	public void disconnectDevice();
	
}
