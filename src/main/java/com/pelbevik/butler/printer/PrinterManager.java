/*
 * Builds ESC/POS receipt commands with the GPrinter EscCommand builder and sends them to a bound
 * GpPrintService. Creating a PrinterManager starts the service, blocks for a second, then binds.
 * PrinterServiceConnection receives the binder, stores it in printService and, depending on
 * printType, calls printTestPage or printOrder. Both print methods assemble a command, convert it
 * to a byte array, Base64-encode it, send it to printer printerId, show a toast on a non-success
 * code and then unbind, so one instance serves one print job. For an order job, pendingOrder and
 * pendingShopId must be set before the binding callback arrives.
 */
package com.pelbevik.butler.printer;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.text.format.Time;
import android.util.Base64;
import android.util.SparseArray;

import com.gprinter.aidl.GpService;
import com.gprinter.command.EscCommand;
import com.gprinter.command.EscCommand.ENABLE;
import com.gprinter.command.EscCommand.FONT;
import com.gprinter.command.EscCommand.JUSTIFICATION;
import com.gprinter.command.GpCom.ERROR_CODE;
import com.gprinter.service.GpPrintService;
import com.pelbevik.butler.dao.ShopApi;
import com.pelbevik.butler.entity.Order;
import com.pelbevik.butler.entity.OrderItem;
import com.pelbevik.butler.entity.ShopBean;
import com.pelbevik.butler.util.LogUtil;
import com.pelbevik.butler.util.ResourceUtils;
import com.pelbevik.butler.util.StringUtil;
import com.pelbevik.butler.util.ToastUtils;

import java.util.Vector;

/**
 * 打印机助手
 */
public class PrinterManager {
    /**
     * Log tag, also used by PrinterServiceConnection.
     */
    final static String TAG = PrinterManager.class.getSimpleName();
    /**
     * Kept so unbindPrintService can hand the same connection back to unbindService.
     */
    private PrinterServiceConnection connection = null;
    /**
     * Remote printer interface; set by PrinterServiceConnection on connect and cleared to null on
     * disconnect, so it is only usable inside the connection callback.
     */
    GpService printService;
    /**
     * Printer index passed to sendEscCommand; stays 0 unless assigned from elsewhere in the
     * package.
     */
    int printerId = 0;
    private Context context;
    /**
     * Chooses what the connection callback prints: 1 runs printTestPage, 2 runs printOrder, and
     * any other value binds without printing.
     */
    int printType = 0;
    /**
     * Order printed when printType is 2; read by the connection callback, so it must be assigned
     * before the service connects.
     */
    Order pendingOrder;
    /**
     * Shop id looked up for the order receipt header, read together with pendingOrder.
     */
    long pendingShopId;

    /**
     * Shared zero-length result returned by toByteArray for an empty command.
     */
    public static final byte[] EMPTY_BYTES = new byte[0];

    /**
     * 打印机初始化...
     *
     * @param context
     */
    public PrinterManager(Context context, int printType) {
        this.context = context;
        this.printType = printType;
        // The service is started before binding, and startPrintService blocks the caller for a
        // second before bindPrintService runs.
        startPrintService();
        bindPrintService();
    }

