/*
 * Lets the user pick a Bluetooth device. onCreate finds the views, attaches the scan button
 * listener and calls initDevices. initDevices creates the paired and new-device adapters,
 * registers one receiver for device-found and discovery-finished broadcasts, and fills the paired
 * list from the bonded devices. startScan reveals the new-device section and restarts discovery.
 * The receiver and the item click listener are separate classes built with this activity.
 * onDestroy cancels discovery and unregisters the receiver.
 */
package com.pelbevik.butler.ui;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.pelbevik.butler.R;
import com.pelbevik.butler.util.LogUtil;

import java.util.Set;

/**
 * 蓝牙设备配置界面
 *
 */
public class BluetoothDeviceActivity extends Activity {
    private static final String logTag = BluetoothDeviceActivity.class.getSimpleName();

    // 蓝牙操作对象
    BluetoothAdapter bluetoothAdapter;
    // 配对设备ListView Adapter
    private ArrayAdapter pairedDevicesAdapter;
    // 发现新设备ListView Adapter
    ArrayAdapter newDevicesAdapter;

    // 配对设备列表
    private ListView pairedDevicesList = null;
    // 找到的新设备列表
    private ListView newDevicesList = null;
    // 标题
    private TextView pairedDevicesTitle = null;
    private TextView newDevicesTitle = null;
    // 按钮
    private Button scanButton = null;

    /**
     * 广播接收机，用于设备搜索和蓝牙状态监控
     */
    private final BroadcastReceiver discoveryReceiver = new DeviceDiscoveryReceiver(this);

    /**
     * ListView Listener，用于点击设备菜单时的处理
     */
    private AdapterView.OnItemClickListener deviceClickListener = new BluetoothDeviceClickListener(this);

    /**
     * 开始扫描附近的蓝牙设备
     */
    final void startScan() {
        setProgressBarIndeterminateVisibility(true);
        setTitle(R.string.scaning);

        newDevicesTitle.setVisibility(View.VISIBLE);
        newDevicesList.setVisibility(View.VISIBLE);

        // A running discovery is cancelled first so startDiscovery begins the scan over.
        if (bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }
        bluetoothAdapter.startDiscovery();
    }

    /**
     * 初始化蓝牙设备，设置各参数的初始状态
     */
    protected void initDevices() {
        pairedDevicesAdapter = new ArrayAdapter(this, R.layout.bluetooth_device_item);
        newDevicesAdapter = new ArrayAdapter(this, R.layout.bluetooth_device_item);

        pairedDevicesList.setAdapter(pairedDevicesAdapter);
        pairedDevicesList.setOnItemClickListener(deviceClickListener);

        newDevicesList.setAdapter(newDevicesAdapter);
        newDevicesList.setOnItemClickListener(deviceClickListener);

        // Register for broadcasts when a device is discovered
        IntentFilter discoverFilter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        // The same receiver is registered twice with separate filters, so it gets both
        // device-found and discovery-finished broadcasts. The single unregisterReceiver call in
        // onDestroy removes both registrations.
        this.registerReceiver(discoveryReceiver, discoverFilter);

        // Register for broadcasts when discovery has finished
        IntentFilter finishFilter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        this.registerReceiver(discoveryReceiver, finishFilter);

        // Get the local Bluetooth adapter
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Get a set of currently paired devices
        Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();

        // If there are paired devices, add each one to the ArrayAdapter
        if (pairedDevices.size() > 0) {
            pairedDevicesTitle.setVisibility(View.VISIBLE);
            for (BluetoothDevice device : pairedDevices) {
                // Each row holds the device name, a newline, then the device address.
                pairedDevicesAdapter.add(device.getName() + "\n" + device.getAddress());
            }
        } else {
            // With no bonded devices, the paired list shows one placeholder row and the paired
            // title keeps its layout visibility.
            String noDevices = getResources().getText(R.string.none_paired).toString();
            pairedDevicesAdapter.add(noDevices);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be called before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_bluetooth_device);
        LogUtil.log(logTag, "On Create");

        // 配对设备列表
        pairedDevicesTitle = (TextView) findViewById(R.id.tvPairedDevices);
        pairedDevicesList = (ListView) findViewById(R.id.lvPairedDevices);

        // 新设备列表
        newDevicesTitle = (TextView) findViewById(R.id.tvNewDevices);
        newDevicesList = (ListView) findViewById(R.id.lvNewDevices);

        // 设置扫描按钮的Listener
        scanButton = (Button) findViewById(R.id.btBluetoothScan);
        scanButton.setOnClickListener(new BluetoothScanClickListener(this));

        // 初始化蓝牙设备
        initDevices();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Make sure we're not doing discovery anymore
        if (bluetoothAdapter != null) {
            bluetoothAdapter.cancelDiscovery();
        }
        // Unregister broadcast listeners
        if (discoveryReceiver != null) {
            unregisterReceiver(discoveryReceiver);
        }
    }
}
