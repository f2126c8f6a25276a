/*
 * Builds the byte stream for a printed receipt, for a real order or for a fixed test receipt, and
 * hands it to the running WorkThread. toGbkBytes turns each text line into GBK bytes followed by
 * breakLine. buildItemRow lays out one goods row with name, count and price columns, and puts any
 * name overflow, spec and remark on extra lines. Each constructor registers a fresh Handler with
 * WorkService and then prints at once. Sending only happens while WorkService.workThread exists
 * and reports a connection; otherwise the user sees a toast, and the service is stopped when a
 * thread exists but has no connection.
 */
package com.pelbevik.butler.bluetoothPrinter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.SparseArray;

import com.pelbevik.butler.dao.ShopApi;
import com.pelbevik.butler.entity.Order;
import com.pelbevik.butler.entity.OrderItem;
import com.pelbevik.butler.entity.ShopBean;
import com.pelbevik.butler.util.ResourceUtils;
import com.pelbevik.butler.util.StringUtil;
import com.pelbevik.butler.util.ToastUtils;

import java.io.UnsupportedEncodingException;

public class BluetoothPrintJob {
	
	private static final String logTag = BluetoothPrintJob.class.getSimpleName();
    
	/**
	 * Shared by every job: each constructor that prints replaces it with a new Handler and
	 * registers that one with WorkService.
	 */
	private static Handler printHandler = null;

	private Context context;
	private Order order;
	private long shopId;
	
	/**
	 * Ends every line built by toGbkBytes and every row built by buildItemRow.
	 */
	static byte[] breakLine = new byte[] { 0xD, 0xA };	
	
	/**
	 * Encodes the string as GBK, falling back to the platform default charset if GBK is
	 * unsupported, then passes the encoded text and breakLine, in that order, to
	 * com.lvrenyang.g.a.a and returns its result.
	 */
	public static byte[] toGbkBytes(String str){
		 byte gbkByte[];
		try {
			gbkByte = str.getBytes("GBK");
		} catch (UnsupportedEncodingException e) {
			gbkByte = str.getBytes();
			e.printStackTrace();
		}
		return com.lvrenyang.g.a.a(new byte[][] { gbkByte ,breakLine});
	}
	