    /**
     * 起打印服务...
     */
    private void startPrintService() {
        // Explicit intent for the GPrinter print service class.
        Intent intent = new Intent(context, GpPrintService.class);
        LogUtil.d(TAG, "__________startService_______________");
        context.startService(intent);
        try {
            // Blocks the calling thread for one second between starting and binding; an interrupt
            // only prints the stack trace and construction continues.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑定打印服务
     */
    private void bindPrintService() {
        connection = new PrinterServiceConnection(this);
        LogUtil.d(TAG, "connection");
        // Binds by action name, restricted to this app's own package.
        Intent intent = new Intent("com.gprinter.aidl.GpPrintService");
        intent.setPackage(context.getPackageName());
        // BIND_AUTO_CREATE creates the service if needed; printing starts only from
        // onServiceConnected.
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 解绑打印服务...
     */
    private void unbindPrintService() {
        // Skips unbinding only when no connection was ever created; the field is not cleared
        // afterwards.
        if (this.connection != null)
            context.unbindService(connection);
    }

    /**
     * 打印测试页...
     */
    public void printTestPage(int printerId) {
        // Prints a fixed sample receipt with the same layout as printOrder, using hard-coded text,
        // so the printer can be checked without an order or shop record.
        LogUtil.d(TAG, "________打印测试页__________");
        EscCommand esc = new EscCommand();
        esc.addInitializePrinter();
        esc.addSelectJustification(JUSTIFICATION.CENTER);
        esc.addSelectPrintModes(FONT.FONTA, ENABLE.ON, ENABLE.OFF,
                ENABLE.OFF, ENABLE.OFF);
        esc.addText("商家名称：示例商户 ");
        esc.addPrintAndLineFeed();
        esc.addSelectPrintModes(FONT.FONTB, ENABLE.OFF, ENABLE.OFF,
                ENABLE.OFF, ENABLE.OFF);
        esc.addSelectJustification(JUSTIFICATION.CENTER);
        esc.addText("营业时间：00:00-23:59");
        esc.addPrintAndLineFeed();
        esc.addSelectJustification(JUSTIFICATION.LEFT);
        esc.addText("--------------------------------");
        esc.addPrintAndLineFeed();
        // Wider line spacing for the receipt body; addSelectDefualtLineSpacing restores the
        // default before the item table.
        esc.addSetLineSpacing((byte)100);
        esc.addText("【店铺联】");
        esc.addPrintAndLineFeed();
        esc.addSelectPrintModes(FONT.FONTA, ENABLE.ON, ENABLE.OFF,
                ENABLE.OFF, ENABLE.OFF);
        esc.addText("订单号：1232342341234561");
        esc.addPrintAndLineFeed();
        esc.addText("订单备注：无");
        esc.addPrintAndLineFeed();
        esc.addSelectPrintModes(FONT.FONTA,  ENABLE.OFF, ENABLE.OFF,
                ENABLE.OFF, ENABLE.OFF);
        esc.addText("下单时间：21:23");
        esc.addPrintAndLineFeed();
        esc.addText("取货时间：2015-06-22");
        esc.addPrintAndLineFeed();
        esc.addText("联系电话：000-0000-0000");
        esc.addPrintAndLineFeed();
        esc.addText("地址：示例市示例区示例路1号");
        esc.addPrintAndLineFeed();
        esc.addSelectDefualtLineSpacing();
        esc.addText("--------------------------------");
        esc.addPrintAndLineFeed();
        esc.addText("商品名称");
        // Header columns: name at the left margin, quantity at absolute position 200, amount at
        // 300.
        esc.addSetAbsolutePrintPosition((short) 200);
        esc.addText("数量");
        esc.addSetAbsolutePrintPosition((short) 300);
        esc.addText("金额");
        esc.addPrintAndLineFeed();
        esc.addText("--------------------------------");
        esc.addPrintAndLineFeed();
        esc.addSetLineSpacing((byte)100);
        // 打印订单上的商品信息
        esc.addSelectPrintModes(FONT.FONTA, ENABLE.ON, ENABLE.OFF,
                ENABLE.OFF, ENABLE.OFF);
        esc.addText("商品一");
        esc.addSetAbsolutePrintPosition((short) 200);
        esc.addSelectPrintModes(FONT.FONTA,  ENABLE.OFF, ENABLE.OFF,
                ENABLE.OFF, ENABLE.OFF);
        esc.addText("1");
        esc.addSetAbsolutePrintPosition((short) 300);
        esc.addText("11.00");
        esc.addPrintAndLineFeed();

        esc.addText("商品二");
        esc.addSetAbsolutePrintPosition((short) 200);
        esc.addSelectPrintModes(FONT.FONTA,  ENABLE.OFF, ENABLE.OFF,
                ENABLE.OFF, ENABLE.OFF);
        esc.addText("2");
        esc.addSetAbsolutePrintPosition((short) 300);
        esc.addText("22.00");
        esc.addPrintAndLineFeed();

        esc.addSelectPrintModes(FONT.FONTA, ENABLE.ON, ENABLE.OFF,
                ENABLE.OFF, ENABLE.OFF);
        esc.addText("商品三");
        esc.addSetAbsolutePrintPosition((short) 200);
        esc.addSelectPrintModes(FONT.FONTA,  ENABLE.OFF, ENABLE.OFF,
                ENABLE.OFF, ENABLE.OFF);
        esc.addText("3");
        esc.addSetAbsolutePrintPosition((short) 300);
        esc.addText("33.00");
        esc.addPrintAndLineFeed();

        esc.addSelectPrintModes(FONT.FONTA, ENABLE.ON, ENABLE.OFF,
                ENABLE.OFF, ENABLE.OFF);
        esc.addText("商品四");
        esc.addSetAbsolutePrintPosition((short) 200);
        esc.addSelectPrintModes(FONT.FONTA,  ENABLE.OFF, ENABLE.OFF,
                ENABLE.OFF, ENABLE.OFF);
        esc.addText("4");
        esc.addSetAbsolutePrintPosition((short) 300);
        esc.addText("44.00");
        esc.addPrintAndLineFeed();

        esc.addText("--------------------------------");
        esc.addSelectPrintModes(FONT.FONTA,  ENABLE.OFF, ENABLE.OFF,
                 ENABLE.OFF, ENABLE.OFF);
        esc.addPrintAndLineFeed();
        esc.addText("商品总数：2件");
        esc.addPrintAndLineFeed();
        esc.addText("消费总金额：123.00元");
        esc.addPrintAndLineFeed();
        esc.addText("--------------------------------");
        esc.addPrintAndLineFeed();
        esc.addSelectPrintModes(FONT.FONTA,  ENABLE.ON, ENABLE.OFF,
                ENABLE.OFF, ENABLE.OFF);
        esc.addText("让城市没有难做的生意！");
        esc.addPrintAndLineFeed();
        esc.addText("示例商户");
        esc.addPrintAndLineFeed();
        esc.addText("www.shop.example");
        esc.addPrintAndLineFeed();
        esc.addPrintAndFeedLines((byte) 1);
        // getCommand returns boxed Bytes; they are copied to a Byte array, converted to primitive
        // bytes and Base64-encoded because sendEscCommand takes the command as a string.
        Vector<Byte> datas = esc.getCommand(); // 待发送数据
        Byte[] byteArrays= new Byte[datas.size()];
        Byte[] bytes = datas.toArray(byteArrays);
        String encodedCommand = Base64.encodeToString(toByteArray(bytes), Base64.DEFAULT);

        // 发送打印测试页指令
        int sendResult = 0;
        try {
            sendResult = printService.sendEscCommand(printerId, encodedCommand);
            // The returned int is used as an index into ERROR_CODE.values(), so it must match an
            // ordinal of that enum.
            ERROR_CODE retcode = ERROR_CODE.values()[sendResult];
            if (retcode != ERROR_CODE.SUCCESS) {
                showConnectError(retcode);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        // Unbinds after one send, so this PrinterManager cannot print again without a new
        // instance.
        unbindPrintService();
    }

    /**
     * 打印订单页面
     *
     * @param order
     * @param shopId
     */
    public void printOrder(Order order, long shopId) {
        // Prints the order receipt, but only when the shop record is found and the order has at
        // least one item; otherwise nothing is sent and the service stays bound.
        LogUtil.d(TAG, "________打印订单页__________");
        EscCommand esc = new EscCommand();
        esc.addInitializePrinter();
        // Shop name and business hours for the header come from the stored shop with this id.
        ShopBean shopBean = ShopApi.getInstance(context).findShop(shopId);
        if (shopBean != null) {
            // Receipt labels are string resources looked up by name and formatted with the value
            // as the argument.
            String shopName = context.getString(ResourceUtils.getStringId(context, "print_shopName"), shopBean.getShopName());
            esc.addSelectJustification(JUSTIFICATION.CENTER);
            esc.addSelectPrintModes(FONT.FONTA, ENABLE.ON, ENABLE.OFF,
                    ENABLE.OFF, ENABLE.OFF);
            esc.addText(shopName);
            esc.addPrintAndLineFeed();
            String bussinessTimePeriod = context.getString(ResourceUtils.getStringId(context, "print_bussinessTimePeriod"), shopBean.getBussinessTimePeriod());
            esc.addSelectPrintModes(FONT.FONTB, ENABLE.OFF, ENABLE.OFF,
                    ENABLE.OFF, ENABLE.OFF);
            esc.addText(bussinessTimePeriod);
            esc.addPrintAndLineFeed();
            esc.addSelectJustification(JUSTIFICATION.LEFT);
            esc.addText("--------------------------------");
            esc.addPrintAndLineFeed();
            esc.addSetLineSpacing((byte) 100);
            esc.addText("【店铺联】");
            esc.addPrintAndLineFeed();
            esc.addSelectPrintModes(FONT.FONTA, ENABLE.ON, ENABLE.OFF,
                    ENABLE.OFF, ENABLE.OFF);
            esc.addText(context.getString(ResourceUtils.getStringId(context, "print_order_no"), order.getOrderNo()));
            esc.addPrintAndLineFeed();
            String orderRemark = null;
            // Order type 1 prints the customer's remark; every other type prints the shop's
            // remark.
            if (order.getOrderType() == 1) {
                orderRemark = order.getCustomerRemark();
            } else {
                orderRemark = order.getShopRemark();
            }
            // An empty remark is replaced by the no_order_remark text, so the remark line is
            // always printed.
            if (StringUtil.isEmpty(orderRemark)) {
                orderRemark = context.getResources().getString(ResourceUtils.getStringId(context, "print_order_remark"), context.getResources().getString(ResourceUtils.getStringId(context, "no_order_remark")));
            } else {
                orderRemark = context.getResources().getString(ResourceUtils.getStringId(context, "print_order_remark"), orderRemark);
            }
            esc.addText(orderRemark);
            esc.addPrintAndLineFeed();
            esc.addSelectPrintModes(FONT.FONTA, ENABLE.OFF, ENABLE.OFF,
                    ENABLE.OFF, ENABLE.OFF);
            esc.addText(context.getString(ResourceUtils.getStringId(context, "print_order_creatTime"), order.getCreateTime()));
            esc.addPrintAndLineFeed();
            Time now = new Time();
            now.setToNow();
            // The pickup time printed is the current time at printing, date and clock time in
            // RFC 3339 form, not a time taken from the order.
            String pickupTime = now.format3339(false);
            esc.addText(context.getString(ResourceUtils.getStringId(context, "print_good_pickup_Time"), pickupTime));
            esc.addPrintAndLineFeed();
            esc.addText(context.getString(ResourceUtils.getStringId(context, "print_contact_phone"), order.getContactPhone()));
            esc.addPrintAndLineFeed();
            esc.addText(context.getString(ResourceUtils.getStringId(context, "print_addr"), order.getAddress()));
            esc.addPrintAndLineFeed();
            esc.addSelectDefualtLineSpacing();
            esc.addText("--------------------------------");
            esc.addPrintAndLineFeed();
            esc.addText("商品名称");
            esc.addSetAbsolutePrintPosition((short) 200);
            esc.addText("数量");
            esc.addSetAbsolutePrintPosition((short) 300);
            esc.addText("金额");
            esc.addPrintAndLineFeed();
            esc.addText("--------------------------------");
            esc.addPrintAndLineFeed();
            // Items are read with get(i) for i from 0 to size-1, which looks them up by key, so
            // the keys are expected to run from 0 upward without gaps.
            SparseArray<OrderItem> items = order.getItems();
            if (items.size() != 0) {
                esc.addSetLineSpacing((byte) 100);
                // 打印订单上的商品信息
                for (int i = 0; i < items.size(); i++) {
                    String name = items.get(i).getGoodsName();
                    esc.addSelectPrintModes(FONT.FONTA, ENABLE.ON, ENABLE.OFF,
                            ENABLE.OFF, ENABLE.OFF);
                    // A long name wraps over several lines; the quantity and price are then
                    // printed on the line of its last segment.
                    printWrappedText(name, esc);
                    String num = items.get(i).getUnitCount() + "";
                    esc.addSelectPrintModes(FONT.FONTA, ENABLE.OFF, ENABLE.OFF,
                            ENABLE.OFF, ENABLE.OFF);
                    // Quantity sits at 220 here, 20 units right of the "数量" header at 200; the
                    // price aligns with its header at 300.
                    esc.addSetAbsolutePrintPosition((short) 220);
                    esc.addText(num);
                    esc.addSetAbsolutePrintPosition((short) 300);
                    esc.addText(items.get(i).getPrice()+"");
                    esc.addPrintAndLineFeed();
                    // 打印商品的定制内容
                    String goodRemark = items.get(i).getRemark();
                    // The per-item remark line is printed only when the item has one.
                    if (!StringUtil.isEmpty(goodRemark)) {
                        String remark = context.getResources().getString(ResourceUtils.getStringId(context, "order_remark"), goodRemark);
                        esc.addSelectPrintModes(FONT.FONTA, ENABLE.ON, ENABLE.OFF,
                                ENABLE.OFF, ENABLE.OFF);
                        esc.addText(remark);
                        esc.addPrintAndLineFeed();
                    }
                }
                esc.addSelectPrintModes(FONT.FONTA, ENABLE.OFF, ENABLE.OFF,
                        ENABLE.OFF, ENABLE.OFF);
                esc.addText("--------------------------------");
                esc.addPrintAndLineFeed();
                // The item count and total come from the order's own fields, not from summing the
                // printed rows.
                esc.addText(context.getString(ResourceUtils.getStringId(context, "print_totle_number"), order.getItemCount()));
                esc.addPrintAndLineFeed();
                esc.addText(context.getString(ResourceUtils.getStringId(context, "print_totle_mon"), order.getTotalAmount()));
                esc.addPrintAndLineFeed();
                esc.addText("--------------------------------");
                esc.addPrintAndLineFeed();
                esc.addSelectPrintModes(FONT.FONTA, ENABLE.ON, ENABLE.OFF,
                        ENABLE.OFF, ENABLE.OFF);
                esc.addText(context.getString(ResourceUtils.getStringId(context, "print_company_slogan")));
                esc.addPrintAndLineFeed();
                esc.addText(context.getString(ResourceUtils.getStringId(context, "print_company_name")));
                esc.addPrintAndLineFeed();
                esc.addText(context.getString(ResourceUtils.getStringId(context, "print_company_url")));
                esc.addPrintAndLineFeed();
                // Feeds one extra line after the footer text.
                esc.addPrintAndFeedLines((byte) 1);
                Vector<Byte> datas = esc.getCommand(); // 待发送数据
                Byte[] byteArrays= new Byte[datas.size()];
                Byte[] bytes = datas.toArray(byteArrays);
                String encodedCommand = Base64.encodeToString(toByteArray(bytes), Base64.DEFAULT);
                // 发送打印订单指令
                int sendResult = 0;
                try {
                    // Sent with the same printerId and error handling as the test page.
                    sendResult = printService.sendEscCommand(printerId, encodedCommand);
                    ERROR_CODE retcode = ERROR_CODE.values()[sendResult];
                    if (retcode != ERROR_CODE.SUCCESS) {
                        showConnectError(retcode);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                // Unbinding happens only on this path, after the send.
                unbindPrintService();
            }
        }
    }

    /*
     * 商品名称过长时，按每行8个字符进行换行；
     */
    private void printWrappedText(String text, EscCommand esc) {
        // Eight characters per line, counted in Java chars, whatever their printed width.
        int nWordLen = 8;
        int nLen = text.length();
        if (nLen > nWordLen) {
            // Ceiling division, for example a 20-char name gives 20/8+1 = 3 lines, while exactly
            // 16 chars gives 2.
            int nCount = nLen%nWordLen==0?nLen/nWordLen:nLen/nWordLen+1;
            String strToPrint;
            for (int i=0; i<nCount;i++) {
                // Every segment except the last is exactly eight chars and ends with a line feed;
                // for 20 chars this prints 0–8 and 8–16.
                if (i<nCount-1) {
                    strToPrint = text.substring(i*nWordLen, (i+1)*nWordLen);
                    esc.addText(strToPrint);
                    esc.addPrintAndLineFeed();
                } else {
                    // The last segment (16–20 in the example) gets no line feed, so the caller's
                    // quantity and price follow on the same line.
                    strToPrint = text.substring(i*nWordLen);
                    esc.addText(strToPrint);
                }
            }
        } else {
            // Names of up to eight chars print unchanged with no line feed.
            esc.addText(text);
        }
    }

    /**
     * Converts the boxed Bytes from EscCommand into a primitive array: null yields null, an empty
     * array yields the shared EMPTY_BYTES, and otherwise each element is copied in order.
     */
    private byte[] toByteArray(Byte[] bytes) {
        if (bytes == null) {
            return null;
        } else if (bytes.length == 0) {
            return EMPTY_BYTES;
        } else {
            byte[] result = new byte[bytes.length];

            for (int i = 0; i < bytes.length; ++i) {
                result[i] = bytes[i];
            }
            return result;
        }
    }

    private void showConnectError(ERROR_CODE retcode) {
        // The generic connect-failure message is the default, so codes not matched below (FAILED
        // included) still show it.
        int msgId = ResourceUtils.getStringId(context, "Bluetooth_fail_connect");
        if (retcode == ERROR_CODE.FAILED) {
            msgId = ResourceUtils.getStringId(context, "Bluetooth_fail_connect");
        } else if (retcode == ERROR_CODE.TIMEOUT) {
            msgId = ResourceUtils.getStringId(context, "Bluetooth_timeout_connect");
        } else if (retcode == ERROR_CODE.DEVICE_ALREADY_OPEN) {
            msgId = ResourceUtils.getStringId(context, "Bluetooth_already_open");
        } else if (retcode == ERROR_CODE.BLUETOOTH_IS_NOT_SUPPORT) {
            msgId = ResourceUtils.getStringId(context, "Bluetooth_not_supported");
        } else if (retcode == ERROR_CODE.OPEN_BLUETOOTH) {
            msgId = ResourceUtils.getStringId(context, "please_open_Bluetooth");
        } else if (retcode == ERROR_CODE.INVALID_DEVICE_PARAMETERS) {
            msgId = ResourceUtils.getStringId(context, "invalid_device_parameters");
        } else if (retcode == ERROR_CODE.INVALID_BLUETOOTH_ADDRESS) {
            msgId = ResourceUtils.getStringId(context, "Bluetooth_erro_addr");
        } else if (retcode == ERROR_CODE.PORT_IS_DISCONNECT) {
            msgId = ResourceUtils.getStringId(context, "Bluetooth_cut");
        }
        // One toast with the chosen message, shown through the stored context.
        ToastUtils.show(context, msgId);
    }
}
