/*
 * Turns the server's JSON into Operator, ShopBean, Order with its OrderItems, and PriceRecord, and
 * turns order items back into JSON. Required values are read with get* methods, so a missing one
 * throws JSONException, which each try block catches and logs before returning null. Optional
 * values go through opt* or the str and integer helpers, which give null for a missing or
 * JSON-null key. parseOrder checks its required keys itself before reading anything.
 */
package com.pelbevik.butler.parser;

import android.util.SparseArray;

import com.pelbevik.butler.entity.Operator;
import com.pelbevik.butler.entity.Order;
import com.pelbevik.butler.entity.OrderItem;
import com.pelbevik.butler.entity.PriceRecord;
import com.pelbevik.butler.entity.ShopBean;
import com.pelbevik.butler.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Vector;

/**
 * 服务器返回的JSON解析成实体对象; the keys inside each object are the entity field names.
 * A parser returns null when a required key (an id, the delivery state) is missing.
 */
public class OrderParser {

	private static final String TAG = OrderParser.class.getSimpleName();

	/**
	 * 登录返回: the operator is the "ShopOperator" object of the whole response.
	 */
	public static Operator parseOperator(JSONObject response) {
		try {
			JSONObject o = response.getJSONObject("ShopOperator");
			// operatorId and shopId are required, while a missing operatorType becomes 0 rather
			// than null.
			return new Operator(o.getLong("operatorId"), o.optInt("operatorType"),
					str(o, "mobileNumber"), o.getLong("shopId"), str(o, "operatorName"),
					str(o, "operatorPassword"), str(o, "accessToken"), str(o, "bbsLoginName"),
					str(o, "bbsPassword"));
		} catch (JSONException e) {
			LogUtil.error(TAG, "parseOperator-->" + e.getMessage());
			return null;
		}
	}

	/**
	 * 店铺信息 ("ShopBean" object)
	 */
	public static ShopBean parseShop(JSONObject o) {
		try {
			// shopId is required; upSendAmount, shopStatus and isInvoice stay null when absent or
			// JSON null, so "not set" differs from 0.
			return new ShopBean(o.getLong("shopId"), str(o, "shopName"), str(o, "bussinessTimePeriod"),
					str(o, "marketCircleName"), str(o, "shopAddress"), integer(o, "shopStatus"),
					str(o, "closeReason"), str(o, "logoUrl"), str(o, "shopTel"),
					o.isNull("upSendAmount") ? null : (float) o.getDouble("upSendAmount"),
					str(o, "shortIntroduction"), str(o, "promotionTitle"), str(o, "remark"),
					integer(o, "isInvoice"));
		} catch (JSONException e) {
			LogUtil.error(TAG, "parseShop-->" + e.getMessage());
			return null;
		}
	}

	/**
	 * 订单列表 ("soList", or the "So" object wrapped in an array), in array order; an element that
	 * is not an order object gives a null entry.
	 */
	public static Vector<Order> parseOrders(JSONArray array) {
		Vector<Order> orders = new Vector<Order>();
		for (int i = 0; i < array.length(); i++) {
			// parseOrder returns null for an element that is not an order object, so the vector
			// keeps one entry per array element and index i matches array index i.
			orders.add(parseOrder(array.optJSONObject(i)));
		}
		return orders;
	}

