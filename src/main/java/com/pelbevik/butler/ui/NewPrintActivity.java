/*
 * Bluetooth printer settings screen that also prints shared text and images. On creation it shows
 * a progress dialog and registers a handler with WorkService for printer-state messages. It then
 * reads whether any printer is connected to set up the views, registers a receiver for discovery
 * broadcasts and posts BluetoothEnableTask one second later. Each print step puts a byte array or
 * bitmap plus integer parameters in a Bundle and sends it to WorkService.workThread as a numbered
 * work message. onDestroy removes the handler and the receiver again.
 */
package com.pelbevik.butler.ui;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.pelbevik.butler.R;
import com.pelbevik.butler.bluetoothPrinter.BluetoothPrintJob;
import com.pelbevik.butler.bluetoothPrinter.PrinterConstants;
import com.pelbevik.butler.bluetoothPrinter.WorkService;
import com.pelbevik.butler.app.AppState;
import com.pelbevik.butler.util.ResourceUtils;
import com.pelbevik.butler.util.ToastUtils;
import com.pelbevik.butler.util.ViewUtils;
import com.pelbevik.butler.view.switchbutton.SwitchButton;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class NewPrintActivity extends ZlineBaseActivity implements View.OnClickListener {

    SwitchButton searchSwitch;
    private View decorView;
    RelativeLayout printMiddleLayout;
    TextView testView;
    static String TAG = NewPrintActivity.class.getSimpleName();
    ProgressDialog progressDialog;
    /**
     * Created and registered in registerBluetoothReceiver. It is nulled on unregister so a later
     * unregister call is skipped.
     */
    BroadcastReceiver receiver = null;
    private IntentFilter receiverFilter = null;
    TextView addressView;
    ProgressBar searchProgress;
    LinearLayout devicesLayout;
    /**
     * Cleared together with devicesLayout at the start of each discovery.
     */
    List devices = new ArrayList();
    Button connectButton;
    /**
     * Snapshot of the print thread's connection state taken in onCreate. It stays false when
     * WorkService has no work thread yet.
     */
    boolean connected;
    SweetAlertDialog loadingDialog;
    /**
     * Static so onDestroy can remove it from WorkService; a later instance's onCreate overwrites
     * it.
     */
    static Handler workHandler = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_print);
        // The loading dialog is shown before views exist, without a cancel button.
        showLoadingDialog();
        workHandler = new PrintStateHandler(NewPrintActivity.this, this);
        WorkService.addHandler(workHandler);

        if (WorkService.workThread != null) {
            Log.e(TAG, "WorkService.workThread.isConnected" + WorkService.workThread.isAnyConnected());
            connected = WorkService.workThread.isAnyConnected();
        }
        initViews();
        registerBluetoothReceiver();
        // Enabling Bluetooth is deferred by one second, after the views and receiver are set up.
        new Handler().postDelayed(new BluetoothEnableTask(NewPrintActivity.this), 1000);
    }

    /**
     * Resolves a content URI to the DATA column of its first row. loadInBackground runs the query
     * synchronously on the calling thread.
     */
    private String getFilePathFromUri(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        CursorLoader cursorLoader = new CursorLoader(this, uri, projection, null, null, null);
        Cursor cursor = cursorLoader.loadInBackground();
        int index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String s = cursor.getString(index);
        cursor.close();
        return s;
    }

    private InputStream openSharedStream(Uri uri) throws IOException {
        // For file URIs the path is canonicalised first, so dot-dot segments and symbolic links
        // are resolved before the check. Any path equal to or below the app's data directory is
        // rejected. For example, with data directory /data/data/p, /data/data/p/files/a fails
        // while /data/data/pq/a passes, because the prefix includes the separator.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            String path = uri.getPath();
            if (path == null) {
                throw new FileNotFoundException();
            }
            File file = new File(path).getCanonicalFile();
            File dataDir = new File(getApplicationInfo().dataDir).getCanonicalFile();
            if (file.equals(dataDir) || file.getPath().startsWith(dataDir.getPath() + File.separator)) {
                throw new FileNotFoundException(path);
            }
            return new FileInputStream(file);
        }
        // Other schemes go through the content resolver. A null stream becomes
        // FileNotFoundException, so callers only have to handle IOException.
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new FileNotFoundException(uri.toString());
        }
        return in;
    }

    /**
     * Returns null when the stream cannot be opened or read, and closes the stream in every case.
     * With inJustDecodeBounds set, decoding fills only the size fields of options.
     */
    private Bitmap decodeSharedBitmap(Uri uri, BitmapFactory.Options options) {
        InputStream in = null;
        try {
            in = openSharedStream(uri);
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            Log.e(TAG, "decodeSharedBitmap- " + e.getMessage());
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Starts the given component without extras and plays the slide-from-right transition.
     */
    private void openTargetActivity(ComponentName classz) {
        Intent intent = new Intent();
        intent.setComponent(classz);
        startActivity(intent);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * Handles only ACTION_SEND with a type: exactly text/plain goes to the text sender, any image/
     * type goes to the image sender, and other types are ignored.
     */
    void handleSendIntent(Intent i) {
        String action = i.getAction();
        String type = i.getType();
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if ("text/plain".equals(type)) {
                sendTextToPrinter(i);
            } else if (type.startsWith("image/")) {
                sendImageToPrinter(i);
            }
        }
    }

    /** 发送文本文件内容至打印机 */
    private void sendTextToPrinter(Intent i) {
        // The shared content arrives as a stream URI in EXTRA_STREAM, not as inline text.
        Uri textUri = i.getParcelableExtra(Intent.EXTRA_STREAM);

        if (textUri != null) {
            // The reset sequence is sent only when connected (the print service may not run yet);
            // connection is checked again before the body because it can drop between the two
            // steps.
            if (WorkService.workThread != null && WorkService.workThread.isAnyConnected()) {
                // 指令：ESC @ 复位打印机，随后设置字符模式
                byte[] bst = new byte[]{0x1b, 0x40, 0x1c, 0x26, 0x1b, 0x39, 0x01};
                // The work message carries the byte array plus two int parameters, 0 and the array
                // length.
                Bundle data = new Bundle();
                data.putByteArray("bytespara1", bst);
                data.putInt("intpara1", 0);
                data.putInt("intpara2", bst.length);
                WorkService.workThread.sendWorkMessage(100100, data);
            }

            if (WorkService.workThread != null && WorkService.workThread.isAnyConnected()) {
                String txt;
                InputStream in = null;
                try {
                    in = openSharedStream(textUri);
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    // Copies the whole stream in 4096-byte chunks until read returns -1.
                    byte[] buffer = new byte[4096];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                    // The bytes are decoded with the platform default charset and encoded back the
                    // same way below, so the file reaches the printer as that charset reads it.
                    txt = new String(out.toByteArray());
                } catch (IOException e) {
                    // A read failure only logs and returns; the reset sequence may already have
                    // been sent.
                    Log.e(TAG, "handleSendText- " + e.getMessage());
                    return;
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException ignored) {
                        }
                    }
                }

                byte[] temp = txt.getBytes();

                /*用byte传送数据*/
                Bundle data = new Bundle();
                data.putByteArray("bytespara1", temp);
                data.putInt("intpara1", 0);
                data.putInt("intpara2", temp.length);
                // Unlike the reset message, this one carries a third int parameter, 256.
                data.putInt("intpara3", 256);
                WorkService.workThread.sendWorkMessage(100307, data);
            } else {
                ToastUtils.show(appContext, PrinterConstants.pleaseConnectPrinter);
            }

        } else {
            // Without EXTRA_STREAM nothing is sent, and the user sees no message.
            Log.e(TAG, "handleSendText- textUri==null");
        }
    }


    /**
     * 传送图片至打印机
     */
    private void sendImageToPrinter(Intent i) {
        Uri imageUri = i.getParcelableExtra(Intent.EXTRA_STREAM);

        if (imageUri != null) {
            // Decoding takes two passes. The first reads only the image size, and the second
            // decodes the pixels with a sample size chosen from it.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decodeSharedBitmap(imageUri, options);
            options.inJustDecodeBounds = false;
            /*像素适应宽度*/
            if (options.outWidth > 1200) {
                // Integer division: widths 3000 and 2500 both give inSampleSize 2, and widths up
                // to 1200 are decoded at full size. BitmapFactory may round the sample size down
                // to a power of two.
                options.inSampleSize = options.outWidth / 1200;
            }
            Bitmap mBitmap = decodeSharedBitmap(imageUri, options);
            // A failed decode ends here without any message to the user.
            if (mBitmap != null) {
                if (WorkService.workThread != null && WorkService.workThread.isAnyConnected()) {
                    Bundle data = new Bundle();
                    // The decoded bitmap is sent as a Parcelable together with two int parameters.
                    data.putParcelable("parce1", mBitmap);
                    data.putInt("intpara1", 384);
                    data.putInt("intpara2", 0);
                    WorkService.workThread.sendWorkMessage(100108, data);
                } else {
                    ToastUtils.show(appContext, PrinterConstants.pleaseConnectPrinter);
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent makes getIntent return this newest intent before it is handled.
        setIntent(intent);
        handleSendIntent(intent);
    }

    private void initViews() {

        devicesLayout = (LinearLayout) findViewById(R.id.linearlayoutdevices);
        decorView = this.getWindow().getDecorView();
        initHeader(decorView, ResourceUtils.getStringId(getApplicationContext(), "bluetooth_print_setting"));//蓝牙设置

        // rightText comes from initHeader. Its click opens the print course screen through
        // onClick.
        rightText.setText(ResourceUtils.getStringId(appContext, "print_setting_teacher"));
        rightText.setVisibility(View.VISIBLE);
        rightText.setOnClickListener(this);
        progressDialog = new ProgressDialog(this);

        // 搜索蓝牙打印机 拖动按钮
        searchSwitch = (SwitchButton) ViewUtils.findView(decorView, ResourceUtils.getIdResource(appContext, "sbtn_search_bluetooth"));
        printMiddleLayout = (RelativeLayout) ViewUtils.findView(decorView, ResourceUtils.getIdResource(appContext, "print_middle_rl"));

        testView = (TextView) ViewUtils.findView(decorView, ResourceUtils.getIdResource(appContext, "bluetooth_print_test_tv"));
        testView.setOnClickListener(this);
        searchProgress = (ProgressBar) ViewUtils.findView(decorView, ResourceUtils.getIdResource(appContext, "seach_prgressbar"));
        addressView = (TextView) ViewUtils.findView(decorView, ResourceUtils.getIdResource(appContext, "tv_address"));
        connectButton = (Button) ViewUtils.findView(decorView, ResourceUtils.getIdResource(appContext, "btn_connect"));
        // Every connection-dependent view is set from the connected snapshot: the button label,
        // middle section, address line, switch state and test entry.
        connectButton.setText(connected ? "已连接" : "未连接");
        printMiddleLayout.setVisibility(connected ? View.VISIBLE : View.GONE);

        addressView.setText(connected ? "地址:" + AppState.printerAddress : "地址：不详");

        searchSwitch.setChecked(connected);
        testView.setVisibility(!connected ? View.GONE : View.VISIBLE);

        // The listener is attached after setChecked, so the initial state set above does not reach
        // it.
        searchSwitch.setOnCheckedChangeListener(new PrintConnectSwitchListener(NewPrintActivity.this));
    }

    final void registerBluetoothReceiver() {
        receiver = new PrinterScanReceiver(NewPrintActivity.this);
        receiverFilter = new IntentFilter();
        receiverFilter.addAction(BluetoothDevice.ACTION_FOUND);
        receiverFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        receiverFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        // Registered in onCreate and unregistered in onDestroy.
        this.registerReceiver(receiver, receiverFilter);
    }

    private void unregisterBluetoothReceiver() {
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    final void startBluetoothDiscovery() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            if (!bluetoothAdapter.isEnabled()) {
                // If the enable request is refused, no discovery starts.
                if (!bluetoothAdapter.enable()) {
                    return;
                }
                // 等待蓝牙开启完成
                while (!bluetoothAdapter.isEnabled())
                    ;
                // Reached only once the loop above sees the adapter enabled; the loop blocks the
                // calling thread until then.
                Log.v(TAG, "Enable BluetoothAdapter");
            }

            // Cancelling first restarts any scan already running, and the device list is emptied
            // so that only results from the new scan are collected.
            bluetoothAdapter.cancelDiscovery();

            devicesLayout.removeAllViews();
            devices.clear();

            bluetoothAdapter.startDiscovery();
            Log.e(TAG, "开始搜索蓝牙设备");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this instance's handler and clears the static field, then unregisters the
        // receiver.
        WorkService.removeHandler(workHandler);
        workHandler = null;
        unregisterBluetoothReceiver();
    }

    private void showLoadingDialog() {
        loadingDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        loadingDialog.showCancelButton(false).show();
    }

    /**
     * 添加换行测试
     **/
    void sendNewLine() {
        // Requires WorkService.workThread to be non-null, since this method uses it without a null
        // check.
        byte[] temp = com.lvrenyang.g.a.a(new byte[][]{{0x0d, 0x0a}});
        /*用byte传送数据*/
        if (WorkService.workThread.isAnyConnected()) {
            Bundle data = new Bundle();
            data.putByteArray("bytespara1", temp);
            data.putInt("intpara1", 0);
            data.putInt("intpara2", temp.length);
            WorkService.workThread.sendWorkMessage(100100, data);
        } else {
            ToastUtils.show(appContext, PrinterConstants.pleaseConnectPrinter);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bluetooth_print_test_tv:
                // Constructing the print job is the whole action here; it receives the application
                // context.
                new BluetoothPrintJob(NewPrintActivity.this.appContext);
                break;
            case R.id.tv_common_header_right:
                // Falls through into default, which only breaks.
                openTargetActivity(new ComponentName(NewPrintActivity.this, PrintCourseActivity.class
                ));
            default:
                break;
        }
    }
}
