/*
 * Lets the user pick a Bluetooth printer, connect or disconnect it through a bound printing
 * service, and start a test print. onCreate starts the service, binds to it and builds the views.
 * Port state lives in two places: mPortParam, which has a single slot, and listItems, whose maps
 * ("status", "info", "btenable") feed the list adapter. TogglePort opens or closes the port
 * through mGpService. openBluetoothPicker and onActivityResult store a picked address in
 * mPortParam and the port database. loadPortParams queries mGpService, so it needs the service to
 * be connected, and it must fill mPortParam before buildPortItems reads it.
 */
package com.pelbevik.butler.ui;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gprinter.aidl.GpService;
import com.gprinter.command.GpCom;
import com.gprinter.io.PortParameters;
import com.gprinter.save.PortParamDataBase;
import com.gprinter.service.GpPrintService;
import com.pelbevik.butler.Adapter.PrintPortAdapter;
import com.pelbevik.butler.R;
import com.pelbevik.butler.printer.PrinterManager;
import com.pelbevik.butler.util.LogUtil;
import com.pelbevik.butler.util.ResourceUtils;
import com.pelbevik.butler.util.ToastUtils;
import com.pelbevik.butler.util.ViewUtils;
import com.pelbevik.butler.view.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GPrintActivity extends ZlineBaseActivity implements View.OnClickListener
{

	static final String TAG = GPrintActivity.class.getSimpleName();

	/**
	 * Extra key under which the device picker returns the Bluetooth address read in
	 * onActivityResult for request 3.
	 */
	public static String deviceAddressKey = "device_address";

	/**
	 * Remote printing service; TogglePort, GetConnectStatus and loadPortParams call it directly,
	 * so it must be set before they run.
	 */
	GpService mGpService = null;
	private View rootView;

	private ListView m_listPort;
	private TextView testPrintView;
	private SwitchButton searchSwitch;
	RelativeLayout printMiddleLayout;

	PrintPortAdapter myAdapter;
	private GPrintServiceConnection gpPrintServiceConnection = null;

	/**
	 * One map per port row; this same list object is given to PrintPortAdapter, so edits here show
	 * once notifyDataSetChanged is called.
	 */
	List listItems = new ArrayList(); // 用listItems保存数据

	/**
	 * Only one port slot exists, so every index used with mPortParam or listItems must be 0.
	 */
	PortParameters[] mPortParam = new PortParameters[1]; // 参数设置变量初始化
	/**
	 * Slot last toggled; onActivityResult writes the picked address into this slot and
	 * refreshPortInfo updates its row.
	 */
	int currentPortForSetting = 0;
	private Handler mHandler = new GPrintHandler(this);
	BroadcastReceiver PrinterStatusBroadcastReceiver = new GPrintStatusReceiver(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtils.getLayoutId(appContext,
				"activity_gprint"));

		// The service is started and bound before the views are built; bindService reports back
		// asynchronously, so mGpService is not yet set while initViews runs.
		startPrintService();// 启动服务
		bindPrintService(); // 绑定服务
		initViews();// 初始化视图
	}

	private void startPrintService()
	{
		Intent intentService = new Intent(this, GpPrintService.class);
		LogUtil.debug(TAG, "__________startService_______________");
		startService(intentService);
		// 等待服务启动
		try
		{
			// Blocks the calling thread for one second so the started service has time to come up
			// before binding; an interrupt only prints the stack trace and carries on.
			Thread.sleep(1000);
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}

	}

	private void bindPrintService()
	{
		gpPrintServiceConnection = new GPrintServiceConnection(this);
		LogUtil.debug(TAG, "__________startService_______________");
		Intent intent = new Intent("com.gprinter.aidl.GpPrintService");
		// Limits the action-only intent to this app's own package so bindService can resolve it to
		// a single service.
		intent.setPackage(getPackageName());
		bindService(intent, gpPrintServiceConnection, Context.BIND_AUTO_CREATE);
	}

	private void unbindPrintService()
	{
		// The connection object only exists once bindPrintService has run, so unbinding is skipped
		// otherwise.
		if(gpPrintServiceConnection!=null)
		{
			unbindService(gpPrintServiceConnection);
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		LogUtil.debug(TAG, "onDestory");
		unbindPrintService();
	}

	/**
	 * When the stored state is closed, it opens the port, but only for Bluetooth parameters with a
	 * non-empty address. When the port is open, it disables every row, labels this row as cutting,
	 * and asks the service to close the port. The open call returns an int, which is turned into a
	 * GpCom.ERROR_CODE. On SUCCESS nothing changes here. DEVICE_ALREADY_OPEN marks the port open
	 * and relabels the row, and every other code shows a matching toast.
	 */
	void TogglePort(int Currentindex)
	{
		// Stays 0 when the port type is not Bluetooth or the remote call throws, and is still used
		// as the ERROR_CODE index below.
		int rec = 0;
		currentPortForSetting = Currentindex;
		if (!mPortParam[Currentindex].getPortOpenState())
		{
			if (IsHasPrinterSetting(mPortParam[Currentindex]))
			{
				// 判断打印机的类型
				switch (mPortParam[Currentindex].getPortType())
				{
					case PortParameters.BLUETOOTH: // 判断是否是蓝牙类型
						try
						{
							rec = mGpService.openPort(Currentindex,
									mPortParam[Currentindex].getPortType(),
									mPortParam[Currentindex]
											.getBluetoothAddr(), 0);
						}
						catch (RemoteException e)
						{
							e.printStackTrace();
						}
						break;
				}
				// Maps the int result to the enum by ordinal, so the service's return value must
				// be a valid index into ERROR_CODE.values().
				GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[rec];
				if (r != GpCom.ERROR_CODE.SUCCESS)
				{
					if (r == GpCom.ERROR_CODE.DEVICE_ALREADY_OPEN)
					{
						// The service already holds this port, so the local state and the row
						// label are brought in line with it.
						mPortParam[Currentindex].setPortOpenState(true);
						Map<String, String> portItem = (Map<String, String>) listItems
								.get(Currentindex);
						portItem.put("status", getString(
								R.string.cut));
						listItems.set(Currentindex, portItem);
						myAdapter.notifyDataSetChanged();
					}
					else
					{
						if (r == GpCom.ERROR_CODE.FAILED)
						{
							int id = ResourceUtils.getStringId(appContext,
									"Bluetooth_fail_connect");
							ToastUtils.show(getApplicationContext(), id);
						}
						else if (r == GpCom.ERROR_CODE.TIMEOUT)
						{
							int id = ResourceUtils.getStringId(appContext,
									"Bluetooth_timeout_connect");
							ToastUtils.show(getApplicationContext(), id);
						}
						else if (r == GpCom.ERROR_CODE.DEVICE_ALREADY_OPEN)
						{
							int id = ResourceUtils.getStringId(appContext,
									"Bluetooth_already_open");
							ToastUtils.show(getApplicationContext(), id);
						}
						else if (r == GpCom.ERROR_CODE.BLUETOOTH_IS_NOT_SUPPORT)
						{
							int id = ResourceUtils.getStringId(appContext,
									"Bluetooth_not_supported");
							ToastUtils.show(getApplicationContext(), id);
						}
						else if (r == GpCom.ERROR_CODE.OPEN_BLUETOOTH)
						{
							int id = ResourceUtils.getStringId(appContext,
									"please_open_Bluetooth");
							ToastUtils.show(getApplicationContext(), id);
						}
						else if (r == GpCom.ERROR_CODE.INVALID_DEVICE_PARAMETERS)
						{
							int id = ResourceUtils.getStringId(appContext,
									"invalid_device_parameters");
							ToastUtils.show(getApplicationContext(), id);
						}
						else if (r == GpCom.ERROR_CODE.INVALID_BLUETOOTH_ADDRESS)
						{
							int id = ResourceUtils.getStringId(appContext,
									"Bluetooth_erro_addr");
							ToastUtils.show(getApplicationContext(), id);
						}
						else if (r == GpCom.ERROR_CODE.PORT_IS_DISCONNECT)
						{
							int id = ResourceUtils.getStringId(appContext,
									"Bluetooth_cut");
							ToastUtils.show(getApplicationContext(), id);
						}
						else
						{
							int id = ResourceUtils.getStringId(appContext,
									"Bluetooth_fail_connect");
							ToastUtils.show(getApplicationContext(), id);
						}
					}
				}
			}
			else
			{

				ToastUtils.show(getApplicationContext(),
						R.string.port_parameters_wrong);
			}
		}
		else
		{

			LogUtil.debug(TAG, "DisconnectToDevice ");
			// Buttons on every row stay disabled while the close is pending.
			updateEnableState("disable");
			Map<String, String> temp = (Map<String, String>) listItems
					.get(Currentindex);
			temp.put("status",
					getString(R.string.cutting));
			listItems.set(Currentindex, temp);
			myAdapter.notifyDataSetChanged();

			try
			{
				mGpService.closePort(Currentindex);
			}
			catch (RemoteException e)
			{
				e.printStackTrace();
			}

		}

	}

	/**
	 * Writes status into "btenable" for the first mPortParam.length rows and then redraws once, so
	 * listItems needs at least that many entries.
	 */
	void updateEnableState(String status)
	{
		for (int i = 0; i < mPortParam.length; i++)
		{
			Map<String, String> temp = (Map<String, String>) listItems.get(i);
			temp.put("btenable", status);
			listItems.set(i, temp);
		}
		myAdapter.notifyDataSetChanged();
	}

	/**
	 * Builds a row's info text: for Bluetooth it is the port label, Bluetooth label, address label
	 * and the address. For any other type the whole text is replaced by the init-port message.
	 */
	private String UpDatePortInfo(PortParameters Param)
	{
		String temp = new String();
		temp = getString(R.string.port);
		int type = Param.getPortType();
		LogUtil.debug(TAG,
				"Param.getPortType() " + type);
		switch (type)
		{
			case PortParameters.BLUETOOTH:
				temp += getString(R.string.bluetooth);
				temp += "  " + getString(R.string.address);
				temp += Param.getBluetoothAddr();
				break;
			default:
				temp = getString(R.string.init_port_info);
				break;
		}

		return temp;
	}

	final void registerReceiver()
	{
		IntentFilter filter = new IntentFilter();
		filter.addAction("action.connect.status");
		// The receiver only hears broadcasts with the "action.connect.status" action.
		registerReceiver(PrinterStatusBroadcastReceiver, filter);
	}


	/**
	 * Returns one flag per port, one here. A flag is true only when the service reports 3, which
	 * the inline comment marks as connected; a RemoteException leaves it false.
	 */
	public boolean[] GetConnectStatus()
	{
		boolean[] linststtus = new boolean[1];
		// 设置全部连接状态为 false
		for (int i = 0; i < 1; i++)
		{
			linststtus[i] = false;
		}
		// 获取连接了打印机的连接状态
		for (int i = 0; i < 1; i++)
		{
			try
			{
				int rslt = mGpService.getPrinterConnectStatus(i);
				if (rslt == 3) // 已连接
				{
					linststtus[i] = true;
				}
			}
			catch (RemoteException e)
			{
				e.printStackTrace();
			}
		}
		return linststtus;
	}

	/**
	 * With no adapter it shows a not-supported toast. If Bluetooth is off, it asks the system to
	 * enable it under request 2, whose OK result opens the picker. If Bluetooth is on, it opens
	 * BluetoothDeviceActivity directly under request 3.
	 */
	public void openBluetoothPicker()
	{
		BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if(bluetoothAdapter == null)
		{
			ToastUtils.show(getApplicationContext(),
					ResourceUtils.getStringId(appContext, "Bluetooth_not_supported"));
		}
		else if(bluetoothAdapter.isEnabled() == false)
		{
			Intent serverIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(serverIntent, 2); // 请求打开蓝牙
		}
		else
		{
			Intent serverIntent = new Intent(GPrintActivity.this,
					BluetoothDeviceActivity.class);
			startActivityForResult(serverIntent,
					3); // 请求蓝牙地址
		}
	}

	/**
	 * Request 2 is the answer to the enable-Bluetooth prompt and chains on to the picker. Request
	 * 3 carries the picked address: it is stored in the current slot as a Bluetooth port, shown in
	 * the row, and saved to the database only if IsHasPrinterSetting accepts it. Any other request
	 * code does nothing here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		Bundle bundle;
		LogUtil.debug(TAG, "requestCode" + requestCode + "\n" +
				"resultCode" + resultCode);
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode)
		{
			case 2:
				if(resultCode == RESULT_OK)
				{
					Intent serverIntent = new Intent(GPrintActivity.this,
							BluetoothDeviceActivity.class);
					startActivityForResult(serverIntent,
							3);
				}
				else
				{
					// 用户不允许打开蓝牙
					ToastUtils.show(this,
							R.string.bluetooth_is_not_enabled);

				}
				break;
			case 3:
				if (resultCode == RESULT_OK)
				{
					bundle = data.getExtras();
					// 拿到蓝牙地址
					String DeviceAddress = bundle
							.getString(
									deviceAddressKey);
					mPortParam[currentPortForSetting].setBluetoothAddr(DeviceAddress);
					mPortParam[currentPortForSetting].setPortType(PortParameters.BLUETOOTH);
					refreshPortInfo(mPortParam[currentPortForSetting]);
					boolean Fage = IsHasPrinterSetting(mPortParam[currentPortForSetting]);
					if (Fage)
					{
						PortParamDataBase database = new PortParamDataBase(this); // 初始化参数数据库
						// Removes the stored record for this port key, the index as text such as
						// "0", before inserting the new parameters.
						database.deleteDataBase(currentPortForSetting + "");
						database.insertPortParam(currentPortForSetting, mPortParam[currentPortForSetting]);
					}
					else
					{

						ToastUtils.show(getApplicationContext(),
								R.string.port_parameters_wrong);
					}
				}
				else
				{
					ToastUtils.show(getApplicationContext(),
							R.string.port_parameters_is_not_save);
				}
		}
	}

	/**
	 * Always updates the row at currentPortForSetting, whichever slot param came from.
	 */
	void refreshPortInfo(PortParameters param)
	{
		Map<String, String> temp = (Map<String, String>) listItems.get(currentPortForSetting);
		temp.put("info", UpDatePortInfo(param));
		listItems.set(currentPortForSetting, temp);
		myAdapter.notifyDataSetChanged();
	}

	/**
	 * Only Bluetooth parameters with a non-empty address count as set; every other type returns
	 * false, and a null address would make the equals call throw.
	 */
	private boolean IsHasPrinterSetting(PortParameters param)
	{
		boolean ret = false;
		int PortType = param.getPortType();
		switch (PortType)
		{
			case PortParameters.BLUETOOTH: // 蓝牙
				if (!param.getBluetoothAddr().equals(""))
					ret = true;
				break;

		}
		return ret;

	}

	/**
	 * Views are looked up by resource name through ResourceUtils; the adapter shares the listItems
	 * field and mHandler, and taps and long presses on rows go to their own listener classes.
	 */
	private void initViews()
	{
		// 初始化视图控件
		rootView = getWindow().getDecorView();
		initHeader(rootView, ResourceUtils.getStringId(getApplicationContext(), "bluetooth_print_setting"));
		rightText.setText(ResourceUtils.getStringId(appContext, "print_setting_teacher"));
		rightText.setVisibility(View.VISIBLE);
		rightText.setOnClickListener(this);
		searchSwitch = (SwitchButton) ViewUtils.findView(rootView, ResourceUtils.getIdResource(appContext, "sbtn_search_bluetooth"));
		searchSwitch.setOnCheckedChangeListener(new GPrintSwitchListener(this));
		printMiddleLayout= (RelativeLayout) ViewUtils.findView(rootView,  ResourceUtils.getIdResource(appContext, "print_middle_rl"));
		testPrintView = (TextView) ViewUtils.findView(rootView, ResourceUtils.getIdResource(appContext, "bluetooth_print_test_tv"));
		testPrintView.setOnClickListener(this);
		m_listPort = (ListView) ViewUtils.findView(rootView,ResourceUtils.getIdResource(appContext, "print_lv"));
		myAdapter = new PrintPortAdapter(this, listItems,
				mHandler); // 初始化适配
		m_listPort.setAdapter(myAdapter);
		m_listPort.setOnItemClickListener(new GPrintItemClickListener(this));
		m_listPort.setOnItemLongClickListener(new GPrintItemLongClickListener(this));
	}

	/**
	 * For each port, loads its saved parameters from the database by index key and sets their open
	 * state from the service's connection status, so mGpService must already be connected.
	 */
	final void loadPortParams()
	{
		boolean[] connectStatus = GetConnectStatus();// 获取打印机连接状态
		for (int j = 0; j < 1; j++)
		{
			PortParamDataBase database;
			database = new PortParamDataBase(this); // 初始化数据库
			mPortParam[j] = new PortParameters();// 初始化PortParam
			mPortParam[j] = database
					.queryPortParamDataBase(j + ""); // 获得端口连接参数
			mPortParam[j]
					.setPortOpenState(connectStatus[j]);// 设置端口状态
		}
	}

	/**
	 * Builds a fresh list, separate from the listItems field, with one map per port. Each map uses
	 * entry i of the five-entry title and image arrays; since the loop runs only for i = 0, only
	 * the first entries are used. Status reads connect or cut from the port's open state, and
	 * buttons start enabled.
	 */
	final List buildPortItems()
	{
		int[] captxt = { R.string.gprinter001,
				R.string.gprinter002, R.string.gprinter003, R.string.gprinter004,
				R.string.gprinter005};
		int[] imgs = { R.drawable.ic_printer,
				R.drawable.ic_printer, R.drawable.ic_printer,
				R.drawable.ic_printer, R.drawable.ic_printer};
		List listItems = new ArrayList();
		for (int i = 0; i < 1; i++)
		{
			Map<String, Object> listItem = new HashMap<String, Object>();
			listItem.put("img", imgs[i]);
			listItem.put("titel", getString(captxt[i]));
			if (!mPortParam[i].getPortOpenState())
			{
				listItem.put("status",
						getString(R.string.connect));
			}
			else
			{
				listItem.put("status",
						getString(R.string.cut));
			}
			listItem.put("info",
					UpDatePortInfo(mPortParam[i]));
			listItem.put("btenable", "enable");
			listItems.add(listItem);
		}
		return listItems;
	}

	private void startComponent(ComponentName name)
	{
		Intent intent = new Intent();
		intent.setComponent(name);
		startActivity(intent);
		overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.bluetooth_print_test_tv:
				// The test print is started by constructing a PrinterManager with mode 1; no
				// reference to it is kept.
				new PrinterManager(appContext, 1);
				break;
			case R.id.tv_common_header_right:
				startComponent(new ComponentName(this, PrintCourseActivity.class));
				break;
			default:
				break;
		}
	}
}