	/**
	 * 构建每一条商品数据包
	 * @param name 商品名
	 * @param count 商品数量
	 * @param prices 商品价格
	 * @param remark 备注
	 * @param spec 规格
	 * @return 打印数据
	 */
	public static byte[] buildItemRow(String name, String count, String prices, String remark, String spec) {
		byte[] nameBytes = null;
		byte[] extraLines =null;
		byte[] countBytes = null;
		byte[] pricesBytes =null;
		byte[] remarkBytes =null;
		byte[] specBytes =null;
		// Leading command bytes sent before every row; splitChar below separates the name, count
		// and price columns.
		byte[] command = {0x1B, 0x44, 4, 0x12, 0x18, 0};
		byte[] splitChar = {9};
		//商品名称，超过16字节时截断，剩余部分另起一行
		try {
			// Names over 16 GBK bytes are cut at about 16 bytes by splitByBytes and the rest goes
			// on its own line; for example, a name of 9 common Chinese characters (18 bytes)
			// prints 8 characters in the column and 1 below.
			if(name.getBytes("GBK").length>16){
				String splitName[] = PrinterConnectionUtil.splitByBytes(name, 16);
				nameBytes = splitName[0].getBytes("GBK");
				// The name is longer than 16 bytes here, so splitByBytes returns a non-empty
				// remainder.
				if(splitName[1]!=null){
					extraLines = toGbkBytes(splitName[1]);
				}
			} else{
				nameBytes = name.getBytes("GBK");
			}
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// Extra lines are built in a fixed order (name overflow, then spec, then remark), each
		// passed through toGbkBytes so that it gets its own breakLine.
		if(extraLines==null){
			if (!TextUtils.isEmpty(spec)){
				extraLines = toGbkBytes(spec);
			} 	
		}else{
			if (!TextUtils.isEmpty(spec)){
				specBytes = toGbkBytes(spec);
				extraLines =com.lvrenyang.g.a.a(new byte[][] { extraLines, specBytes });
			} 
		}
		
		if(extraLines==null){
			if (!TextUtils.isEmpty(remark)) {
				extraLines = toGbkBytes(remark);
			}
		}else{
			if (!TextUtils.isEmpty(remark)) {
				remarkBytes = toGbkBytes(remark);
				extraLines =com.lvrenyang.g.a.a(new byte[][] { extraLines, remarkBytes });
			}
		}
		
		// count and prices must be non-null, since getBytes is called on them directly.
		try {
			countBytes = count.getBytes("GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		//商品价格
		try {
			pricesBytes = prices.getBytes("GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		byte[] rawBytes = null;
		// The main row always ends with breakLine; the extra lines follow only when at least one
		// of them exists.
		if(extraLines==null){
			rawBytes = com.lvrenyang.g.a.a(new byte[][] { command, nameBytes, splitChar, countBytes, splitChar, pricesBytes, breakLine});
		}else{
			rawBytes = com.lvrenyang.g.a.a(new byte[][] { command, nameBytes, splitChar, countBytes, splitChar, pricesBytes, breakLine,extraLines});
		}
		return rawBytes;
	}	
 	
	public static final byte[] emptyBytes = new byte[0];
	/**
	 * Prints at once; context must resolve the print_ string resources used by printOrder.
	 */
	public BluetoothPrintJob(Context context, int numPrinted, Order order, long shopId) {
		this.context = context;
		this.order = order;
		this.shopId = shopId;
		printHandler = new Handler();
		
		WorkService.addHandler(printHandler);
		printOrder();
	}

	/**
	 * 已连接打印机时打印测试小票，否则提示连接并停止打印服务
	 */
	public BluetoothPrintJob(Context context) {
		this.context = context;
		// The test receipt prints only if a work thread exists and reports a connection; otherwise
		// the user is told to connect and the print service is stopped.
		if(WorkService.workThread != null && WorkService.workThread.isAnyConnected()){
			printHandler = new Handler();
			
			WorkService.addHandler(printHandler);
			printTestReceipt();
		}else{
			ToastUtils.show(context.getApplicationContext(), PrinterConstants.pleaseConnectPrinter);
			PrinterConnectionUtil.stopPrintService(context);
		}
	}
	
	/**
	 * 打印订单
	 */
	@SuppressWarnings("rawtypes")
	void printOrder() { 

		// Sent first, ahead of every other line of the receipt.
		byte[] init = { 0x1B, 0x40 };
		// Looked up by shopId; a null result throws NullPointerException on the next line.
		ShopBean shopBean = ShopApi.getInstance(context).findShop(shopId);
		//shopName
		String shopName = context.getString(ResourceUtils.getStringId(context, "print_shopName"),shopBean.getShopName());
		//bussinessTimePeriod
		String bussinessTimePeriods = context.getString(ResourceUtils.getStringId(context, "print_bussinessTimePeriod"),shopBean.getBussinessTimePeriod());
		// Each line comes from a string resource, looked up by name through ResourceUtils, and
		// formatted with one order or shop value.
		String orderNo = context.getString(ResourceUtils.getStringId(context, "print_order_no"),order.getOrderNo());
		//orderRemark
		String remarkInfo;
		// Order type 1 prints the customer's remark; any other type prints the shop's remark.
		if(order.getOrderType()==1){
			remarkInfo = order.getCustomerRemark();
		}else{
			remarkInfo = order.getShopRemark();
		}
		String remark;
		// A blank remark still prints the remark line, filled with the no_order_remark text.
		if (StringUtil.isBlank(remarkInfo))
			remark = context.getResources().getString(
					ResourceUtils.getStringId(context, "print_order_remark"),
					context.getResources().getString(ResourceUtils.getStringId(context, "no_order_remark")));
		else
			remark = context.getResources().getString(
					ResourceUtils.getStringId(context, "print_order_remark"), remarkInfo);
		//creatTime
		String creatTime = context.getString(ResourceUtils.getStringId(context, "print_order_creatTime"),order.getCreateTime());
		//GoodsPickUP
		Time localTime = new Time();
		// The pickup line shows the time of printing in local time, not a time taken from the
		// order.
		localTime.setToNow();
		String localTimeStr = localTime.format3339(false);
		String GoodsPickUP = context.getString(ResourceUtils.getStringId(context, "print_good_pickup_Time"),
				localTimeStr);
		//contactBy
		String contactPhone = context.getString(ResourceUtils.getStringId(context, "print_contact_phone"),order.getContactPhone());
		//address
		String address = context.getString(ResourceUtils.getStringId(context, "print_addr"),order.getAddress());
		//totalAmount
		String totalAmount = context.getString(ResourceUtils.getStringId(context, "print_totle_mon"),order.getTotalAmount());
		//getItemCount
		String itemCount = context.getString(ResourceUtils.getStringId(context, "print_totle_number"),order.getItemCount());


			// Items are read with get(j), which looks up by key, so rows are expected under keys 0
			// through size minus 1.
			SparseArray<OrderItem> orderContent = order.getItems();
			// 没有商品时不打印
			if (orderContent.size() == 0)
				return;
			// An order with no items returns above, before anything is sent and without a toast.
			int contentSize = orderContent.size();
			byte[][] itemsRowsBytes = new byte[contentSize][];
			for (int j = 0; j < contentSize; j++) {
				String goodsName = orderContent.get(j).getGoodsName();//商品名
				String cnt = orderContent.get(j).getUnitCount()+"";//商品数量
				String prices = orderContent.get(j).getPrice()+"";//商品Price
				String itemRemark = "";	
				// A non-empty item remark gets the 备注: label; an empty one stays "", and
				// buildItemRow then adds no remark line.
				if(!TextUtils.isEmpty(orderContent.get(j).getRemark())){
					itemRemark = "备注:"+orderContent.get(j).getRemark();//备注
				}				
				String spec = "";//商品Spec
				// Spec and unit are each wrapped in parentheses and joined; a spec of 500g and a
				// unit of 瓶 give "(500g)(瓶)".
				if(!TextUtils.isEmpty(orderContent.get(j).getSpecification())){
					spec = "("+orderContent.get(j).getSpecification()+")";//规格
				}	
				
				
				if(!TextUtils.isEmpty(orderContent.get(j).getUnit())){
					spec +="("+orderContent.get(j).getUnit()+")";//单位
				}	
				byte itemRowBytes[] = buildItemRow(goodsName, cnt, prices, itemRemark, spec);
	
				itemsRowsBytes[j] = itemRowBytes; // 刚刚加入的商品展示

			}

				// All item rows are passed, in list order, to com.lvrenyang.g.a.a as one block.
				byte[] itemsBytes = com.lvrenyang.g.a.a(itemsRowsBytes);// 把所有的商品展示数据合并
				//当订单状态为取消时，下述变量可能有所改变
				if(order.getPayType() == 7){
					creatTime = "取消时间:"+ order.getCancelNote();
					GoodsPickUP = "取消原因:"+order.getMerchantNote();
					contactPhone = "收货人:"+order.getNote();
					address = "联系电话:"+order.getContactPhone();
				}    
				// Receipt order: init, shop header, order details, column header row, item rows,
				// totals, footer, then two blank breaks.
				byte[] array = com.lvrenyang.g.a
						.a(new byte[][] { init, breakLine,
								toGbkBytes(shopName),
								toGbkBytes(bussinessTimePeriods),
								toGbkBytes("--------------------------------"),
								toGbkBytes("【店铺联】"),
								toGbkBytes(orderNo), toGbkBytes(remark),//orderRemark
								toGbkBytes(creatTime), toGbkBytes(GoodsPickUP),//GoodsPickUP
								toGbkBytes(contactPhone), toGbkBytes(address),//address
								toGbkBytes("--------------------------------"),
								buildItemRow("商品名称", "数量", "价格", "", ""), toGbkBytes("--------------------------------"),//商品名称
								itemsBytes,
								toGbkBytes("--------------------------------"),
								toGbkBytes(itemCount),toGbkBytes(totalAmount),
								toGbkBytes("--------------------------------"),
								toGbkBytes("让城市生意不再难！"),
								toGbkBytes("示例门店"),
								toGbkBytes("www.shop-printer.example"),
								 breakLine, breakLine

						});

				// Message 100100 carries the receipt bytes and the values 0 and array.length in
				// its Bundle; with no work thread only a toast appears, and with an unconnected
				// thread the service is also stopped.
				if(WorkService.workThread!=null){
					if (WorkService.workThread.isAnyConnected()) {
						Bundle data = new Bundle();
						data.putByteArray("bytespara1", array);
						data.putInt("intpara1", 0);
						data.putInt("intpara2", array.length);
						WorkService.workThread.sendWorkMessage(100100, data);
					} else {
						ToastUtils.show(context.getApplicationContext(), PrinterConstants.pleaseConnectPrinter);
						PrinterConnectionUtil.stopPrintService(context);
					}
				}else{
					ToastUtils.show(context.getApplicationContext(), PrinterConstants.pleaseConnectPrinter);
				}
		 
	}

	/**
	 * 打印测试小票
	 */
	void printTestReceipt() {
		// Same bytes as the static breakLine; this local copy is used only in this method.
		byte[] breakLine = new byte[] { 0xd, 0xa };
		byte[] init = { 0x1B, 0x40 };
		// A fixed sample layout that mirrors printOrder's section order, with four sample item
		// rows that end the same way as real rows.
		byte[] array = com.lvrenyang.g.a.a(new byte[][] { init, breakLine,
				toGbkBytes("商家名称：示例门店"),
				toGbkBytes("营业时间:00:00-23:59"),
				toGbkBytes("--------------------------------"),
				toGbkBytes("【店铺联】"),
				toGbkBytes("订单号1234567890"), 
				toGbkBytes("订单备注:无"),
				toGbkBytes("下单时间:2015-07-29 22:02:59"),
				toGbkBytes("取货时间:2015-07-29"),
				toGbkBytes("联系电话:18012345678"),
				toGbkBytes("地址：示例市示例路1号"),
				toGbkBytes("--------------------------------"),
				buildItemRow("商品名称", "数量", "价格", "", ""),
				toGbkBytes("--------------------------------"),
				buildItemRow("商品名称一", "1", ""+String.valueOf(12f), "", ""),
				buildItemRow("商品名称二", "2", ""+String.valueOf(24f), "", ""),
				buildItemRow("商品名称三", "3", ""+String.valueOf(36f), "", ""),
				buildItemRow("商品名称四", "4", ""+String.valueOf(48f), "", ""),
				toGbkBytes("--------------------------------"),
				toGbkBytes("商品总数:"+"10"+"件"),
				toGbkBytes("消费总金额:"+String.valueOf(360f)+"元"),
				toGbkBytes("--------------------------------"),
				toGbkBytes("让城市生意不再难！"),
				toGbkBytes("示例门店"),
				toGbkBytes("www.shop-printer.example"),
				 breakLine, breakLine
		});

		// Uses the same sending and fallback branches as printOrder.
		if (WorkService.workThread!=null) {
			if (WorkService.workThread.isAnyConnected()) {
				Bundle data = new Bundle();
				data.putByteArray("bytespara1", array);
				data.putInt("intpara1", 0);
				data.putInt("intpara2", array.length);

				WorkService.workThread.sendWorkMessage(100100, data);
			} else {
				ToastUtils.show(context.getApplicationContext(), PrinterConstants.pleaseConnectPrinter);
				PrinterConnectionUtil.stopPrintService(context);
			}
		} else {
			ToastUtils.show(context.getApplicationContext(), PrinterConstants.pleaseConnectPrinter);
		}
	}



}
