/*
 * Static facade over one WPXMain singleton that sends each Bluetooth call to either the classic
 * control (wbc) or the BLE control (wblec), chosen once in init. Discovery results come in through
 * the broadcast receiver in classic mode or the LE scan callback in BLE mode. Both feed addDevice,
 * which filters by device name and files devices by address into bondMap or unBondMap, then
 * reports them through the registered SearchCallBack. connectDevice records the target device and
 * MAC before it delegates, and printing goes only through wbc. init must come first: most methods
 * check isInit and only log when it is false, and destory clears it.
 */
package com.zalvivan;

import static com.zalvivan.util.WPXUtils.log;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zalvivan.util.CallBack;
import com.zalvivan.util.ConnCallBack;
import com.zalvivan.util.GeneralAttributes;
import com.zalvivan.util.WPXUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

public class WPXMain {

	/**
	 * Charset names for setEncoding; encoding starts as GBK.
	 */
	public static final String GBK = "GBK";
	public static final String UTF = "UTF-8";
	public static final String UNICODE = "UNICODE";

	private boolean isBleModel = false;
	private boolean isInit = false;
	private Context context;
	private WPXBluetoothControl wbc;
	private WPXBleControl wblec;

	/**
	 * 静态内部类，持有单例对象。
	 */
	private static final class Bean {
		/**
		 * Built when Bean is first loaded; every static method reaches shared state through
		 * Bean.wpx.
		 */
		private static final WPXMain wpx = new WPXMain();

		private static synchronized WPXMain getInstance() {
			return wpx;
		}
	}

	private String encoding = GBK;

	public static void init(Context context) {
		init(context, false);
	}

	/**
	 * With a null context only the filter list changes and isInit stays false, so every guarded
	 * call afterwards just logs. In BLE mode no receiver is registered, because scan results
	 * arrive through bleScanCallback instead.
	 */
	public static void init(Context context, boolean isBleModel) {
		log(TAG, "init");

		// The default filter is added even when context is null. Repeated calls append it again,
		// because this loop has no contains check.
		for (String t : defaultFilter) {
			Bean.wpx.filter.add(t);
		}

		if (context != null) {
			Bean.wpx.isInit = true;
			Bean.wpx.isBleModel = isBleModel;
			Bean.wpx.context = context;

			if (isBleModel) {
				Bean.wpx.wblec = WPXBleControl.Bean.getInstance();
				Bean.wpx.wblec.init(context);
			} else {
				Bean.wpx.wbc = WPXBluetoothControl.Bean.getInstance();
				Bean.wpx.wbc.init(context);

				regReceiver();
			}

		}
	}

	public static String getEncoding() {
		return Bean.wpx.encoding;
	}

	public static void setEncoding(String encoding) {
		Bean.wpx.encoding = encoding;
	}

	/**
	 * Addresses that wbc reports as bonded are admitted whatever their name. Otherwise the name
	 * must contain some filter entry: with filter {"NP100"}, "NP100-A1" gives indexOf 0 and is
	 * admitted, "XP58" gives -1 and is rejected, and a null name never matches. In BLE mode wbc is
	 * null, so only the name test applies. Nothing is recorded while callBack is null.
	 */
	private static void addDevice(BluetoothDevice device, boolean isBle) {
		log(TAG, "addDevice");

		if (Bean.wpx.callBack != null) {
			String name = device.getName();
			String address = device.getAddress();
			int state = device.getBondState();

			boolean isCanAdd = Bean.wpx.wbc != null && Bean.wpx.wbc.isBondDevice(address);

			if (!isCanAdd) {
				int len = Bean.wpx.filter.size();
				if (len > 0) {
					for (String f : Bean.wpx.filter) {
						if (name != null && name.indexOf(f) != -1) {
							isCanAdd = true;
							break;
						}
					}
				} else {
					// Unreachable while defaultFilter is non-empty, because init and clearFilter
					// always put it back. An empty filter admits every device.
					isCanAdd = true;
				}
			}

			// searching fires on every admitted sighting, repeats included, while each map keeps
			// the first device seen for an address.
			if (isCanAdd) {
				Bean.wpx.callBack.searching(device);
				// BLE results always go to unBondMap, whatever their bond state.
				if (isBle) {
					if (!Bean.wpx.unBondMap.keySet().contains(address)) {
						Bean.wpx.unBondMap.put(address, device);
					}
				} else {
					if (state == BluetoothDevice.BOND_BONDED) {
						if (!Bean.wpx.bondMap.keySet().contains(address)) {
							Bean.wpx.bondMap.put(address, device);
						}
					} else {
						if (!Bean.wpx.unBondMap.keySet().contains(address)) {
							Bean.wpx.unBondMap.put(address, device);
						}
					}
				}
			}
		}
	}

