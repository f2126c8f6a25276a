/*
 * Prints one order's shop copy as a text receipt through the Weipos SDK. init() hands the SDK a
 * PrintInitListener, which opens the printer into the printer field and reports back through
 * handler. printOrder then finds the shop through ShopApi and prints a header, the order details,
 * one line per item, the totals and a footer. Its labels are string resources looked up through
 * ResourceUtils. Item lines are laid out by padding helpers that break names and remarks every
 * four characters.
 */
package com.pelbevik.butler.printer;

import android.content.Context;
import android.os.Handler;
import android.text.format.Time;
import android.util.SparseArray;

import cn.zenvavan.pos.sdk.IPrint;
import cn.zenvavan.pos.sdk.Printer;
import cn.zenvavan.pos.sdk.impl.WeiposImpl;

import com.pelbevik.butler.dao.ShopApi;
import com.pelbevik.butler.entity.Order;
import com.pelbevik.butler.entity.OrderItem;
import com.pelbevik.butler.entity.ShopBean;
import com.pelbevik.butler.util.ResourceUtils;
import com.pelbevik.butler.util.StringUtil;

/**
 * Formats one order as a shop receipt on a Weipos printer. The printer field stays null until
 * PrintInitListener opens it after init(), and printOrder prints nothing while it is null.
 */
public class OrderPrinter {
    private static final String TAG = OrderPrinter.class.getSimpleName();

    /**
     * 上下文
     */
    private Context context;

    /**
     * Receives status messages from both listeners: 101 after initialization, 102 on an init error
     * and 103 on any print event other than 3. It must be non-null, since the listeners send to it
     * directly.
     */
    Handler handler;

    /**
     * 打印对象
     */
    Printer printer;

    /**
     * Leaves context and handler null, so init and printOrder need the two-argument constructor.
     */
    public OrderPrinter() {
        super();
    }

    /**
     * Keeps both arguments by reference: context supplies the string resources and ShopApi, and
     * handler receives the listener messages.
     */
    public OrderPrinter(Context context, Handler handler) {
        super();
        this.context = context;
        this.handler = handler;
    }

    /**
     * 字符串间隔函数，按照最大占位5位数
     *
     * @param text 传进一个String类对象，根据其长度与5做减法运算计算要间隔的空格数量
     * @return 要间隔的空格数量
     */
    private int paddingFor(String text) {
        // Examples: 3 characters give (5-3)*2 = 4, and 4 give 2. Above four, only the remainder
        // after the last full group of four counts: 6 gives (5-2)*2 = 6, and 8 gives (5-0)*2 = 10.
        // Null text throws NullPointerException.
        int padding = 0;
        int length = text.length();
        if (length <= 4) {
            padding = ( 5 - length) * 2;
        } else {
            padding = ( 5 - length % 4) * 2;
        }
        return padding;
    }

    /**
     * 空格间隔函数
     *
     * @param length 间隔长度
     * @return 生成的 String
     */
    private String spaces(int length) {
        StringBuilder sb = new StringBuilder();
        for (int k = 0; k < length; k++) {
            sb.append(" ");
        }
        return sb.toString();
    }

    /**
     * Appends three spaces after the decimal number, so 2 becomes "2   ". Wider numbers push the
     * columns that follow to the right.
     */
    private String padNumber(int number) {
        return number + spaces(3);
    }

    /**
     * 每4个字符换行，并在末尾补齐空格
     */
    private String wrapText(String text) {
        // Each break goes in at i*4 + (i-1), because every newline already inserted shifts the
        // later offsets by one. For "ABCDEFGHI" the breaks go at 4 and 9, giving ABCD, EFGH and I,
        // and paddingFor then appends 8 spaces. When the length is a multiple of four, the last
        // break lands at the end, so the padding starts a new line.
        StringBuilder sb = new StringBuilder(text);
        int length = text.length();
        if (length > 4) {
            int k = length / 4;
            for (int i = 1; i <= k; i++) {
                sb.insert(i * 4 + (i - 1), "\n");
            }
            sb.append(spaces(paddingFor(text)));
        } else {
            sb.append(spaces(paddingFor(text)));
        }
        return sb.toString();
    }

    /**
     * 每4个字符换行，并将下一行缩进到备注列
     */
    private String indentText(String text) {
        // Each insert adds a newline plus 19 spaces, 20 characters in all, so the next break sits
        // at i*4 + (i-1)*20. For "ABCDE" one break at 4 gives ABCD, then a line of 19 spaces
        // followed by E.
        StringBuilder sb = new StringBuilder(text);
        int length = text.length();

        if (length > 4) {
            int k = length / 4;
            for (int i = 1; i <= k; i++) {
                sb.insert(i * 4 + (i - 1) * 20, "\n" + spaces(19));
            }
        }

        return sb.toString();
    }

    /**
     * The three print helpers dereference printer without a null check; they are called only from
     * printOrder, after its null test.
     */
    private void printLeft(String text) {
        printer.printText(text, Printer.FontFamily.SONG, Printer.FontSize.MEDIUM, Printer.FontStyle.NORMAL,
                IPrint.Gravity.LEFT);
    }

