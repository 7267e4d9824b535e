package com.zalvivan;

import static com.zalvivan.Printer.device;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Looper;

import com.zalvivan.util.ConnCallBack;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/** Finding and connecting a printer, through WPXMain as a host app calls it. */
@RunWith(RobolectricTestRunner.class)
public class WPXMainTest {

    private final Application context = RuntimeEnvironment.getApplication();
    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    private final List<String> heard = new ArrayList<>();

    private final WPXMain.SearchCallBack search = new WPXMain.SearchCallBack() {
        public void startSearch() { heard.add("start"); }
        public void searching(BluetoothDevice device) { heard.add(device.getName()); }
        public void stopSearch() { heard.add("stop"); }
        public void onStateChange() { heard.add("state"); }
    };

    private final ConnCallBack conn = new ConnCallBack() {
        public void doSucessed(boolean isConn) { heard.add("sucessed " + isConn); }
        public void doFailed(boolean isConn) { heard.add("failed " + isConn); }
    };

    @After
    public void release() {
        WPXMain.destory();
    }

    private void found(BluetoothDevice device) {
        context.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void initReachesTheAdapterAndBeforeItEachCallFallsBack() {
        assertEquals(-1, WPXMain.getAdapterState());
        assertFalse(WPXMain.isBluetoothEnabled());
        assertNull(WPXMain.getBondedDevices());
        assertFalse(WPXMain.connectDevice("00:11:22:33:44:55"));
        assertTrue(ShadowLog.getLogsForTag(WPXMain.TAG).stream()
                .anyMatch(l -> l.msg.equals("未初始化！")));

        WPXMain.init(context);
        shadowOf(adapter).setEnabled(true);
        assertTrue(WPXMain.isBluetoothEnabled());
        shadowOf(adapter).setState(BluetoothAdapter.STATE_TURNING_ON);
        assertEquals(BluetoothAdapter.STATE_TURNING_ON, WPXMain.getAdapterState());
    }

    @Test
    public void theAdapterTurnsOffAndOnInBothModes() {
        for (boolean ble : new boolean[]{false, true}) {
            WPXMain.init(context, ble);
            WPXMain.closeBluetooth();
            assertFalse(adapter.isEnabled());
            assertFalse(WPXMain.isBluetoothEnabled());
            assertEquals(BluetoothAdapter.STATE_OFF, WPXMain.getAdapterState());
            WPXMain.openBluetooth();
            assertTrue(WPXMain.isBluetoothEnabled());
            assertEquals(BluetoothAdapter.STATE_ON, WPXMain.getAdapterState());
            WPXMain.destory();
        }
    }

    @Test
    public void classicSearchReportsOnlyPrintersIntoTheMapOfTheirBondState() {
        WPXMain.init(context);
        WPXMain.addSerachDeviceCallBack(search);
        WPXMain.startSearchDevices();
        assertTrue(adapter.isDiscovering());

        context.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
        found(device("00:11:22:33:03:01", "NP100-A", BluetoothDevice.BOND_BONDED));
        found(device("00:11:22:33:03:02", "NP100-B", BluetoothDevice.BOND_NONE));
        found(device("00:11:22:33:03:03", "Headset", BluetoothDevice.BOND_NONE));
        context.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
        context.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("start", "NP100-A", "NP100-B", "state", "stop"), heard);
        assertTrue(WPXMain.getSearchBondDevices().containsKey("00:11:22:33:03:01"));
        assertFalse(WPXMain.getSearchBondDevices().containsKey("00:11:22:33:03:02"));
        assertTrue(WPXMain.getSearchUnBondDevices().containsKey("00:11:22:33:03:02"));
        assertFalse(WPXMain.getSearchUnBondDevices().containsKey("00:11:22:33:03:03"));

        WPXMain.stopSearchDevices();
        assertFalse(adapter.isDiscovering());
        assertEquals("stop", heard.get(heard.size() - 1));
    }

    @Test
    public void anAddedFilterAdmitsItsNamesUntilCleared() {
        WPXMain.init(context);
        WPXMain.addSerachDeviceCallBack(search);
        found(device("00:11:22:33:04:01", "MINI-1", BluetoothDevice.BOND_NONE));
        WPXMain.addFilter(new String[]{"MINI"});
        found(device("00:11:22:33:04:01", "MINI-1", BluetoothDevice.BOND_NONE));
        WPXMain.clearFilter();
        found(device("00:11:22:33:04:02", "MINI-2", BluetoothDevice.BOND_NONE));
        found(device("00:11:22:33:04:03", "NP100-C", BluetoothDevice.BOND_NONE));
        assertEquals(Arrays.asList("MINI-1", "NP100-C"), heard);
    }

