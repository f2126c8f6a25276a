// Stand-in for the shop's server (https://mobile.service.example, see util/HttpUtils): every endpoint
// that dao/ShopApi and image/ShopLocalStore call, answered from an in-memory state loaded from
// stubs/server/seed.json (system property butler.seed overrides the path). Binds 127.0.0.1 only.
package com.pelbevik.butler.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ShopServer {

	/** Field names are the app's entity field names (entity/ShopBean); null fields are left out of replies. */
	public static class Shop {
		public Long shopId;
		public String shopName, bussinessTimePeriod, marketCircleName, shopAddress;
		public Integer shopStatus;
		public String closeReason, logoUrl, shopTel;
		public Float upSendAmount;
		public String shortIntroduction, promotionTitle, remark;
		public Integer isInvoice;
	}

	/** entity/Operator. */
	public static class Operator {
		public long operatorId;
		public int operatorType;
		public String mobileNumber;
		public long shopId;
		public String operatorName, operatorPassword, accessToken, bbsLoginName, bbsPassword;
	}

	/** The four delivery settings, named as the saveShopDeliveryMethod request names them. */
	public static class DeliveryMethod {
		public int deliveryState;
		public float beginMon;
		public int maxDistence;
		public float deliveryFee;
	}

	/** entity/OrderItem; quantity is the stock flag (0 in stock, 1 out of stock). */
	public static class Item {
		public long itemId, goodsId;
		public String goodsName;
		public int quantity, unitCount;
		public String specification, unit;
		public float price, amount;
		public String remark;
	}

	/**
	 * entity/Order, with the meanings the app gives the fields: customerName = wait time in minutes,
	 * customerNote = confirm time, cancelNote = cancel time, merchantNote = cancel reason,
	 * refundReason = expected delivery time, note = consignee name, discount = total to pay.
	 */
	public static class Order {
		public long orderId;
		public String orderNo, createTime, customerName, customerNote, merchantNote, cancelNote;
		public int itemCount;
		public float totalAmount, discount, deliveryFee, shippingFee;
		public String note;
		public int status, payType;
		public List<Item> items = new ArrayList<>();
		public String address;
		public boolean paid;
		public int orderType, pickupMode;
		public String contactPhone, customerRemark, shopRemark, refundReason;
		/** Not sent: the making time (minutes) given when a delivery order was accepted. */
		public transient Integer makingMinutes;
	}

	public static class Feedback {
		public long shopId;
		public String mobile, content, time;
	}

	private static final String DAY = "yyyy-MM-dd";
	private static final String TIME = "yyyy-MM-dd HH:mm:ss";

	private final Gson gson = new GsonBuilder().create();
	private final SecureRandom random = new SecureRandom();
	private final HttpServer http;
	private final String baseUrl;

	private Shop shop;
	private Operator operator;
	private DeliveryMethod deliveryMethod;
	private final List<Order> orders = new ArrayList<>();
	private final List<Feedback> feedbacks = new ArrayList<>();
	private final Map<String, String> codes = new HashMap<>();
	private final Map<String, byte[]> images = new HashMap<>();
	private final Map<String, Integer> failures = new HashMap<>();
	private final Map<String, Reply> replies = new HashMap<>();

	private ShopServer(HttpServer http) throws IOException {
		this.http = http;
		this.baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
		load(Paths.get(System.getProperty("butler.seed", "stubs/server/seed.json")));
		http.createContext("/", this::handle);
	}

	/** Starts the server on 127.0.0.1 (port 0 = any free port) with the seed's state. */
	public static ShopServer start(int port) {
		try {
			HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			ShopServer server = new ShopServer(http);
			http.start();
			return server;
		} catch (IOException e) {
			throw new IllegalStateException("shop server: " + e.getMessage(), e);
		}
	}

	public static void main(String[] args) {
		ShopServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
		System.out.println("shop server listening on " + server.baseUrl() + " (operator "
				+ server.operator.operatorName + ")");
	}

	public String baseUrl() { return baseUrl; }

	public void stop() { http.stop(0); }

	public synchronized Shop shop() { return shop; }

	public synchronized Operator operator() { return operator; }

	public synchronized DeliveryMethod deliveryMethod() { return deliveryMethod; }

	public synchronized List<Order> orders() { return new ArrayList<>(orders); }

	public synchronized Order order(long orderId) {
		for (Order o : orders) if (o.orderId == orderId) return o;
		return null;
	}

	public synchronized Order orderByNo(String orderNo) {
		for (Order o : orders) if (o.orderNo.equals(orderNo)) return o;
		return null;
	}

	public synchronized List<Feedback> feedbacks() { return new ArrayList<>(feedbacks); }

	/** The last check code sent to a phone and not used yet (also printed on the console). */
	public synchronized String codeFor(String mobile) { return codes.get(mobile); }

	/** Answers the next call to path with this reply code instead of carrying it out, as the server does when it fails. */
	public synchronized void failNext(String path, int code) { failures.put(path, code); }

	/** Answers the next call to path with this HTTP status and plain-text body, as a broken server or proxy does. */
	public synchronized void replyNext(String path, int status, String body) {
		replies.put(path, new Reply(status, "text/plain", body.getBytes(StandardCharsets.UTF_8)));
	}

	// ---- seed ----

	private void load(Path seedPath) throws IOException {
		JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(seedPath), StandardCharsets.UTF_8))
				.getAsJsonObject();
		shop = gson.fromJson(seed.get("shop"), Shop.class);
		operator = gson.fromJson(seed.get("operator"), Operator.class);
		deliveryMethod = gson.fromJson(seed.get("deliveryMethod"), DeliveryMethod.class);
		String logoFile = seed.get("logoFile").getAsString();
		Path dir = seedPath.toAbsolutePath().getParent();
		images.put(logoFile, Files.readAllBytes(dir.resolve(logoFile)));
		if (shop.logoUrl != null && shop.logoUrl.startsWith("/")) shop.logoUrl = baseUrl + shop.logoUrl;
		long now = System.currentTimeMillis();
		for (JsonElement e : seed.getAsJsonArray("orders")) {
			JsonObject o = e.getAsJsonObject();
			// The seed gives creation times relative to now: minutesAgo, or daysAgo + time (HH:mm).
			Date created;
			if (o.has("minutesAgo")) {
				created = new Date(now - o.remove("minutesAgo").getAsLong() * 60000L);
			} else {
				Calendar c = Calendar.getInstance();
				String[] hm = o.remove("time").getAsString().split(":");
				c.add(Calendar.DAY_OF_MONTH, -o.remove("daysAgo").getAsInt());
				c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
				c.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
				c.set(Calendar.SECOND, 0);
				created = c.getTime();
			}
			Order order = gson.fromJson(o, Order.class);
			order.createTime = format(created, TIME);
			if (order.refundReason == null) order.refundReason = format(new Date(created.getTime() + 3600000L), "yyyy-MM-dd HH:mm");
			if (order.status >= 2 && order.customerNote == null)
				order.customerNote = format(new Date(created.getTime() + 5 * 60000L), TIME);
			if (order.status == 8 && order.cancelNote == null)
				order.cancelNote = format(new Date(created.getTime() + 15 * 60000L), TIME);
			order.itemCount = 0;
			order.totalAmount = 0;
			for (Item item : order.items) {
				item.amount = Math.round(item.price * item.unitCount * 100) / 100f;
				order.itemCount += item.unitCount;
				order.totalAmount += item.amount;
			}
			order.totalAmount = Math.round(order.totalAmount * 100) / 100f;
			order.discount = Math.round((order.totalAmount + order.shippingFee) * 100) / 100f;
			orders.add(order);
		}
	}

	// ---- transport ----

	private static final class Reply {
		final int status;
		final String type;
		final byte[] body;

		Reply(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}
	}

	private Reply json(String key, Object value) {
		JsonObject o = new JsonObject();
		o.add(key, value instanceof JsonElement ? (JsonElement) value : gson.toJsonTree(value));
		return new Reply(200, "application/json", o.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static Reply code(int code) {
		return new Reply(200, "text/plain", String.valueOf(code).getBytes(StandardCharsets.UTF_8));
	}

	private static Reply error(int status) {
		return new Reply(status, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
	}

	private void handle(HttpExchange ex) throws IOException {
		Reply reply;
		try {
			byte[] body = ex.getRequestBody().readAllBytes();
			Map<String, String> params = new HashMap<>();
			Map<String, byte[]> files = new HashMap<>();
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			parseQuery(ex.getRequestURI().getRawQuery(), params);
			if (type != null && type.startsWith("multipart/form-data")) parseMultipart(body, type, params, files);
			else parseQuery(new String(body, StandardCharsets.UTF_8), params);
			synchronized (this) {
				reply = route(ex.getRequestMethod(), ex.getRequestURI().getPath(), params, files,
						ex.getRequestHeaders().getFirst("accessToken"));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			reply = error(500);
		}
		ex.getResponseHeaders().set("Content-Type", reply.type);
		ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(reply.body);
		}
	}

	private static void parseQuery(String s, Map<String, String> params) {
		if (s == null || s.isEmpty()) return;
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) params.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
					URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
		}
	}

	private static void parseMultipart(byte[] body, String type, Map<String, String> params, Map<String, byte[]> files) {
		String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim();
		byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, sep, 0);
		while (pos >= 0) {
			int start = pos + sep.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
			int next = indexOf(body, sep, start);
			if (next < 0) break;
			int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
			int end = next - 2; // the CRLF before the next boundary
			byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, Math.max(headersEnd + 4, end));
			String name = attribute(headers, "name");
			if (name != null) {
				if (attribute(headers, "filename") != null) files.put(name, content);
				else params.put(name, new String(content, StandardCharsets.UTF_8));
			}
			pos = next;
		}
	}

	private static String attribute(String headers, String attr) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + attr + "=\"([^\"]*)\"").matcher(headers);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
			return i;
		}
		return -1;
	}

	// ---- endpoints ----

	/** Calls the app sends with its own accessToken header (the others carry whatever is left on the client). */
	private static final Set<String> WITH_TOKEN = Set.of("/ws/shop/getShopById", "/ws/shop/updateShopStatus",
			"/ws/shop/updateShop", "/ws/shop/updateShopAuth", "/ws/shop/uploadPicture",
			"/ws/delivery/getDeliveryMethod", "/ws/delivery/saveShopDeliveryMethod",
			"/ws/delivery/changeDeliveryState", "/ws/so/getZlineSoList", "/ws/so/getSoInfo", "/ws/so/confirmOrder",
			"/ws/so/confirmOrderStockOut", "/ws/so/confirmSelfOrder", "/ws/so/cancelSelfOrder",
			"/ws/so/updateSelfOrderToDelivery", "/ws/so/updateSelfOrderToArrived");

	private Reply route(String method, String path, Map<String, String> params, Map<String, byte[]> files, String token) {
		if (method.equals("GET") && path.startsWith("/images/")) {
			byte[] image = images.get(path.substring(8));
			return image == null ? error(404) : new Reply(200, path.endsWith(".png") ? "image/png" : "image/jpeg", image);
		}
		if (!method.equals("POST")) return error(405);
		if (WITH_TOKEN.contains(path) && !operator.accessToken.equals(token)) return error(401);
		if (failures.containsKey(path)) return code(failures.remove(path));
		if (replies.containsKey(path)) return replies.remove(path);
		switch (path) {
		case "/ws/login/doLogin": return doLogin(params);
		case "/ws/login/sendValiCode": return sendValiCode(params.get("mobile"), true);
		case "/ws/login/sendValiCodeForBind": return sendValiCode(params.get("mobile"), false);
		case "/ws/login/checkValiCode": return checkValiCode(params, false);
		case "/ws/login/changePassword": return checkValiCode(params, true);
		case "/ws/login/updatePassword": return updatePassword(params);
		case "/ws/login/bindMobile": return bindMobile(params);
		case "/ws/shop/getShopById":
			return isShop(params) ? json("ShopBean", shop) : error(404);
		case "/ws/shop/updateShopStatus": return updateShopStatus(params);
		case "/ws/shop/updateShop": return updateShop(params);
		case "/ws/shop/updateShopAuth": {
			Integer invoice = integer(params.get("isInvoice"));
			if (!isShop(params) || invoice == null || invoice < 0) return code(300);
			shop.isInvoice = invoice;
			return code(100);
		}
		case "/ws/shop/uploadPicture": return uploadPicture(params, files);
		case "/ws/delivery/getDeliveryMethod":
			return isShop(params) ? json("DeliveryMethodBean", deliveryMethod) : error(404);
		case "/ws/delivery/saveShopDeliveryMethod": return saveDeliveryMethod(params);
		case "/ws/delivery/changeDeliveryState": {
			Integer state = integer(params.get("state"));
			if (!isShop(params) || state == null || (state != 0 && state != 1)) return code(300);
			deliveryMethod.deliveryState = state;
			return code(100);
		}
		case "/ws/so/getZlineSoList": return soList(params);
		case "/ws/so/getSoInfo": {
			Long id = number(params.get("orderId"));
			Order order = id == null ? null : order(id);
			return order == null ? error(404) : json("So", view(order));
		}
		case "/ws/so/confirmOrder": return confirmOrder(params, null);
		case "/ws/so/confirmOrderStockOut": return confirmOrder(params, params.get("soItemList"));
		case "/ws/so/confirmSelfOrder": return moveSelfOrder(params, 1, 2);
		case "/ws/so/updateSelfOrderToDelivery": return moveSelfOrder(params, 2, 4);
		case "/ws/so/updateSelfOrderToArrived": return moveSelfOrder(params, 4, 5);
		case "/ws/so/cancelSelfOrder": return cancelSelfOrder(params);
		case "/ws/shopFeedback/saveFeedback": return saveFeedback(params);
		default: return error(404);
		}
	}

	/** ShopOperator.returnType: 0 ok (with the operator's fields), 1 wrong name or password, 2 shop not open. */
	private Reply doLogin(Map<String, String> params) {
		JsonObject result = new JsonObject();
		if (!operator.operatorName.equals(params.get("operatorName"))
				|| !operator.operatorPassword.equals(params.get("operatorPassword"))) {
			result.addProperty("returnType", 1);
		} else if (shop.shopStatus == null || shop.shopStatus == 0) {
			result.addProperty("returnType", 2);
		} else {
			result = gson.toJsonTree(operator).getAsJsonObject();
			result.addProperty("returnType", 0);
		}
		return json("ShopOperator", result);
	}

	private static boolean isPhone(String s) { return s != null && s.matches("1\\d{10}"); }

	/** sendValiCode / sendValiCodeForBind: 100 sent, 1 empty phone, 2 bad phone, 3 no operator has this phone. */
	private Reply sendValiCode(String mobile, boolean registeredOnly) {
		if (mobile == null || mobile.trim().isEmpty()) return code(1);
		if (!isPhone(mobile)) return code(2);
		if (registeredOnly && !mobile.equals(operator.mobileNumber)) return code(3);
		String c = String.format("%06d", random.nextInt(1000000));
		codes.put(mobile, c);
		// Nothing is sent to the phone here, unlike the shop's server, which texts the code. Here
		// the code is only kept in codes, where codeFor, checkValiCode and bindMobile read it, and
		// printed.
		System.out.println("check code for " + mobile + ": " + c);
		return code(100);
	}

	/** checkValiCode and changePassword: 1 bad phone, 2 bad code, 3 unknown phone, 4 bad password, 6 wrong code, 100 ok. */
	private Reply checkValiCode(Map<String, String> params, boolean change) {
		String mobile = params.get("mobile"), valiCode = params.get("valiCode"), password = params.get("newPassword");
		if (!isPhone(mobile)) return code(1);
		if (valiCode == null || !valiCode.matches("\\d{6}")) return code(2);
		if (!mobile.equals(operator.mobileNumber)) return code(3);
		if (change && (password == null || password.length() < 6 || password.length() > 20)) return code(4);
		if (!valiCode.equals(codes.get(mobile))) return code(6);
		if (change) {
			operator.operatorPassword = password;
			codes.remove(mobile);
		}
		return code(100);
	}

	/** 100 ok, 2 wrong old password, 300 bad parameters. */
	private Reply updatePassword(Map<String, String> params) {
		String password = params.get("newPassword");
		Long id = number(params.get("shopOperatorId"));
		if (id == null || id != operator.operatorId || password == null || !password.equals(params.get("newPassword2"))
				|| password.length() < 6 || password.length() > 20) return code(300);
		if (!operator.operatorPassword.equals(params.get("oldPassword"))) return code(2);
		operator.operatorPassword = password;
		return code(100);
	}

	/** 100 ok, 1 wrong code, 2 phone already bound, 300 bad parameters. */
	private Reply bindMobile(Map<String, String> params) {
		String mobile = params.get("mobile");
		Long id = number(params.get("shopOperatorId"));
		if (!isPhone(mobile) || id == null || id != operator.operatorId) return code(300);
		if (params.get("valiCode") == null || !params.get("valiCode").equals(codes.get(mobile))) return code(1);
		if (mobile.equals(operator.mobileNumber)) return code(2);
		operator.mobileNumber = mobile;
		codes.remove(mobile);
		return code(100);
	}

	private boolean isShop(Map<String, String> params) {
		Long id = number(params.get("shopId"));
		return id != null && id.equals(shop.shopId);
	}

	/** 100 ok, 3 closing without a reason, 300 bad parameters. */
	private Reply updateShopStatus(Map<String, String> params) {
		Integer status = integer(params.get("shopStatus"));
		String reason = params.get("closeReason");
		if (!isShop(params) || status == null || (status != 1 && status != 2)) return code(300);
		if (status == 2 && (reason == null || reason.trim().isEmpty())) return code(3);
		shop.shopStatus = status;
		shop.closeReason = status == 2 ? reason : null;
		return code(100);
	}

	/** 100 ok, 1 unknown shop or empty phone; a parameter left out keeps its value. */
	private Reply updateShop(Map<String, String> params) {
		if (!isShop(params) || (params.containsKey("shopTel") && params.get("shopTel").trim().isEmpty())) return code(1);
		if (params.containsKey("shopTel")) shop.shopTel = params.get("shopTel");
		if (params.containsKey("shortIntroduction")) shop.shortIntroduction = params.get("shortIntroduction");
		if (params.containsKey("promotionTitle")) shop.promotionTitle = params.get("promotionTitle");
		if (params.containsKey("remark")) shop.remark = params.get("remark");
		return code(100);
	}

	/** Keeps the file as the shop's new logo; the body is its path, whose last segment is the new name. */
	private Reply uploadPicture(Map<String, String> params, Map<String, byte[]> files) {
		byte[] file = files.get("file");
		if (!isShop(params) || file == null || file.length == 0) return error(400);
		String suffix = params.getOrDefault("pictureSuffix", "");
		if (!suffix.matches("\\.[A-Za-z0-9]{1,5}")) suffix = ".jpg";
		String name = "logo_" + shop.shopId + "_" + System.currentTimeMillis() + suffix.toLowerCase();
		images.put(name, file);
		shop.logoUrl = baseUrl + "/images/" + name;
		return new Reply(200, "application/octet-stream", ("/images/" + name).getBytes(StandardCharsets.UTF_8));
	}

	/** 100 ok, 300 bad parameters. */
	private Reply saveDeliveryMethod(Map<String, String> params) {
		Integer state = integer(params.get("deliveryState")), distance = integer(params.get("maxDistence"));
		Float begin = decimal(params.get("beginMon")), fee = decimal(params.get("deliveryFee"));
		if (!isShop(params) || state == null || distance == null || begin == null || fee == null || state < 0
				|| distance < 0 || begin < 0 || fee < 0) return code(300);
		deliveryMethod.deliveryState = state;
		deliveryMethod.maxDistence = distance;
		deliveryMethod.beginMon = begin;
		deliveryMethod.deliveryFee = fee;
		return code(100);
	}

	/** Orders of one status, newest first, created between startDate and endDate (both included, when given). */
	private Reply soList(Map<String, String> params) {
		Integer status = integer(params.get("status"));
		Integer size = integer(params.get("pageSize")), page = integer(params.get("pageNumber"));
		String start = params.get("startDate"), end = params.get("endDate");
		if (!isShop(params) || status == null) return error(404);
		if (size == null || size < 1) size = 10;
		if (page == null || page < 1) page = 1;
		List<Order> found = new ArrayList<>();
		for (Order o : orders) {
			String day = o.createTime.substring(0, 10);
			if (o.status == status && (start == null || day.compareTo(start) >= 0) && (end == null || day.compareTo(end) <= 0))
				found.add(o);
		}
		found.sort((a, b) -> b.createTime.compareTo(a.createTime));
		JsonArray list = new JsonArray();
		for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) list.add(view(found.get(i)));
		JsonObject bean = new JsonObject();
		bean.addProperty("totalSoNums", found.size());
		bean.add("soList", list);
		return json("SoListBean", bean);
	}

	/** The order as sent: customerName carries the minutes waited so far while the order is open (1, 2, 4). */
	private JsonElement view(Order o) {
		o.customerName = null;
		if (o.status == 1 || o.status == 2 || o.status == 4) {
			try {
				long created = new SimpleDateFormat(TIME).parse(o.createTime).getTime();
				o.customerName = String.valueOf(Math.max(0, (System.currentTimeMillis() - created) / 60000L));
			} catch (java.text.ParseException e) {
				throw new IllegalStateException(e);
			}
		}
		return gson.toJsonTree(o);
	}

	/**
	 * confirmOrder (stockOut null) and confirmOrderStockOut: 100 ok, 1 not waiting any more, 2 no such
	 * delivery order. Accepted orders go to 3 (to pick up); with out-of-stock items to 6 (refused).
	 */
	private Reply confirmOrder(Map<String, String> params, String stockOut) {
		Order o = orderByNo(String.valueOf(params.get("orderCode")));
		if (o == null || o.orderType != 1) return code(2);
		if (o.status != 1) return code(1);
		boolean missing = false;
		if (stockOut != null) {
			Map<Long, Integer> flags = new LinkedHashMap<>();
			try {
				for (JsonElement e : JsonParser.parseString(stockOut).getAsJsonArray()) {
					JsonObject item = e.getAsJsonObject();
					flags.put(item.get("itemId").getAsLong(), item.has("quantity") ? item.get("quantity").getAsInt() : 0);
				}
			} catch (RuntimeException e) {
				return code(2);
			}
			for (Item item : o.items) {
				if (flags.containsKey(item.itemId)) item.quantity = flags.get(item.itemId) == 1 ? 1 : 0;
				missing |= item.quantity == 1;
			}
		} else {
			o.makingMinutes = integer(params.get("orderMakingTimeLength"));
		}
		o.status = missing ? 6 : 3;
		o.customerNote = format(new Date(), TIME);
		return code(100);
	}

	/** Self-delivery steps: 100 ok, 1 not in the expected status (or unknown), 2 not a self-delivery order. */
	private Reply moveSelfOrder(Map<String, String> params, int from, int to) {
		Order o = orderByNo(String.valueOf(params.get("orderCode")));
		if (o == null) return code(1);
		if (o.orderType != 2) return code(2);
		if (o.status != from) return code(1);
		o.status = to;
		if (from == 1) o.customerNote = format(new Date(), TIME);
		return code(100);
	}

	/** 100 ok, 1 no such order, 2 not cancellable in its status, 3 not self-delivery, 200 reason under 5 chars. */
	private Reply cancelSelfOrder(Map<String, String> params) {
		Order o = orderByNo(String.valueOf(params.get("orderCode")));
		String reason = params.get("cancelReason");
		if (o == null) return code(1);
		if (o.orderType != 2) return code(3);
		if (o.status != 1 && o.status != 2 && o.status != 4) return code(2);
		if (reason == null || reason.trim().length() < 5) return code(200);
		o.status = 8;
		o.payType = 7;
		o.merchantNote = reason;
		o.cancelNote = format(new Date(), TIME);
		return code(100);
	}

	/** 100 kept, 300 bad phone, 400 unknown shop or empty content. */
	private Reply saveFeedback(Map<String, String> params) {
		String content = params.get("content");
		if (!isShop(params) || content == null || content.trim().isEmpty()) return code(400);
		if (!isPhone(params.get("mobile"))) return code(300);
		Feedback f = new Feedback();
		f.shopId = shop.shopId;
		f.mobile = params.get("mobile");
		f.content = content;
		f.time = format(new Date(), TIME);
		feedbacks.add(f);
		return code(100);
	}

	private static String format(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	private static Long number(String s) {
		try {
			return s == null ? null : Long.valueOf(s.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static Integer integer(String s) {
		Long n = number(s);
		return n == null ? null : n.intValue();
	}

	private static Float decimal(String s) {
		try {
			return s == null ? null : Float.valueOf(s.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