	private static Order parseOrder(JSONObject o) {
		// orderId only has to be present, orderNo present and not JSON null; both are checked
		// before any setter runs.
		if (o == null || !o.has("orderId") || o.isNull("orderNo")) {
			LogUtil.error(TAG, "parseOrder--> no orderId/orderNo: " + o);
			return null;
		}
		Order order = new Order();
		order.setOrderId(o.optLong("orderId"));
		order.setOrderNo(str(o, "orderNo"));
		order.setCreateTime(str(o, "createTime"));
		order.setCustomerName(str(o, "customerName"));
		order.setCustomerNote(str(o, "customerNote"));
		order.setMerchantNote(str(o, "merchantNote"));
		order.setCancelNote(str(o, "cancelNote"));
		order.setItemCount(o.optInt("itemCount"));
		// Missing amounts, counts and flags default to 0 or false, so an absent value looks the
		// same as a real zero.
		order.setTotalAmount((float) o.optDouble("totalAmount", 0));
		order.setDiscount((float) o.optDouble("discount", 0));
		order.setDeliveryFee((float) o.optDouble("deliveryFee", 0));
		order.setShippingFee((float) o.optDouble("shippingFee", 0));
		order.setNote(str(o, "note"));
		order.setStatus(o.optInt("status"));
		order.setPayType(o.optInt("payType"));
		order.setAddress(str(o, "address"));
		order.setPaid(o.optBoolean("paid"));
		order.setOrderType(o.optInt("orderType"));
		order.setPickupMode(o.optInt("pickupMode"));
		order.setContactPhone(str(o, "contactPhone"));
		order.setCustomerRemark(str(o, "customerRemark"));
		order.setShopRemark(str(o, "shopRemark"));
		order.setRefundReason(str(o, "refundReason"));
		// 商品 keyed 0..n-1
		SparseArray<OrderItem> items = new SparseArray<OrderItem>();
		JSONArray itemArray = o.optJSONArray("items");
		// With no "items" array the loop does not run and the order gets an empty SparseArray, not
		// null.
		for (int i = 0; itemArray != null && i < itemArray.length(); i++) {
			JSONObject io = itemArray.optJSONObject(i);
			// Non-object elements are skipped without taking a key, so keys stay 0..n-1 with no
			// gaps: [object, 5, object] gives keys 0 and 1.
			if (io == null) {
				continue;
			}
			OrderItem item = new OrderItem();
			item.setItemId(io.optLong("itemId"));
			item.setGoodsId(io.optLong("goodsId"));
			item.setGoodsName(str(io, "goodsName"));
			item.setQuantity(io.optInt("quantity"));
			item.setUnitCount(io.optInt("unitCount"));
			item.setSpecification(str(io, "specification"));
			item.setUnit(str(io, "unit"));
			item.setPrice((float) io.optDouble("price", 0));
			item.setAmount((float) io.optDouble("amount", 0));
			item.setRemark(str(io, "remark"));
			// size() is always the next free key, because keys are added in ascending order from
			// 0.
			items.put(items.size(), item);
		}
		order.setItems(items);
		return order;
	}

	/**
	 * 配送设置 ("DeliveryMethodBean", the keys the save request sends); beginMon is the start
	 * price (起送价) and maxDistence the delivery range in metres (米).
	 */
	public static PriceRecord parsePriceRecord(JSONObject o) {
		try {
			PriceRecord record = new PriceRecord();
			// deliveryState is the one required key: getInt throws when it is missing or not a
			// number, and the method returns null.
			record.setDeliveryState(o.getInt("deliveryState"));
			record.setStartPrice((float) o.optDouble("beginMon", 0));
			record.setDeliveryPrice((float) o.optDouble("deliveryFee", 0));
			// The key keeps the server's spelling; any other spelling would silently give range 0.
			record.setDeliveryRange(o.optInt("maxDistence"));
			return record;
		} catch (JSONException e) {
			LogUtil.error(TAG, "parsePriceRecord-->" + e.getMessage());
			return null;
		}
	}

	/**
	 * 缺货提交的商品列表 (soItemList), with the same keys as the items parsed above.
	 */
	public static JSONArray toJson(SparseArray<OrderItem> items) {
		// valueAt walks the SparseArray in ascending key order, so items are written in that order
		// whatever the keys are.
		JSONArray array = new JSONArray();
		try {
			for (int i = 0; i < items.size(); i++) {
				OrderItem item = items.valueAt(i);
				JSONObject o = new JSONObject();
				o.put("itemId", item.getItemId());
				o.put("goodsId", item.getGoodsId());
				o.put("goodsName", item.getGoodsName());
				o.put("quantity", item.getQuantity());
				o.put("unitCount", item.getUnitCount());
				o.put("specification", item.getSpecification());
				o.put("unit", item.getUnit());
				// Boxing as Float selects put(String, Object), which stores the Float itself
				// instead of widening it to double.
				o.put("price", Float.valueOf(item.getPrice()));
				o.put("amount", Float.valueOf(item.getAmount()));
				o.put("remark", item.getRemark());
				array.put(o);
			}
		} catch (JSONException e) {
			// A JSONException, for example from a NaN or infinite price, ends the loop, and the
			// array keeps only the items written before it.
			LogUtil.error(TAG, "toJson-->" + e.getMessage());
		}
		return array;
	}

	private static String str(JSONObject o, String key) {
		// isNull is true for a missing key and for JSON null, so both give Java null; any other
		// value, a number too, comes back in string form.
		return o.isNull(key) ? null : o.optString(key);
	}

	private static Integer integer(JSONObject o, String key) {
		// Same null rule as str; a present value that is not a number gives 0 from optInt.
		return o.isNull(key) ? null : o.optInt(key);
	}
}