    @Test
    public void bleSearchScansWithTheLibraryCallback() {
        WPXMain.init(context, true);
        WPXMain.addSerachDeviceCallBack(search);
        WPXMain.startSearchDevices();
        BluetoothAdapter.LeScanCallback scan = shadowOf(adapter).getSingleLeScanCallback();
        BluetoothDevice printer = device("00:11:22:33:05:01", "NP100-LE", BluetoothDevice.BOND_BONDED);
        scan.onLeScan(printer, -50, new byte[0]);
        assertSame(printer, WPXMain.getSearchBleDevices().get("00:11:22:33:05:01"));

        WPXMain.stopSearchDevices();
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
        assertEquals(Arrays.asList("start", "NP100-LE", "stop"), heard);
    }

    @Test
    public void onlyBondedPrintersMatchingAFilterComeBack() {
        BluetoothDevice printer = device("00:11:22:33:06:01", "NP100-X", BluetoothDevice.BOND_BONDED);
        BluetoothDevice phone = device("00:11:22:33:06:02", "Phone", BluetoothDevice.BOND_BONDED);
        BluetoothDevice unnamed = device("00:11:22:33:06:03", null, BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(new HashSet<>(Arrays.asList(printer, phone, unnamed)));
        WPXMain.init(context);
        assertEquals(Collections.singleton(printer), WPXMain.getBondedDevices());
    }

    @Test
    public void classicConnectOpensAndClosesTheSocket() throws Exception {
        WPXMain.init(context);
        assertFalse(WPXMain.connectDevice(""));
        Printer printer = new Printer("00:11:22:33:07:01");
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:07:01");

        assertTrue(WPXMain.connectDevice(device));
        assertTrue(WPXMain.isConnected());
        assertTrue(printer.socket.isConnected());
        assertEquals("00:11:22:33:07:01", WPXMain.getConnMacAddress());
        assertEquals(device, WPXMain.getConnDevice());

        WPXMain.disconnectDevice();
        assertFalse(WPXMain.isConnected());
        assertFalse(printer.socket.isConnected());
    }

    @Test
    public void backgroundConnectReportsAfter100msOnTheMainLooper() throws Exception {
        // as in an app that has never used BLE mode
        Object wpx = ReflectionHelpers.getStaticField(Class.forName("com.zalvivan.WPXMain$Bean"), "wpx");
        ReflectionHelpers.setField(wpx, "wblec", null);
        WPXMain.init(context);
        new Printer("00:11:22:33:08:01");
        WPXMain.connectDeviceBackground("00:11:22:33:08:01", conn);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(99));
        assertTrue(heard.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(Collections.singletonList("sucessed true"), heard);
        assertTrue(WPXMain.isConnected());

        // the socket stays closed once disconnected, so the next connect fails
        WPXMain.disconnectDevice();
        WPXMain.connectDeviceBackground(adapter.getRemoteDevice("00:11:22:33:08:01"), conn);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(Arrays.asList("sucessed true", "failed false"), heard);
    }

    @Test
    public void bleConnectFollowsTheGattConnectionState() {
        WPXMain.init(context, true);
        assertTrue(WPXMain.connectDevice("00:11:22:33:09:01"));
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:09:01");
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        assertFalse(WPXMain.isConnected());

        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS,
                BluetoothProfile.STATE_CONNECTED);
        assertTrue(WPXMain.isConnected());
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS,
                BluetoothProfile.STATE_DISCONNECTED);
        assertFalse(WPXMain.isConnected());

        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS,
                BluetoothProfile.STATE_CONNECTED);
        WPXMain.disconnectDevice();
        assertFalse(WPXMain.isConnected());
        assertTrue(shadowOf(gatt).isClosed());
    }

    @Test
    public void destoryUnregistersTheReceiverAndDisconnects() throws Exception {
        WPXMain.init(context);
        new Printer("00:11:22:33:16:01");
        assertTrue(WPXMain.connectDevice("00:11:22:33:16:01"));
        WPXMain.addSerachDeviceCallBack(search);

        WPXMain.destory();
        assertFalse(WPXMain.isConnected());
        assertTrue(shadowOf(context).getRegisteredReceivers().isEmpty());
        found(device("00:11:22:33:16:02", "NP100-D", BluetoothDevice.BOND_NONE));
        assertTrue(heard.isEmpty());
    }
}
