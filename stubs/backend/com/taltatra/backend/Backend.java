// Stand-in for the app's backend server, which can't be had: a small in-memory HTTP server on the loopback address.
package com.taltatra.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * The app's server: every api/... call the app makes (GET, parameters in the query string, JSON
 * replies) and the files it stored, under any host name. {@link #start()} points the JVM's HTTP
 * proxy at it, so the app's hard-coded URLs arrive here unchanged, path and all.
 * <p>
 * No moderator: what the app publishes is stored as passed review (state 2) and online. Review
 * states: 1 under review, 2 passed, 3 not passed; the "my" lists filter with 1 all, 2 under review,
 * 3 passed, 4 not passed. Pages are 0-based.
 */
public final class Backend {

	private static final String[] PROXY = {"http.proxyHost", "http.proxyPort", "http.nonProxyHosts"};
	/** Topic category titles by type, as TopicTypePopup names them; 0 is "none chosen". */
	private static final String[] TOPIC_TYPES = {"", "寻布问答", "人才招聘", "加工服务", "快餐信息", "物流中心", "叫车信息",
			"小卖部"};
	private static final String NO_ADDRESS = "暂无位置";
	private static final Comparator<Map<String, Object>> NEWEST = Comparator
			.comparing((Map<String, Object> r) -> str(r, "created"))
			.thenComparing(r -> Store.num(r.get("id"))).reversed();

	private final Store store;
	private final HttpServer server;
	private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "backend");
		t.setDaemon(true);
		return t;
	});
	private final Map<String, String> savedProxy = new LinkedHashMap<>();
	private final Random random = new Random();

	private Backend() throws IOException {
		// Pictures come base64 in the request line; the JDK server reads this limit once per JVM.
		if (System.getProperty("sun.net.httpserver.maxReqHeaderSize") == null) {
			System.setProperty("sun.net.httpserver.maxReqHeaderSize", String.valueOf(Integer.MAX_VALUE));
		}
		store = new Store(Paths.get("stubs/backend/seed.json"));
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.setExecutor(pool);
	}

	/** Starts on an ephemeral loopback port and sends every plain-HTTP request of this JVM to it. */
	public static Backend start() {
		try {
			Backend b = new Backend();
			b.server.start();
			for (String key : PROXY) {
				b.savedProxy.put(key, System.getProperty(key));
			}
			System.setProperty("http.proxyHost", "localhost");
			System.setProperty("http.proxyPort", String.valueOf(b.port()));
			System.clearProperty("http.nonProxyHosts");
			return b;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Stops the server and puts the proxy settings back as they were. */
	public void stop() {
		server.stop(0);
		pool.shutdownNow();
		savedProxy.forEach((key, value) -> {
			if (value == null) {
				System.clearProperty(key);
			} else {
				System.setProperty(key, value);
			}
		});
	}

	int port() {
		return server.getAddress().getPort();
	}

	/**
	 * A snapshot of a table: users, supplies, purchases, topics, offers, orders (buy requests on
	 * supplies), feedback. Rows are the live records; "pics" maps index to path.
	 */
	public List<Map<String, Object>> table(String name) {
		synchronized (store) {
			return Collections.unmodifiableList(new ArrayList<>(store.table(name)));
		}
	}

	/** The record with this id, or null. */
	public Map<String, Object> record(String table, int id) {
		synchronized (store) {
			return store.find(table, id);
		}
	}

	/** The SMS code last sent to this phone and not yet used, or null. */
	public String codeFor(String phone) {
		synchronized (store) {
			return store.codes.get(phone);
		}
	}

	/** The bytes stored under a relative path such as "uploads/3.jpg", or null. */
	public byte[] file(String path) {
		synchronized (store) {
			return store.files.get(path);
		}
	}

	// ---- HTTP ----

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String rel = path.startsWith("/clothing/") ? path.substring("/clothing/".length()) : path.substring(1);
			if (rel.startsWith("api/")) {
				Map<String, String> q = query(ex.getRequestURI().getRawQuery());
				Object reply;
				synchronized (store) {
					reply = api(rel.substring(4), q);
				}
				send(ex, reply == null ? 404 : 200, "application/json; charset=UTF-8",
						json(reply == null ? code(404) : reply));
			} else {
				byte[] data = file(rel);
				if (data == null) {
					send(ex, 404, "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
				} else {
					send(ex, 200, contentType(rel, data), data);
				}
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "application/json; charset=UTF-8", json(code(500)));
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private static byte[] json(Object reply) {
		return JSON.toJSONString(reply, SerializerFeature.DisableCircularReferenceDetect)
				.getBytes(StandardCharsets.UTF_8);
	}

	private static String contentType(String path, byte[] data) {
		if (data.length > 3 && (data[0] & 0xff) == 0x89 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G') {
			return "image/png";
		}
		return path.endsWith(".amr") ? "audio/amr" : "image/jpeg";
	}

	/** Splits the raw query on '&' and decodes each name and value once (see {@link #decode}). */
	static Map<String, String> query(String raw) {
		Map<String, String> q = new LinkedHashMap<>();
		if (raw != null && !raw.isEmpty()) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				q.put(decode(eq < 0 ? pair : pair.substring(0, eq)), decode(eq < 0 ? "" : pair.substring(eq + 1)));
			}
		}
		return q;
	}

	/**
	 * URL-decodes as UTF-8, leniently: bytes the app sent without encoding come through as they were,
	 * a '%' not followed by two hex digits stays a '%'.
	 */
	static String decode(String s) {
		ByteArrayOutputStream out = new ByteArrayOutputStream(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '+') {
				out.write(' ');
			} else if (c == '%' && i + 2 < s.length() && Character.digit(s.charAt(i + 1), 16) >= 0
					&& Character.digit(s.charAt(i + 2), 16) >= 0) {
				out.write(Character.digit(s.charAt(i + 1), 16) * 16 + Character.digit(s.charAt(i + 2), 16));
				i += 2;
			} else if (c <= 0xff) {
				out.write(c); // the JDK server reads the request line one byte per char
			} else {
				int end = Character.isHighSurrogate(c) && i + 1 < s.length() ? i + 2 : i + 1;
				out.writeBytes(s.substring(i, end).getBytes(StandardCharsets.UTF_8));
				i = end - 1;
			}
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	/**
	 * Base64 as it arrives: a raw '+' was decoded to a space, line breaks may be left in, and a '%'
	 * (never Base64) means one more layer of URL encoding.
	 */
	static byte[] base64(String text) {
		if (text.indexOf('%') >= 0) {
			text = decode(text);
		}
		return Base64.getMimeDecoder().decode(text.replace(' ', '+').replace('-', '+').replace('_', '/'));
	}

	// ---- endpoints ----

	private Object api(String name, Map<String, String> q) {
		switch (name) {
		// account
		case "sendvirefy": return sendCode(q);
		case "register": return register(q);
		case "login": return login(q);
		case "userinfo": return userInfo(q);
		case "modifyuserinfo": return modifyUserInfo(q);
		case "changehead": return changeHead(q);
		case "changepas": return changePassword(q);
		case "feedback": return feedback(q);
		case "msglist": return messages(q);
		// home
		case "homepager": return m("items", store.banners.stream().map(url -> m("url", url))
				.collect(Collectors.toList()));
		case "homenumber": return homeNumber();
		case "clafly": return store.categories;
		case "homefabric": return items(q, supplies(r -> true), this::fabricItem);
		case "homefabricquery": return items(q, supplies(keyword(s(q, "key"))), this::fabricItem);
		case "homepurchase": return items(q, purchases(r -> true), this::purchaseItem);
		case "homepurchasequery": return items(q, purchases(keyword(s(q, "key"))), this::purchaseItem);
		// supplies
		case "supplys": return createSupply(q);
		case "supplypic": return savePic("supplies", q, 0);
		case "hotsell": return items(q, supplies(r -> "1".equals(str(r, "sell"))), this::hotItem);
		case "lowsell": return items(q, supplies(r -> "2".equals(str(r, "sell"))), this::lowItem);
		case "lookforfabric": return lookFor(q);
		case "supplydetail": return supplyDetail(q);
		case "buyfabric": return buyFabric(q);
		case "myfabric": return items(q, mine("supplies", q), this::myFabricItem);
		case "myfabricdetail": return myFabricDetail(q);
		case "updatemyfabric": return updateSupply(q);
		case "updatemyfabricpic": return savePic("supplies", q, 0);
		case "onlinestate": return setField("supplies", q, "online", n(q, "state", 1) == 1 ? 1 : 2);
		case "deletesupply": return delete("supplies", q);
		case "purchaseinfolist": return items(q, rows("orders", r -> same(r.get("sid"), s(q, "id"))),
				this::orderItem);
		case "deletepurchaseinfo": return delete("orders", q);
		// purchase requests
		case "purchase": return purchaseList(q);
		case "purinfo": return purchaseInfo(q);
		case "publishpurchase": return createPurchase(q);
		case "publishpurchasevoice": return saveVoice(q);
		case "publishpurchasepic": return savePic("purchases", q, 0);
		case "offer": return createOffer(q);
		case "offerpic": return savePic("offers", q, 0);
		case "offerlist": return items(q, rows("offers", r -> same(r.get("gid"), s(q, "id"))), this::offerItem);
		case "deleteoffer": return delete("offers", q);
		case "searchmerchant": return searchMerchant(q);
		case "mypurchase": return items(q, mine("purchases", q), this::myPurchaseItem);
		case "mypurchasedetail": return myPurchaseDetail(q, false);
		case "mypurchasereedittail": return myPurchaseDetail(q, true);
		case "updatemypurchase": return updatePurchase(q);
		case "updatemypurchasepic": return savePic("purchases", q, 0);
		case "changepurchasestate": return setField("purchases", q, "goodState", "0");
		case "deletepurchase": return delete("purchases", q);
		// topics
		case "around": return aroundList(q);
		case "topicdetail": return topicDetail(q);
		case "publishtopic": return createTopic(q);
		case "publishtopicpic": return savePic("topics", q, 1);
		case "mytopic": return items(q, mine("topics", q), this::myTopicItem);
		case "mytopicdetail": return picturesOf("topics", q);
		case "updatemytopic": return updateTopic(q);
		case "updatemytopicpic": return savePic("topics", q, 0);
		case "deletetopic": return delete("topics", q);
		default: return null;
		}
	}

	// account

	private Object sendCode(Map<String, String> q) {
		String phone = s(q, "dst");
		if (phone.isEmpty()) {
			return code(500);
		}
		String code = String.format("%06d", random.nextInt(1000000));
		store.codes.put(phone, code);
		// No text message is sent; the code is only printed and kept in the codes map, where
		// codeFor reads it.
		System.out.println("SMS to " + phone + ": 您的验证码是" + code + "。");
		return code(200);
	}

	private Object register(Map<String, String> q) {
		String phone = s(q, "phone");
		if (userByPhone(phone) != null) {
			return code(300);
		}
		String sent = store.codes.get(phone);
		if (sent == null) {
			return code(400);
		}
		if (!sent.equals(s(q, "code"))) {
			return code(600);
		}
		store.codes.remove(phone);
		Map<String, Object> user = store.insert("users", m("phone", phone, "password", s(q, "password"),
				"name", "用户" + phone.substring(Math.max(0, phone.length() - 4)), "avarter", store.defaultAvatar,
				"sex", 1, "personal", 0, "merchant", 0, "company", 0, "identify", 1, "phoneopen", 1, "goods", "",
				"introduce", "", "address", "", "modifyable", 1, "created", Store.now()));
		return m("code", 200, "id", user.get("id"));
	}

	private Object login(Map<String, String> q) {
		Map<String, Object> user = userByPhone(s(q, "phone"));
		if (user == null || !str(user, "password").equals(s(q, "password"))) {
			return code(400);
		}
		return m("code", 200, "uid", user.get("id"), "name", user.get("name"), "avarter", user.get("avarter"),
				"identify", user.get("identify"));
	}

	private Object userInfo(Map<String, String> q) {
		Map<String, Object> u = store.find("users", s(q, "uid"));
		if (u == null) {
			return code(500);
		}
		return m("code", 200, "uid", u.get("id"), "avarter", u.get("avarter"), "name", u.get("name"),
				"personal", u.get("personal"), "merchant", u.get("merchant"), "company", u.get("company"),
				"phoneopen", u.get("phoneopen"), "sex", u.get("sex"), "goods", u.get("goods"), "tell",
				u.get("phone"), "introduce", u.get("introduce"), "modifyable", u.get("modifyable"), "identify",
				u.get("identify"));
	}

	/** The identity may change once; what is sent is stored. */
	private Object modifyUserInfo(Map<String, String> q) {
		Map<String, Object> u = store.find("users", s(q, "uid"));
		if (u == null) {
			return code(500);
		}
		int identify = n(q, "identify", Store.num(u.get("identify")));
		if (identify != Store.num(u.get("identify"))) {
			u.put("identify", identify);
			u.put("modifyable", 0);
		}
		u.put("name", s(q, "name"));
		u.put("sex", n(q, "sex", 0));
		u.put("phoneopen", n(q, "openphone", 0));
		u.put("goods", s(q, "goods"));
		u.put("introduce", s(q, "introduce"));
		return code(200);
	}

	private Object changeHead(Map<String, String> q) {
		Map<String, Object> u = store.find("users", s(q, "id"));
		byte[] data = base64(s(q, "pic"));
		if (u == null || data.length == 0) {
			return code(500);
		}
		u.put("avarter", store.saveFile(data, "jpg"));
		return code(200);
	}

	private Object changePassword(Map<String, String> q) {
		Map<String, Object> u = store.find("users", s(q, "uid"));
		if (u == null) {
			return code(500);
		}
		if (!str(u, "password").equals(s(q, "oldp"))) {
			return code(300);
		}
		if (!s(q, "newp").equals(s(q, "agap"))) {
			return code(400);
		}
		u.put("password", s(q, "newp"));
		return code(200);
	}

	private Object feedback(Map<String, String> q) {
		store.insert("feedback", m("uid", n(q, "uid", 0), "text", s(q, "text"), "created", Store.now()));
		return code(200);
	}

	/** System messages: per day, the number of purchase requests other users published, newest day first. */
	private Object messages(Map<String, String> q) {
		String uid = s(q, "uid");
		TreeMap<String, Integer> perDay = new TreeMap<>(Comparator.reverseOrder());
		purchases(r -> !same(r.get("uid"), uid)).forEach(r -> perDay.merge(date(r), 1, Integer::sum));
		return items(q, perDay.entrySet().stream().map(e -> m("time", e.getKey(), "quantity", e.getValue())),
				Function.identity());
	}

	// home

	private Object homeNumber() {
		String today = LocalDate.now().toString();
		List<Map<String, Object>> supplies = supplies(r -> true).collect(Collectors.toList());
		List<Map<String, Object>> purchases = purchases(r -> true).collect(Collectors.toList());
		return m("historySupply", supplies.size(), "todaySupply", supplies.stream()
				.filter(r -> date(r).equals(today)).count(), "historyPurchase", purchases.size(), "todayPurchase",
				purchases.stream().filter(r -> date(r).equals(today)).count());
	}

	// supplies

	private Object createSupply(Map<String, String> q) {
		Map<String, Object> r = store.insert("supplies", m("uid", n(q, "uid", 0), "title", s(q, "title"),
				"quantity", s(q, "quantity"), "price", s(q, "price"), "priceUnit", "", "source", s(q, "source"),
				"sell", s(q, "sell"), "name", s(q, "name"), "tell", s(q, "tell"), "content", s(q, "content"),
				"technology", s(q, "technology"), "element", s(q, "element"), "use", s(q, "use"), "accessory",
				s(q, "accessory"), "state", 2, "online", 1, "created", Store.now(), "pics", new TreeMap<>()));
		return m("code", 200, "id", r.get("id"));
	}

	/**
	 * Re-edit, passed at once and online: the create call's names hold the values (status = element,
	 * uses = use, assist = accessory).
	 */
	private Object updateSupply(Map<String, String> q) {
		Map<String, Object> r = store.find("supplies", s(q, "id"));
		if (r == null) {
			return code(500);
		}
		r.putAll(m("title", s(q, "title"), "technology", s(q, "technology"), "element", s(q, "status"), "use",
				s(q, "uses"), "accessory", s(q, "assist"), "quantity", s(q, "quantity"), "price", s(q, "price"),
				"priceUnit", s(q, "priceUnit"), "source", s(q, "source"), "sell", s(q, "sell"), "name",
				s(q, "name"), "tell", s(q, "tell"), "content", s(q, "content"), "state", 2, "online", 1));
		return code(200);
	}

	/** type 1 newest first, 2 hot-selling only, 3 cheapest first, 4 in stock only. */
	private Object lookFor(Map<String, String> q) {
		int type = n(q, "type", 1);
		Stream<Map<String, Object>> rows = supplies(keyword(s(q, "key"))
				.and(r -> type != 2 || "1".equals(str(r, "sell"))).and(r -> type != 4 || "1".equals(str(r, "source"))));
		if (type == 3) {
			rows = rows.sorted(Comparator.comparingDouble(r -> price(str(r, "price"))));
		}
		return items(q, rows, this::lookForItem);
	}

	private Object supplyDetail(Map<String, String> q) {
		Map<String, Object> r = store.find("supplies", s(q, "id"));
		if (r == null) {
			return code(500);
		}
		return m("id", r.get("id"), "title", r.get("title"), "category", supplyCategory(r), "price", r.get("price"),
				"quantity", r.get("quantity"), "source", "1".equals(str(r, "source")) ? "现货" : "预定", "sell",
				r.get("sell"), "date", date(r), "address", address(r.get("uid")), "name", r.get("name"), "tell",
				r.get("tell"), "content", r.get("content"), "images", images(r));
	}

	private Object buyFabric(Map<String, String> q) {
		if (store.find("supplies", s(q, "id")) == null) {
			return code(500);
		}
		Map<String, Object> r = store.insert("orders", m("sid", n(q, "id", 0), "uid", n(q, "uid", 0),
				"quantity", s(q, "quantity"), "date", s(q, "date"), "name", s(q, "name"), "tell", s(q, "tell"),
				"created", Store.now()));
		return m("code", 200, "id", r.get("id"));
	}

	private Object myFabricDetail(Map<String, String> q) {
		Map<String, Object> r = store.find("supplies", s(q, "id"));
		if (r == null) {
			return code(500);
		}
		return m("id", r.get("id"), "title", r.get("title"), "category", supplyCategory(r), "price", r.get("price"),
				"priceUnit", r.get("priceUnit"), "quantity", r.get("quantity"), "source", r.get("source"), "sell",
				r.get("sell"), "name", r.get("name"), "tell", r.get("tell"), "content", r.get("content"), "state",
				r.get("state"), "onlineState", r.get("online"), "images", images(r));
	}

	// purchase requests

	/** order 0 newest first, 1 largest quantity first; filter 1 seeking, 0 completed; wd a keyword. */
	private Object purchaseList(Map<String, String> q) {
		Stream<Map<String, Object>> rows = purchases(keyword(s(q, "wd"))
				.and(r -> str(r, "goodState").equals(String.valueOf(n(q, "filter", 1)))));
		if (n(q, "order", 0) == 1) {
			rows = rows.sorted(Comparator.comparingDouble((Map<String, Object> r) -> price(str(r, "quantity")))
					.reversed());
		}
		return items(q, rows, this::purchaseItem);
	}

	/** A purchase request as others see it: the phone only if its owner made it public. */
	private Object purchaseInfo(Map<String, String> q) {
		Map<String, Object> r = store.find("purchases", s(q, "id"));
		if (r == null) {
			return code(500);
		}
		return m("id", r.get("id"), "title", r.get("title"), "category", purchaseCategory(r), "quantity",
				r.get("quantity"), "goodState", r.get("goodState"), "name", r.get("name"), "tell",
				"1".equals(str(r, "openphone")) ? r.get("tell") : "不公开", "content", r.get("content"), "images",
				images(r), "date", date(r), "address", r.get("address"));
	}

	/** status carries the element and assist the accessory, as the app sends them. */
	private Object createPurchase(Map<String, String> q) {
		Map<String, Object> r = store.insert("purchases", m("uid", n(q, "uid", 0), "title", s(q, "title"),
				"quantity", s(q, "quantity"), "name", s(q, "name"), "tell", s(q, "tell"), "openphone",
				s(q, "openphone"), "content", s(q, "content"), "technology", s(q, "technology"), "status",
				s(q, "status"), "use", s(q, "use"), "assist", s(q, "assist"), "address", s(q, "address"), "state",
				2, "goodState", "1", "created", Store.now(), "pics", new TreeMap<>()));
		return m("code", 200, "id", r.get("id"));
	}

	/** Re-edit: the create call's names hold the values (uses = use, open = openphone). */
	private Object updatePurchase(Map<String, String> q) {
		Map<String, Object> r = store.find("purchases", s(q, "id"));
		if (r == null) {
			return code(500);
		}
		r.putAll(m("title", s(q, "title"), "technology", s(q, "technology"), "status", s(q, "status"), "use",
				s(q, "uses"), "assist", s(q, "assist"), "quantity", s(q, "quantity"), "openphone", s(q, "open"),
				"name", s(q, "name"), "tell", s(q, "tell"), "content", s(q, "content"), "state", 2));
		return code(200);
	}

	private Object saveVoice(Map<String, String> q) {
		Map<String, Object> r = store.find("purchases", s(q, "id"));
		byte[] data = base64(s(q, "file"));
		if (r == null || data.length == 0) {
			return code(500);
		}
		r.put("voice", store.saveFile(data, "amr"));
		r.put("voiceName", s(q, "filename"));
		return code(200);
	}

	private Object myPurchaseDetail(Map<String, String> q, boolean forEdit) {
		Map<String, Object> r = store.find("purchases", s(q, "id"));
		if (r == null) {
			return code(500);
		}
		Map<String, Object> reply = m("id", r.get("id"), "title", r.get("title"), "category", purchaseCategory(r),
				"quantity", r.get("quantity"), "name", r.get("name"), "tell", r.get("tell"), "content",
				r.get("content"), "images", images(r), "state", r.get("state"));
		reply.put(forEdit ? "open" : "goodState", forEdit ? r.get("openphone") : r.get("goodState"));
		return reply;
	}

	private Object createOffer(Map<String, String> q) {
		if (store.find("purchases", s(q, "gid")) == null) {
			return code(500);
		}
		Map<String, Object> r = store.insert("offers", m("uid", n(q, "uid", 0), "gid", n(q, "gid", 0), "price",
				s(q, "price"), "quantity", s(q, "quantity"), "source", s(q, "source"), "name", s(q, "name"), "tell",
				s(q, "tell"), "created", Store.now(), "pics", new TreeMap<>()));
		return m("code", 200, "id", r.get("id"));
	}

	/** Merchants and companies whose name or main goods hold the key. */
	private Object searchMerchant(Map<String, String> q) {
		String key = s(q, "key").toLowerCase();
		return items(q, rows("users", u -> (Store.num(u.get("merchant")) == 1 || Store.num(u.get("company")) == 1)
				&& (str(u, "name").toLowerCase().contains(key) || str(u, "goods").toLowerCase().contains(key))),
				u -> m("id", u.get("id"), "cover", u.get("avarter"), "name", u.get("name"), "main", u.get("goods"),
						"address", address(u.get("id"))));
	}

	// topics

	/** classify 0 is every category. */
	private Object aroundList(Map<String, String> q) {
		int type = n(q, "classify", 0);
		return items(q, rows("topics", r -> Store.num(r.get("state")) == 2
				&& (type == 0 || Store.num(r.get("type")) == type)),
				r -> m("id", r.get("id"), "uid", r.get("uid"), "category", topicCategory(r), "date", date(r),
						"address", r.get("address"), "title", r.get("title"), "content", r.get("content")));
	}

	private Object topicDetail(Map<String, String> q) {
		Map<String, Object> r = store.find("topics", s(q, "id"));
		if (r == null) {
			return code(500);
		}
		Map<String, Object> author = store.find("users", r.get("uid"));
		return m("cover", author == null ? "" : author.get("avarter"), "name", author == null ? "" : author.get("name"),
				"images", images(r));
	}

	private Object createTopic(Map<String, String> q) {
		Map<String, Object> r = store.insert("topics", m("uid", n(q, "uid", 0), "type", n(q, "type", 0), "title",
				s(q, "title"), "content", s(q, "content"), "address", s(q, "address"), "state", 2, "created",
				Store.now(), "pics", new TreeMap<>()));
		return m("code", 200, "id", r.get("id"));
	}

	/** Re-edit: category is the create call's type. */
	private Object updateTopic(Map<String, String> q) {
		Map<String, Object> r = store.find("topics", s(q, "id"));
		if (r == null) {
			return code(500);
		}
		r.putAll(m("title", s(q, "title"), "type", n(q, "category", 0), "content", s(q, "content"), "state", 2));
		return code(200);
	}

	// shared

	/**
	 * Stores picture "index" of a record, replacing what that slot held. base is the index the
	 * caller counts from (api/publishtopicpic counts from 1, the others from 0).
	 */
	private Object savePic(String table, Map<String, String> q, int base) {
		Map<String, Object> r = store.find(table, s(q, "id"));
		byte[] data = base64(s(q, "pic"));
		if (r == null || data.length == 0) {
			return code(500);
		}
		pics(r).put(n(q, "index", base) - base, store.saveFile(data, "jpg"));
		return code(200);
	}

	private Object picturesOf(String table, Map<String, String> q) {
		Map<String, Object> r = store.find(table, s(q, "id"));
		return r == null ? code(500) : m("images", images(r));
	}

	private Object setField(String table, Map<String, String> q, String field, Object value) {
		Map<String, Object> r = store.find(table, s(q, "id"));
		if (r == null) {
			return code(500);
		}
		r.put(field, value);
		return code(200);
	}

	/** Deletes a record, and the offers or buy requests made on it. */
	private Object delete(String table, Map<String, String> q) {
		String id = s(q, "id");
		if (!store.delete(table, id)) {
			return code(500);
		}
		if (table.equals("supplies")) {
			store.table("orders").removeIf(r -> same(r.get("sid"), id));
		} else if (table.equals("purchases")) {
			store.table("offers").removeIf(r -> same(r.get("gid"), id));
		}
		return code(200);
	}

	// list items

	private Map<String, Object> fabricItem(Map<String, Object> r) {
		return m("id", r.get("id"), "cover", cover(r), "title", r.get("title"));
	}

	private Map<String, Object> hotItem(Map<String, Object> r) {
		return m("id", r.get("id"), "image", cover(r), "title", r.get("title"), "source", r.get("source"),
				"addtime", date(r), "address", address(r.get("uid")));
	}

	private Map<String, Object> lowItem(Map<String, Object> r) {
		return m("id", r.get("id"), "images", cover(r), "title", r.get("title"), "source", r.get("source"),
				"addtime", date(r), "address", address(r.get("uid")));
	}

	/** The look-for row shows its "state" as stock (1 in stock), so state carries the source code. */
	private Map<String, Object> lookForItem(Map<String, Object> r) {
		return m("id", r.get("id"), "cover", cover(r), "title", r.get("title"), "address", address(r.get("uid")),
				"date", date(r), "sell", r.get("sell"), "source", r.get("source"), "state", r.get("source"),
				"price", r.get("price"));
	}

	private Map<String, Object> purchaseItem(Map<String, Object> r) {
		return m("id", r.get("id"), "cover", cover(r), "title", r.get("title"), "address", r.get("address"), "date",
				date(r), "number", r.get("quantity"), "state", "1".equals(str(r, "goodState")) ? "寻求中" : "已完成");
	}

	private Map<String, Object> myFabricItem(Map<String, Object> r) {
		return m("id", r.get("id"), "cover", cover(r), "title", r.get("title"), "quantity",
				String.valueOf(rows("orders", o -> same(o.get("sid"), r.get("id"))).count()), "time", time(r),
				"state", r.get("state"), "onlineState", r.get("online"));
	}

	private Map<String, Object> myPurchaseItem(Map<String, Object> r) {
		return m("id", r.get("id"), "cover", cover(r), "title", r.get("title"), "goodState", r.get("goodState"),
				"quantity", String.valueOf(rows("offers", o -> same(o.get("gid"), r.get("id"))).count()), "time",
				time(r), "state", r.get("state"));
	}

	private Map<String, Object> myTopicItem(Map<String, Object> r) {
		return m("id", r.get("id"), "state", r.get("state"), "time", time(r), "title", r.get("title"), "content",
				r.get("content"), "category", topicCategory(r));
	}

	private Map<String, Object> offerItem(Map<String, Object> r) {
		return m("id", r.get("id"), "cover", avatar(r.get("uid")), "time", time(r), "userName", userName(r.get("uid")),
				"quantity", r.get("quantity"), "price", r.get("price"), "source", r.get("source"), "name",
				r.get("name"), "tell", r.get("tell"), "address", address(r.get("uid")), "images", images(r));
	}

	private Map<String, Object> orderItem(Map<String, Object> r) {
		return m("id", r.get("id"), "cover", avatar(r.get("uid")), "time", time(r), "userName", userName(r.get("uid")),
				"quantity", r.get("quantity"), "date", r.get("date"), "name", r.get("name"), "tell", r.get("tell"),
				"address", address(r.get("uid")));
	}

	// queries

	/** Supplies the public sees (passed and online), newest first. */
	private Stream<Map<String, Object>> supplies(Predicate<Map<String, Object>> filter) {
		return rows("supplies", r -> Store.num(r.get("state")) == 2 && Store.num(r.get("online")) == 1 && filter.test(r));
	}

	/** Purchase requests the public sees (passed), newest first. */
	private Stream<Map<String, Object>> purchases(Predicate<Map<String, Object>> filter) {
		return rows("purchases", r -> Store.num(r.get("state")) == 2 && filter.test(r));
	}

	/** A user's own records, by the list filter: 1 all, 2 under review, 3 passed, 4 not passed. */
	private Stream<Map<String, Object>> mine(String table, Map<String, String> q) {
		int filter = n(q, "state", 1);
		return rows(table, r -> same(r.get("uid"), s(q, "uid"))
				&& (filter <= 1 || Store.num(r.get("state")) == filter - 1));
	}

	private Stream<Map<String, Object>> rows(String table, Predicate<Map<String, Object>> filter) {
		return store.table(table).stream().filter(filter).sorted(NEWEST);
	}

	private static Map<String, Object> items(Map<String, String> q, Stream<Map<String, Object>> rows,
			Function<Map<String, Object>, Map<String, Object>> item) {
		int size = n(q, "pagesize", 10) > 0 ? n(q, "pagesize", 10) : 10;
		return m("items", rows.skip((long) Math.max(0, n(q, "page", 0)) * size).limit(size).map(item)
				.collect(Collectors.toList()));
	}

	private static Predicate<Map<String, Object>> keyword(String key) {
		String k = key.trim().toLowerCase();
		return r -> k.isEmpty() || str(r, "title").toLowerCase().contains(k) || str(r, "content").toLowerCase().contains(k);
	}

	private Map<String, Object> userByPhone(String phone) {
		return store.table("users").stream().filter(u -> str(u, "phone").equals(phone)).findFirst().orElse(null);
	}

	private String userName(Object uid) {
		Map<String, Object> u = store.find("users", uid);
		return u == null ? "" : str(u, "name");
	}

	private String avatar(Object uid) {
		Map<String, Object> u = store.find("users", uid);
		return u == null ? store.defaultAvatar : str(u, "avarter");
	}

	private String address(Object uid) {
		Map<String, Object> u = store.find("users", uid);
		return u == null || str(u, "address").isEmpty() ? NO_ADDRESS : str(u, "address");
	}

	// record fields

	@SuppressWarnings("unchecked")
	private static TreeMap<Integer, String> pics(Map<String, Object> r) {
		return (TreeMap<Integer, String>) r.computeIfAbsent("pics", k -> new TreeMap<Integer, String>());
	}

	private static List<String> images(Map<String, Object> r) {
		return new ArrayList<>(pics(r).values());
	}

	private static String cover(Map<String, Object> r) {
		return pics(r).isEmpty() ? "" : pics(r).firstEntry().getValue();
	}

	/** "technology,element,use,accessory", as the re-edit screens split it. */
	private static String supplyCategory(Map<String, Object> r) {
		return String.join(",", str(r, "technology"), str(r, "element"), str(r, "use"), str(r, "accessory"));
	}

	private static String purchaseCategory(Map<String, Object> r) {
		return String.join(",", str(r, "technology"), str(r, "status"), str(r, "use"), str(r, "assist"));
	}

	private static String topicCategory(Map<String, Object> r) {
		int type = Store.num(r.get("type"));
		return type >= 0 && type < TOPIC_TYPES.length ? TOPIC_TYPES[type] : "";
	}

	private static String date(Map<String, Object> r) {
		String created = str(r, "created");
		return created.length() >= 10 ? created.substring(0, 10) : created;
	}

	private static String time(Map<String, Object> r) {
		String created = str(r, "created");
		return created.length() >= 16 ? created.substring(0, 16) : created;
	}

	private static double price(String text) {
		try {
			return Double.parseDouble(text.trim());
		} catch (NumberFormatException e) {
			return Double.MAX_VALUE;
		}
	}

	// small helpers

	private static String str(Map<String, Object> r, String key) {
		Object v = r.get(key);
		return v == null ? "" : String.valueOf(v);
	}

	private static boolean same(Object a, Object b) {
		return String.valueOf(a).equals(String.valueOf(b));
	}

	private static String s(Map<String, String> q, String key) {
		String v = q.get(key);
		return v == null ? "" : v;
	}

	private static int n(Map<String, String> q, String key, int fallback) {
		try {
			return Integer.parseInt(s(q, key).trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	private static Map<String, Object> code(int code) {
		return m("code", code);
	}

	private static Map<String, Object> m(Object... keysAndValues) {
		Map<String, Object> map = new LinkedHashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put((String) keysAndValues[i], keysAndValues[i + 1] == null ? "" : keysAndValues[i + 1]);
		}
		return map;
	}
}