    private void printCenter(String text) {
        printer.printText(text, Printer.FontFamily.SONG, Printer.FontSize.MEDIUM, Printer.FontStyle.NORMAL,
                IPrint.Gravity.CENTER);
    }

    private void printLarge(String text) {
        printer.printText(text, Printer.FontFamily.SONG, Printer.FontSize.LARGE, Printer.FontStyle.NORMAL,
                IPrint.Gravity.LEFT);
    }

    /**
     * 打印订单
     */
    public void printOrder(Order orderInfo, long shopId) {
        if (printer != null) {
            // A new PrintEventListener is attached on every call, so events from each print reach
            // handler.
            printer.setOnEventListener(new PrintEventListener(this));
            String createTimeStr;
            String remarkStr = null;
            ShopApi api = ShopApi.getInstance(context);
            ShopBean bean = api.findShop(shopId);
            // When findShop returns null, nothing is printed at all, not even the order part.
            if (bean != null) {
                printCenter(context.getString(ResourceUtils.getStringId(context, "print_shopName"), bean.getShopName()));
                printCenter(context.getString(ResourceUtils.getStringId(context, "print_bussinessTimePeriod"), bean.getBussinessTimePeriod()));
                printLarge("---------------------");
                printLeft("【店铺联】");
                printLeft(context.getString(ResourceUtils.getStringId(context, "print_order_no"), orderInfo.getOrderNo()));
                if (orderInfo.getOrderType() == 1) {
                    remarkStr = orderInfo.getCustomerRemark();
                } else {
                    remarkStr = orderInfo.getShopRemark();
                }
                if (StringUtil.isEmpty(remarkStr)) {
                    printLeft(context.getResources().getString(ResourceUtils.getStringId(context, "print_order_remark"),
                            context.getResources().getString(ResourceUtils.getStringId(context, "no_order_remark"))));
                } else {
                    printLeft(context.getResources().getString(ResourceUtils.getStringId(context, "print_order_remark"), remarkStr));
                }
                createTimeStr = orderInfo.getCreateTime();
                printLeft(context.getString(ResourceUtils.getStringId(context, "print_order_creatTime"), createTimeStr));
                // The pickup-time line shows the moment of printing, not a value from the order.
                // Time.format3339(false) formats it as a full RFC 3339 date and time.
                Time now = new Time();
                now.setToNow();
                String dateTimeString = now.format3339(false);
                printLeft(context.getString(ResourceUtils.getStringId(context, "print_good_pickup_Time"), dateTimeString));
                printLeft(context.getString(ResourceUtils.getStringId(context, "print_contact_phone"), orderInfo.getContactPhone()));
                printLeft(context.getString(ResourceUtils.getStringId(context, "print_addr"), orderInfo.getAddress()));
                printLarge("---------------------");
                printLeft("商品名称" + spaces(2) + "数量" + spaces(2) + "金额" + spaces(2) + "备注");

                SparseArray orderItems = orderInfo.getItems();
                // An empty item list returns here, which skips the totals, the footer and the four
                // trailing line feeds.
                if (orderItems.size() == 0) {
                    return;
                } else {
                    for (int j = 0; j < orderItems.size(); j++) {
                        // get(j) looks up key j, not position j, so the items must sit under keys
                        // 0 to size()-1. Each entry is cast to OrderItem.
                        String name = ( ( OrderItem) orderItems.get(j)).getGoodsName();
                        int quantity = ( ( OrderItem) orderItems.get(j)).getUnitCount();
                        String price = "" + ( ( OrderItem) orderItems.get(j)).getPrice();
                        String remark = ( ( OrderItem) orderItems.get(j)).getRemark();
                        String strall = null;
                        String detail;
                        if (!StringUtil.isEmpty(remark)) {
                            detail = indentText(remark);
                            strall = wrapText(name) + padNumber(quantity) + price + spaces(2) + detail;
                        } else {
                            strall = wrapText(name) + padNumber(quantity) + price;
                        }
                        printLeft(strall);
                    }
                    printLarge("---------------------");
                    int itemCount = orderInfo.getItemCount();
                    printLeft(context.getString(ResourceUtils.getStringId(context, "print_totle_number"), itemCount));
                    float mon = orderInfo.getTotalAmount();
                    printLeft(context.getString(ResourceUtils.getStringId(context, "print_totle_mon"), mon));
                    printLarge("---------------------");
                    printLarge(context.getString(ResourceUtils.getStringId(context, "print_company_slogan")));
                    printLarge(context.getString(ResourceUtils.getStringId(context, "print_company_name")));
                    printLarge(context.getString(ResourceUtils.getStringId(context, "print_company_url")));

                }
                // The four line feeds end the receipt; they are reached only when there was at
                // least one item.
                printer.startNewLine();
                printer.startNewLine();
                printer.startNewLine();
                printer.startNewLine();
            }
        }
    }

    /**
     * 判断是否为Weipos设备
     */
    public boolean isDevice() {
        return WeiposImpl.IsWeiposDevice();
    }

    /**
     * 打印机初始化方法
     */
    public void init() {
        WeiposImpl.as().init(context, new PrintInitListener(this));
    }

    /**
     * 释放资源
     */
    public void release() {
        if (isDevice()) {
            WeiposImpl.as().destroy();
        }
    }

}