	/**
	 * In classic mode startSearch, stopSearch and onStateChange are driven by the receiver's
	 * broadcasts. In BLE mode the callback is handed to wblec when scanning starts and stops.
	 */
	public interface SearchCallBack {

		void startSearch();

		void searching(BluetoothDevice device);

		void stopSearch();

		void onStateChange();
	}

	private SearchCallBack callBack;

	/**
	 * Dereferences context, so it needs the context that init stores; calling it while context is
	 * null throws NullPointerException.
	 */
	public static void regReceiver() {
		log(TAG, "regReceiver");

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BluetoothDevice.ACTION_FOUND);// 用BroadcastReceiver来取得搜索结果
		intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
		intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);

		Bean.wpx.context.registerReceiver(Bean.wpx.receiver, intentFilter);
	}

	public static void unregReceiver() {
		log(TAG, "unregReceiver");
		
		if (Bean.wpx.context != null) {
			Bean.wpx.context.unregisterReceiver(Bean.wpx.receiver);
		}
	}

	/**
	 * The filter, callBack and both device maps are left as they are, so they carry over into a
	 * later init.
	 */
	public static void destory() {
		log(TAG, "destory");
		
		if (Bean.wpx.isBleModel) {
			if (Bean.wpx.wblec != null) {
				Bean.wpx.wblec.disconnectDevice();
			}
		} else {
			// unregReceiver only unregisters while context is non-null, so it runs before
			// context is cleared below.
			unregReceiver();

			if (Bean.wpx.wbc != null) {
				Bean.wpx.wbc.disconnectDevice();
			}
		}

		Bean.wpx.isInit = false;
		Bean.wpx.context = null;
	}

	/**
	 * Stored only after init; results found before a callback is set are dropped by addDevice.
	 */
	public static void addSerachDeviceCallBack(SearchCallBack callBack) {
		log(TAG, "addSerachDeviceCallBack");

		if (Bean.wpx.isInit) {
			Bean.wpx.callBack = callBack;
		} else {
			log(TAG, "未初始化！");
		}
	}

	private static final String[] defaultFilter = { "NP100" };
	private ArrayList<String> filter = new ArrayList<String>();

	/**
	 * Entries are matched as substrings of device names, and duplicates are skipped. A null or
	 * empty array changes nothing.
	 */
	public static void addFilter(String[] filter) {
		log(TAG, "addFilter");
		
		if (Bean.wpx.isInit) {
			if (filter != null && filter.length > 0) {
				for (String f : filter) {
					if (!Bean.wpx.filter.contains(f)) {
						Bean.wpx.filter.add(f);
					}
				}
			}
		} else {
			log(TAG, "未初始化！");
		}

	}

	public static void clearFilter() {
		log(TAG, "clearFilter");

		if (Bean.wpx.isInit) {
			Bean.wpx.filter.clear();

			for (String t : defaultFilter) {
				Bean.wpx.filter.add(t);
			}

		} else {
			log(TAG, "未初始化！");
		}

	}

	public static void openBluetooth() {
		log(TAG, "openBluetooth");
		
		if (Bean.wpx.isInit) {
			if (Bean.wpx.isBleModel) {
				Bean.wpx.wblec.openBluetooth();
			} else {
				Bean.wpx.wbc.openBluetooth();
			}
		} else {
			log(TAG, "未初始化！");
		}
	}

	/**
	 * Set the search callback before calling this, since addDevice ignores devices while callBack
	 * is null. Classic results arrive later through the receiver.
	 */
	public static void startSearchDevices() {
		log(TAG, "startSearchDevices");
		
		if (Bean.wpx.isInit) {
			if (Bean.wpx.isBleModel) {
				Bean.wpx.wblec.startSearchBleDevices(Bean.wpx.callBack,
						Bean.wpx.bleScanCallback);
			} else {
				Bean.wpx.wbc.startSearchDevices();
			}
		} else {
			log(TAG, "未初始化！");
		}
	}

	/**
	 * The classic control gets a CallBack that forwards to stopSearch when it fires; the receiver
	 * also calls stopSearch on DISCOVERY_FINISHED.
	 */
	public static void stopSearchDevices() {
		log(TAG, "stopSearchDevices");
		
		if (Bean.wpx.isInit) {
			if (Bean.wpx.isBleModel) {
				Bean.wpx.wblec.stopSearchBleDevices(Bean.wpx.callBack,
						Bean.wpx.bleScanCallback);
			} else {
				Bean.wpx.wbc.stopSearchDevices(new CallBack() {

					@Override
					public void doSomeThing() {
						if (Bean.wpx.callBack != null) {
							Bean.wpx.callBack.stopSearch();
						}
					}
				});
			}
		} else {
			log(TAG, "未初始化！");
		}
	}

	/**
	 * Returns the live field rather than a copy, and is the same map getSearchUnBondDevices
	 * returns. No shown code clears the maps, so they collect devices across searches.
	 */
	public static HashMap<String, BluetoothDevice> getSearchBleDevices() {
		log(TAG, "closeBluetooth");

		if (!Bean.wpx.isInit) {
			log(TAG, "未初始化！");
		}

		return Bean.wpx.unBondMap;
	}

	public static HashMap<String, BluetoothDevice> getSearchBondDevices() {
		log(TAG, "closeBluetooth");

		if (!Bean.wpx.isInit) {
			log(TAG, "未初始化！");
		}

		return Bean.wpx.bondMap;
	}

	public static HashMap<String, BluetoothDevice> getSearchUnBondDevices() {
		log(TAG, "closeBluetooth");

		if (!Bean.wpx.isInit) {
			log(TAG, "未初始化！");
		}

		return Bean.wpx.unBondMap;
	}

	/**
	 * Both maps are keyed by MAC address; addDevice fills them.
	 */
	private HashMap<String, BluetoothDevice> bondMap = new HashMap<String, BluetoothDevice>();
	private HashMap<String, BluetoothDevice> unBondMap = new HashMap<String, BluetoothDevice>();
	private String macAddress;
	private BluetoothDevice device;

	/**
	 * -1 marks the uninitialized case, apart from any adapter state the controls return.
	 */
	public static int getAdapterState() {
		log(TAG, "getAdapterState");
		
		if (Bean.wpx.isInit) {
			if (Bean.wpx.isBleModel) {
				return Bean.wpx.wblec.getAdapterState();
			} else {
				return Bean.wpx.wbc.getAdapterState();
			}
		} else {
			log(TAG, "未初始化！");
		}

		return -1;
	}

	public static void closeBluetooth() {
		log(TAG, "closeBluetooth");
		
		if (Bean.wpx.isInit) {
			if (Bean.wpx.isBleModel) {
				Bean.wpx.wblec.closeBluetooth();
			} else {
				Bean.wpx.wbc.closeBluetooth();
			}
		} else {
			log(TAG, "未初始化！");
		}
	}

	public static boolean isBluetoothEnabled() {
		log(TAG, "isBluetoothEnabled");
		
		if (Bean.wpx.isInit) {
			if (Bean.wpx.isBleModel) {
				return Bean.wpx.wblec.isBluetoothEnabled();
			} else {
				return Bean.wpx.wbc.isBluetoothEnabled();
			}
		} else {
			log(TAG, "未初始化！");
		}

		return false;
	}

	/**
	 * Uses the same name filter as addDevice but without the bonded bypass. The LinkedHashSet
	 * keeps the controls' order and holds a device only once, even when it matches several
	 * filters. Returns null when not initialized and an empty set when nothing matches.
	 */
	public static Set<BluetoothDevice> getBondedDevices() {
		if (Bean.wpx.isInit) {
			Set<BluetoothDevice> set = null;

			if (Bean.wpx.isBleModel) {
				set = Bean.wpx.wblec.getBondedDevices();
			} else {
				set = Bean.wpx.wbc.getBondedDevices();
			}

			Set<BluetoothDevice> matched = new LinkedHashSet<BluetoothDevice>();
			if (set != null) {

				for (BluetoothDevice device : set) {
					if (device != null) {
						String name = device.getName();
						int len = Bean.wpx.filter.size();
						if (len > 0) {
							for (String f : Bean.wpx.filter) {
								if (name != null && name.indexOf(f) != -1) {
									matched.add(device);
								}
							}
						} else {
							matched.add(device);
						}
					}
				}
			}

			return matched;
		} else {
			log(TAG, "未初始化！");
		}

		return null;
	}

	/**
	 * Has no isInit check; the address is resolved through whichever control the mode selects.
	 */
	public static void connectDeviceBackground(String address, ConnCallBack ccb) {
		BluetoothDevice device = Bean.wpx.isBleModel
				? Bean.wpx.wblec.getDeviceByAddress(address)
				: Bean.wpx.wbc.getDeviceByAddress(address);

		connectDeviceBackground(device, ccb);
	}

	/**
	 * macAddress and device are stored before the attempt, so getConnDevice and getConnMacAddress
	 * reflect the last attempt even when it fails. A null or empty address returns false and
	 * leaves both unchanged.
	 */
	public static boolean connectDevice(String address) {
		if (TextUtils.isEmpty(address)) {
			return false;
		}

		if (Bean.wpx.isInit) {
			Bean.wpx.macAddress = address;
			Bean.wpx.device = Bean.wpx.isBleModel
					? Bean.wpx.wblec.getDeviceByAddress(address)
					: Bean.wpx.wbc.getDeviceByAddress(address);

			if (Bean.wpx.isBleModel) {
				return Bean.wpx.wblec.connectDevice(address);
			} else {
				return Bean.wpx.wbc.connectDevice(address);
			}

		} else {
			log(TAG, "未初始化！");
		}

		return false;
	}

	public static boolean isConnected() {
		if (Bean.wpx.isInit) {
			if (Bean.wpx.isBleModel) {
				return Bean.wpx.wblec.isConnected();
			} else {
				return Bean.wpx.wbc.isConnected();
			}

		} else {
			log(TAG, "未初始化！");
		}

		return false;
	}

	/**
	 * The connect runs on the main looper 100 ms after posting, and ccb is called on that same
	 * thread: doSucessed(true) or doFailed(false).
	 */
	public static void connectDeviceBackground(
			final BluetoothDevice device, final ConnCallBack ccb) {
		Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				boolean isConn = connectDevice(device);
				if (ccb != null) {
					if (isConn) {
						ccb.doSucessed(isConn);
					} else {
						ccb.doFailed(isConn);
					}
				}
			}
		}, 100);
	}

	/**
	 * Stores device and address, then delegates to connectDevice(String), which overwrites device
	 * with the lookup result for the same address.
	 */
	public static boolean connectDevice(BluetoothDevice device) {
		log(TAG, "connectDevice");

		if (device != null) {
			if (Bean.wpx.isInit) {
				Bean.wpx.device = device;
				String address = device.getAddress();
				Bean.wpx.macAddress = address;

				return connectDevice(address);

			} else {
				log(TAG, "未初始化！");
			}
		} else {
			log(TAG, "设备为null！");
		}

		return false;
	}

	public static BluetoothDevice getConnDevice() {
		return Bean.wpx.device;
	}

	public static String getConnMacAddress() {
		return Bean.wpx.macAddress;
	}

	public static void disconnectDevice() {
		log(TAG, "disconnectDevice");
		
		if (Bean.wpx.isInit) {
			if (Bean.wpx.isBleModel) {
				Bean.wpx.wblec.disconnectDevice();
			} else {
				Bean.wpx.wbc.disconnectDevice();
			}
		} else {
			log(TAG, "未初始化！");
		}
	}

	/**
	 * Sends only through wbc; when wbc was never created, as after a BLE-mode init, the
	 * not-connected message is logged.
	 */
	public static void printCommand(byte[] buffer) {
		log(TAG, "printCommon");
		
		if (Bean.wpx.isInit) {
			if (Bean.wpx.wbc != null && Bean.wpx.wbc.isConnected()) {
				Bean.wpx.wbc.printByteArray(buffer);
			} else {
				log(TAG, "设备未连接，请重新连接！");
			}
		} else {
			log(TAG, "未初始化！");
		}
	}

	public static void printCommand(byte[] buffer, byte[]... param) {
		log(TAG, "printCommon");
		
		if (Bean.wpx.isInit) {
			if (Bean.wpx.wbc != null && Bean.wpx.wbc.isConnected()) {
				Bean.wpx.wbc.print(buffer, param);
			} else {
				log(TAG, "设备未连接，请重新连接！");
			}
		} else {
			log(TAG, "未初始化！");
		}
	}

	/**
	 * Builds a self-test page from command entries and text blocks and prints it over the classic
	 * connection. The text is encoded as GBK here regardless of the encoding field.
	 */
	public static void sendSelfData() {
		log(TAG, "sendSelfData");

		String title = "\nPRINTCO";

		String secondTitle = "\n无限移动互联网+\n" + "智能蓝牙热敏打印机\n"
				+ "\nINTERFACE  INFORMATION\n";

		String content = "\nNAME:NP100\nADDR:00:00:5E:00:53:01\nMODE:BLE4.0 & BT3.00\n";

		String end = "\n**COMPLETED**\n\n\n";

		if (Bean.wpx.wbc != null) {
			if (Bean.wpx.wbc.isConnected()) {
				try {
					// 拼接自检页的打印指令与文字
					byte[] buffer = WPXUtils
							.sumByteArray(GeneralAttributes.byteCommands[0],
									GeneralAttributes.byteCommands[4],
									GeneralAttributes.byteCommands[6],
									GeneralAttributes.byteCommands[15],
									title.getBytes("gbk"),
									GeneralAttributes.byteCommands[3],
									GeneralAttributes.byteCommands[5],
									GeneralAttributes.byteCommands[15],
									secondTitle.getBytes("gbk"),
									GeneralAttributes.byteCommands[13],
									content.getBytes("gbk"),
									GeneralAttributes.byteCommands[15],
									end.getBytes("gbk"),
									GeneralAttributes.byteCommands[0]
							);

					// Logs each byte followed by ", "; the two deleteCharAt calls strip the last
					// comma and space.
					StringBuffer sb = new StringBuffer();
					for (byte b : buffer) {
						sb.append(WPXUtils.getInt2Byte(b) + ", ");
					}
					sb.deleteCharAt(sb.length() - 1);
					sb.deleteCharAt(sb.length() - 1);

					log(TAG, "buffer=" + "{" + sb.toString() + "}");
					
					Bean.wpx.wbc.printByteArray(buffer);
				} catch (IOException e) {
					e.printStackTrace();
					log(TAG, "设置指令失败！");
				}
			} else {
				log(TAG, "设备未连接，请重新连接！");
			}
		}
	}

	/**
	 * Kept as a field so the same instance goes to both startSearchBleDevices and
	 * stopSearchBleDevices.
	 */
	private BluetoothAdapter.LeScanCallback bleScanCallback = new BluetoothAdapter.LeScanCallback() {

		@Override
		public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
			log(TAG, "onLeScan");
			addDevice(device, true);
		}
	};

	/**
	 * Registered only in classic mode, by regReceiver.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			log(TAG, "onReceive action:" + action);
			// 当接收结果
			if (BluetoothDevice.ACTION_FOUND.equals(action)) {

				// ACTION_FOUND carries the discovered device in EXTRA_DEVICE.
				BluetoothDevice device = intent
						.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

				addDevice(device, false);

			} else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED
					.equals(action)) {
				log(TAG, "搜索蓝牙设备中...");

				if (callBack != null) {
					callBack.startSearch();
				}

			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED
					.equals(action)) {
				System.out.println("设备搜索完毕");
				log(TAG, "init");
				if (callBack != null) {
					callBack.stopSearch();
				}

			} else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
				if (callBack != null) {
					callBack.onStateChange();
				}
			}
		}
	};

	/**
	 * Exposes wbc through the IBluetoothPrint type; returns null in BLE-only mode or before init.
	 */
	public static IBluetoothPrint getBluetoothPrint() {
		if (Bean.getInstance().wbc != null) {
			return Bean.getInstance().wbc;
		}

		return null;
	}

	public static final String TAG = WPXMain.class.getSimpleName();

}
