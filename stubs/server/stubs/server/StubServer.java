/*
 * The content server replacement (stubs/server): a small HTTP server on 127.0.0.1 that stands in for the
 * app's content hosts under the tests and the start command. The JVM proxy setting (http.proxyHost /
 * http.proxyPort) sends the app's http:// requests here; it dispatches on host, path and query and computes
 * each reply from the files in stubs/data (the URL contract is the app's own URLs plus those chosen for the
 * missing screens). Writes (love notices, click statistics, gift codes taken and deleted) change its
 * in-memory state only.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class StubServer implements HttpHandler {

	/**
	 * Base of every image URL that derive and offerAd build; since each of those paths ends in
	 * .png, route answers them with the placeholder bytes whatever the host.
	 */
	private static final String IMG = "http://api.example/uploads/";
	/**
	 * Article page URL with the aid appended; requests to it carry m=Article&a=show, which route
	 * sends to articleShow.
	 */
	private static final String SHOW = "http://zhushouapi.lorvaria.cn/index.php?m=Article&a=show&aid=";
	private static final String[] ARTICLE_KEYS = {"aid", "title", "shorttitle", "description", "pubdate", "litpic", "arcurl"};
	private static final String[] LOVE_KEYS = {"id", "type", "sex", "number", "nick", "did", "game", "introduce", "senddate"};
	/**
	 * Keys starting with # go out as JSON numbers, so a gift row with aid "12" is sent as 12, not
	 * "12".
	 */
	private static final String[] GIFT_KEYS = {"#aid", "shorttitle", "icon", "#proportion", "endline", "dname", "reward", "beginline", "#status"};
	/**
	 * The ?zt and ?ka values become booleans through Boolean.valueOf, which is true only for
	 * "true" in any letter case, so an empty cell is sent as false.
	 */
	private static final String[] APP_KEYS = {"#id", "title", "token", "icon", "versions", "#classid", "channel", "appkey",
			"typename", "remark", "zq", "#did", "rank", "versioncode", "size", "?zt", "?ka"};
	/**
	 * Filled from a thread row merged with one of its posts, so tid and subject come from the
	 * thread and pid, message and the rest from the post.
	 */
	private static final String[] POST_KEYS = {"pid", "tid", "first", "subject", "dateline", "author", "authoricon", "views", "replies", "message"};

	/**
	 * Folder of the .tsv data files and placeholder.png; the default is relative, so it resolves
	 * against the working directory.
	 */
	private final File dir;
	private HttpServer http;
	private byte[] png;
	/**
	 * Rows as column-name to text maps, rebuilt by every reset; love and cards also grow or shrink
	 * through the write endpoints.
	 */
	private List<Map<String, String>> articles, love, gifts, hotwords, users, cards, apps, threads, posts;
	private final Map<String, String> edited = new HashMap<String, String>(); // love id -> day of its last edit
	/**
	 * Null means no ad is offered, and the ad endpoint then answers status 0 with an empty data
	 * array.
	 */
	private Map<String, Object> ad;
	private int versionCode;
	private int clicks;

	public StubServer() {
		dir = new File(System.getProperty("stubs.data", "stubs/data"));
	}

	/** Starts on an ephemeral port of 127.0.0.1 with fresh state and returns the port. */
	public synchronized int start() throws IOException {
		// Reset comes first so each start, including a restart after stop, begins with the data
		// files' contents and no earlier writes.
		reset();
		// Port 0 lets the system choose a free port, and a backlog of 0 asks for the system
		// default.
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// One context at the root sends every path to handle, which does all routing itself.
		http.createContext("/", this);
		http.start();
		return http.getAddress().getPort();
	}

	/** Not synchronized: stopping waits for the request being handled, which takes the lock. */
	public void stop() {
		http.stop(0);
	}

	/** Reloads the data and forgets every write, the offered ad and a raised update version. */
	public synchronized void reset() {
		try {
			// A missing placeholder.png turns into an UncheckedIOException, so start and reset
			// fail before any state is replaced.
			png = Files.readAllBytes(new File(dir, "placeholder.png").toPath());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		// The litpic URL is derived from aid, and arcurl is added afterwards from the same aid.
		articles = derive(load("articles.tsv"), "litpic", "litpic/", "aid");
		for (Map<String, String> a : articles) {
			a.put("arcurl", SHOW + a.get("aid"));
		}
		love = load("love.tsv");
		gifts = derive(load("gifts.tsv"), "icon", "gift/", "aid");
		hotwords = derive(load("hotwords.tsv"), "icon", "hot/", "shorttitle");
		users = load("users.tsv");
		cards = derive(load("cards.tsv"), "icon", "gift/", "fid");
		apps = derive(load("apps.tsv"), "icon", "app/", "id");
		threads = derive(load("threads.tsv"), "authoricon", "avatar/t", "tid");
		posts = derive(load("posts.tsv"), "authoricon", "avatar/p", "pid");
		edited.clear();
		ad = null;
		versionCode = 1;
		clicks = 0;
	}

	/** Offers a start-page ad; status 1 web page, 2 APK download, 4 browser. */
	public synchronized void offerAd(String name, String url, int status) {
		ad = obj("id", "1", "name", name, "litpic", IMG + "adver/start.png", "url", url, "status", String.valueOf(status));
	}

	/** The versionCode the update XML announces (default 1, the app's own). */
	public synchronized void setUpdateVersion(int code) {
		versionCode = code;
	}

	/** Clicks counted by the statistics endpoint. */
	public synchronized int getClicks() {
		return clicks;
	}

	@Override
	public synchronized void handle(HttpExchange ex) throws IOException {
		try {
			URI uri = ex.getRequestURI();
			// A request sent through an HTTP proxy carries an absolute URI, so the host comes from
			// it; a direct request falls back to the Host header with its port cut off, for
			// example "api.example:8080" becomes "api.example".
			String host = uri.getHost() != null ? uri.getHost()
					: ex.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
			// Only the host is lowercased here; the raw path keeps its case and percent escapes,
			// so switch keys must match it exactly.
			Object[] reply = route(host.toLowerCase(Locale.ROOT), uri.getRawPath(), query(uri.getRawQuery()));
			if (reply == null) {
				// A length of -1 sends the 404 with no body.
				ex.sendResponseHeaders(404, -1);
				return;
			}
			byte[] body = reply[1] instanceof byte[] ? (byte[]) reply[1]
					: reply[1].toString().getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", (String) reply[0]);
			ex.getResponseHeaders().set("Cache-Control", "no-cache");
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
		} finally {
			// Closing in finally ends the exchange even when routing throws, so the client is not
			// left waiting.
			ex.close();
		}
	}

	/** Returns {content type, body (byte[] or text)}, or null for an unknown URL. */
	private Object[] route(String host, String path, Map<String, String> q) {
		// The lowercased copy serves only the extension checks; the switch below uses the original
		// path.
		String file = path.toLowerCase(Locale.ROOT);
		// matches needs the whole path to fit, so "/uploads/a.JPG" is an image while "/a.png/x" is
		// not.
		if (host.equals("q1.qlogo.cn") || file.matches(".*\\.(png|jpe?g|gif)")) {
			return new Object[] {"image/png", png};
		}
		if (file.endsWith(".apk")) {
			// A 64 KiB zero-filled body whose first four bytes are the ZIP local file header
			// signature, enough to look like an APK download.
			byte[] apk = new byte[64 * 1024];
			System.arraycopy(new byte[] {'P', 'K', 3, 4}, 0, apk, 0, 4);
			return new Object[] {"application/vnd.android.package-archive", apk};
		}
		if (file.endsWith(".mp4")) {
			// A single 16-byte MP4 box of type ftyp with brand isom.
			return new Object[] {"video/mp4", new byte[] {0, 0, 0, 16, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0}};
		}
		// action wins over m and a; for example m=Article&a=lists gives "Article&lists", and a
		// query with neither gives "", which is why the login key below ends in a bare "?".
		String op = q.containsKey("action") ? q.get("action") : q.containsKey("m") ? q.get("m") + "&" + q.get("a") : "";
		// The key joins host, path and operation, for example
		// "api.example/index.php?Article&lists".
		switch (host + path + "?" + op) {
		case "zhushouapi.lorvaria.cn/index.php?Article&lists":
		case "api.example/index.php?Article&lists":
		case "api.assist.example/index.php?Article&lists":
			return json(articleList(q));
		case "zhushouapi.lorvaria.cn/index.php?Article&view":
			return articleView(q.get("aid"));
		case "zhushouapi.lorvaria.cn/index.php?Article&show":
			return articleShow(q.get("aid"));
		case "api.example/index.php?statistics&index":
			// Every request to this endpoint counts as one click, whatever its parameters.
			clicks++;
			return json(obj("status", 1, "msg", "ok"));
		case "api.example/index.php?adver&start":
			return json(ad == null ? obj("status", 0, "data", new ArrayList<Object>())
					: obj("status", 1, "data", Collections.singletonList(ad)));
		case "zhushouapi.lorvaria.cn/index.php?android&update":
			// versionName follows the code, so setUpdateVersion(3) announces versionCode 3 and
			// versionName "1.2"; the default 1 gives "1.0".
			return new Object[] {"text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<dotaartifact><android>"
					+ "<versionCode>" + versionCode + "</versionCode><versionName>1." + (versionCode - 1) + "</versionName>"
					+ "<downloadUrl>http://zhushouapi.lorvaria.cn/download/miraclewarmassist.apk</downloadUrl>"
					+ "<updateLog>修复已知问题，优化搭配计算</updateLog></android></dotaartifact>\n"};
		case "zhushouapi.assist.example/index.php?love&index":
			return json(page(loveList(q.get("did"), null), q, 20));
		case "zhushouapi.portal.example/index.php?love&my":
			// The same list as love&index, narrowed to one user's notices by uid.
			return json(page(loveList(q.get("did"), q.get("uid")), q, 20));
		case "zhushouapi.portal.example/index.php?love&create":
			return json(loveCreate(q));
		case "zhushouapi.portal.example/index.php?love&edit":
			return json(loveEdit(q));
		case "zhushouapi.portal.example/index.php?android&lists":
			// When typeid is absent, where compares each row with null and matches none, so the
			// page's data comes back empty.
			return json(page(pickAll(where(apps, "typeid", q.get("typeid")), APP_KEYS), q, 40));
		case "pass.portal.example/user/loginjsonp/?":
			for (Map<String, String> u : users) {
				if (u.get("username").equals(q.get("username")) && u.get("password").equals(q.get("password"))) {
					return json(obj("status", 1, "info", obj("uid", u.get("uid"))));
				}
			}
			return json(obj("status", 0, "msg", "用户名或密码错误"));
		case "ka.vendor.example/index.php?apizhushou&lists":
			return json(page(pickAll(where(gifts, "typeid", q.get("typeid")), GIFT_KEYS), q, 20));
		case "ka.vendor.example/index.php?apizhushou&search":
			List<Object> found = new ArrayList<Object>();
			for (Map<String, String> g : gifts) {
				// An absent keyword becomes "", which every title contains, so the search then
				// returns all gifts.
				if (g.get("shorttitle").contains(value(q, "keyword"))) {
					found.add(pick(g, GIFT_KEYS));
				}
			}
			return json(page(found, q, 20));
		case "ka.vendor.example/index.php?apizhushou&hotwords":
			return json(obj("data", pickAll(hotwords, "shorttitle", "icon")));
		case "ka.vendor.example/index.php?apizhushou&cardbox":
			return json(obj("data", pickAll(where(cards, "uid", q.get("uid")), "ftitle", "fid", "number", "id", "icon", "dname")));
		case "ka.vendor.example/index.php?apizhushou&linghao":
			return json(linghao(value(q, "aid"), value(q, "uid")));
		case "ka.vendor.example/index.php?apizhushou&cardboxdele":
			// Only a card that matches both the user and the card id is removed, so one user
			// cannot delete another user's card by id.
			List<Map<String, String>> card = where(where(cards, "uid", value(q, "uid")), "id", value(q, "id"));
			// removeAll reports true when at least one card was removed, and false when none
			// matched.
			return json(obj("result", cards.removeAll(card)));
		case "bbs.portal.example/api/zhushouapi.php?list":
			return json(page(pickAll(threads, "tid", "subject", "dateline", "author", "authoricon", "views", "replies"), q, 10));
		case "bbs.portal.example/api/zhushouapi.php?view":
			List<Map<String, String>> thread = where(threads, "tid", q.get("tid"));
			// An unknown tid gives null and so a 404, while a known thread with no posts gives an
			// empty page.
			if (thread.isEmpty()) {
				return null;
			}
			List<Object> rows = new ArrayList<Object>();
			for (Map<String, String> p : where(posts, "tid", q.get("tid"))) {
				// The post's values are put over a copy of the thread row, so on a shared key the
				// post wins and the stored rows stay unchanged.
				Map<String, String> row = new HashMap<String, String>(thread.get(0));
				row.putAll(p);
				rows.add(pick(row, POST_KEYS));
			}
			return json(page(rows, q, 10));
		default:
			return null;
		}
	}

	private Map<String, Object> articleList(Map<String, String> q) {
		// Requested flags must all appear among the article's comma-separated flags; with no flag
		// parameter the list is empty and every article passes that test.
		List<String> flags = value(q, "flag").isEmpty() ? new ArrayList<String>() : Arrays.asList(q.get("flag").split(","));
		String keyword = value(q, "keyword");
		List<Object> out = new ArrayList<Object>();
		for (Map<String, String> a : articles) {
			// typeid and arcenumid filter only when present, and an absent keyword is "", which
			// every title contains.
			if ((q.containsKey("typeid") && !a.get("typeid").equals(q.get("typeid")))
					|| (q.containsKey("arcenumid") && !a.get("arcenumid").equals(q.get("arcenumid")))
					|| !Arrays.asList(a.get("flags").split(",")).containsAll(flags)
					|| !(a.get("title").contains(keyword) || a.get("shorttitle").contains(keyword))) {
				continue;
			}
			out.add(pick(a, ARTICLE_KEYS));
		}
		return page(out, q, 10);
	}

	private Object[] articleView(String aid) {
		List<Map<String, String>> found = where(articles, "aid", aid);
		if (found.isEmpty()) {
			return null;
		}
		Map<String, String> a = found.get(0);
		// An empty videos cell becomes an empty list instead of split's single "" element.
		List<String> videos = a.get("videos").isEmpty() ? new ArrayList<String>() : Arrays.asList(a.get("videos").split(","));
		return json(obj("aid", aid, "title", a.get("title"), "url", SHOW + aid, "pubdate", a.get("pubdate"), "bodyshipinarray", videos));
	}

	private Object[] articleShow(String aid) {
		List<Map<String, String>> found = where(articles, "aid", aid);
		if (found.isEmpty()) {
			return null;
		}
		Map<String, String> a = found.get(0);
		return new Object[] {"text/html; charset=utf-8", "<html><head><meta charset=\"utf-8\"><title>" + a.get("title")
				+ "</title></head><body><h3>" + a.get("title") + "</h3><p>" + a.get("description") + "</p><img src=\""
				+ a.get("litpic") + "\"></body></html>"};
	}

	/** Notices of a game (and of one user when uid is given), newest first. */
	private List<Object> loveList(String did, String uid) {
		// Copying matters when did is null: without it, the sort below would reorder the stored
		// love list itself.
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>(did == null ? love : where(love, "did", did));
		if (uid != null) {
			rows = where(rows, "uid", uid);
		}
		// The senddate values are epoch seconds, compared as longs in reverse, so the newest comes
		// first; a just-edited notice moves to the top.
		Collections.sort(rows, new Comparator<Map<String, String>>() {
			@Override
			public int compare(Map<String, String> a, Map<String, String> b) {
				return Long.compare(Long.parseLong(b.get("senddate")), Long.parseLong(a.get("senddate")));
			}
		});
		return pickAll(rows, LOVE_KEYS);
	}

	private Map<String, Object> loveCreate(Map<String, String> q) {
		// An empty or absent number is rejected before any duplicate check or id is assigned.
		if (value(q, "number").isEmpty()) {
			return obj("status", -2, "msg", "联系号码不能为空");
		}
		int id = 0;
		for (Map<String, String> n : love) {
			// A notice counts as a duplicate when the same number is already posted for the same
			// did; the same loop also finds the highest id, so the first notice in an empty list
			// gets id 1.
			if (n.get("number").equals(q.get("number")) && n.get("did").equals(q.get("did"))) {
				return obj("status", 0, "msg", "已存在相似贴");
			}
			id = Math.max(id, Integer.parseInt(n.get("id")));
		}
		Map<String, String> n = new HashMap<String, String>();
		for (String k : new String[] {"uid", "type", "sex", "number", "nick", "did", "game", "introduce"}) {
			// Fields missing from the query are stored as "", so every later lookup finds a value.
			n.put(k, value(q, k));
		}
		n.put("id", String.valueOf(id + 1));
		n.put("senddate", String.valueOf(System.currentTimeMillis() / 1000));
		love.add(n);
		return obj("status", 1, "msg", "ok");
	}

	private Map<String, Object> loveEdit(Map<String, String> q) {
		List<Map<String, String>> found = where(love, "id", q.get("id"));
		if (found.isEmpty()) {
			return obj("status", -1, "msg", "没有这条留言");
		}
		// Uses the server's local calendar date, so a second edit of one id is refused until the
		// date changes or reset clears edited.
		String today = LocalDate.now().toString();
		if (today.equals(edited.get(q.get("id")))) {
			return obj("status", 0, "msg", "每天只能修改一次");
		}
		Map<String, String> n = found.get(0);
		// Only fields present in the query are replaced; did and uid cannot be changed by an edit.
		for (String k : new String[] {"type", "sex", "number", "nick", "game", "introduce"}) {
			if (q.containsKey(k)) {
				n.put(k, q.get(k));
			}
		}
		n.put("senddate", String.valueOf(System.currentTimeMillis() / 1000));
		edited.put(q.get("id"), today);
		return obj("status", 1, "msg", "ok");
	}

	/** Gives the user a code for the gift, made from the gift id and uid, and keeps it in the user's box. */
	private Map<String, Object> linghao(String aid, String uid) {
		List<Map<String, String>> gift = where(gifts, "aid", aid);
		if (gift.isEmpty()) {
			return obj("status", -1, "msg", "没有这个礼包");
		}
		int id = 0;
		for (Map<String, String> c : cards) {
			// Each user can take one code per gift; after cardboxdele removes it, the same aid and
			// uid may take it again.
			if (c.get("uid").equals(uid) && c.get("fid").equals(aid)) {
				return obj("status", 0, "msg", "您已经领取过该礼包");
			}
			id = Math.max(id, Integer.parseInt(c.get("id")));
		}
		// %08X always gives eight hex digits, since a negative hashCode prints as its unsigned
		// form, so the same aid and uid always give the same code, shaped like "GIFT-1A2B-3C4D".
		String hash = String.format("%08X", (aid + "/" + uid).hashCode());
		Map<String, String> c = new HashMap<String, String>();
		c.put("uid", uid);
		c.put("id", String.valueOf(id + 1));
		c.put("fid", aid);
		c.put("ftitle", gift.get(0).get("shorttitle"));
		c.put("number", "GIFT-" + hash.substring(0, 4) + "-" + hash.substring(4));
		c.put("dname", gift.get(0).get("dname"));
		c.put("icon", gift.get(0).get("icon"));
		cards.add(c);
		return obj("status", 1, "msg", "领号成功", "number", c.get("number"));
	}

	/** One page of items: {"next": more pages exist, "data": [...]}. */
	private static Map<String, Object> page(List<Object> items, Map<String, String> q, int defaultSize) {
		// Page numbers below 1 are raised to 1, while pageSize is used as given.
		int page = Math.max(1, Integer.parseInt(q.containsKey("page") ? q.get("page") : "1"));
		int size = Integer.parseInt(q.containsKey("pageSize") ? q.get("pageSize") : String.valueOf(defaultSize));
		// With 25 items, page 3 and size 10, from is 20 and to is 25, so five items come back and
		// next is false; page 4 gives from = to = 25 and an empty page.
		int from = Math.min((page - 1) * size, items.size());
		int to = Math.min(from + size, items.size());
		// The page is copied out of subList so the reply does not depend on the source list.
		return obj("next", to < items.size(), "data", new ArrayList<Object>(items.subList(from, to)));
	}

	private static List<Map<String, String>> where(List<Map<String, String>> rows, String key, String value) {
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		for (Map<String, String> r : rows) {
			// Exact, case-sensitive match; a null value matches no row.
			if (r.get(key).equals(value)) {
				out.add(r);
			}
		}
		return out;
	}

	/** The given fields of a row; a key starting with # is sent as a number, with ? as a boolean. */
	private static Map<String, Object> pick(Map<String, String> row, String... keys) {
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		for (String k : keys) {
			if (k.startsWith("#")) {
				out.put(k.substring(1), Long.valueOf(row.get(k.substring(1))));
			} else if (k.startsWith("?")) {
				out.put(k.substring(1), Boolean.valueOf(row.get(k.substring(1))));
			} else {
				out.put(k, row.get(k));
			}
		}
		return out;
	}

	private static List<Object> pickAll(List<Map<String, String>> rows, String... keys) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, String> r : rows) {
			out.add(pick(r, keys));
		}
		return out;
	}

	private static String value(Map<String, String> q, String key) {
		return q.containsKey(key) ? q.get(key) : "";
	}

	/** Query parameters, URL-decoded as UTF-8; a repeated name keeps its last value. */
	private static Map<String, String> query(String raw) throws IOException {
		Map<String, String> q = new HashMap<String, String>();
		if (raw != null) {
			// A part without '=' maps its name to "", and URLDecoder also turns '+' into a space.
			for (String part : raw.split("&")) {
				int eq = part.indexOf('=');
				q.put(URLDecoder.decode(eq < 0 ? part : part.substring(0, eq), "UTF-8"),
						eq < 0 ? "" : URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
			}
		}
		return q;
	}

	/** A data file: a comment line, a line of column names, then one tab-separated row a line. */
	private List<Map<String, String>> load(String name) {
		List<String> lines;
		try {
			lines = Files.readAllLines(new File(dir, name).toPath(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		String[] cols = lines.get(1).split("\t");
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (String line : lines.subList(2, lines.size())) {
			if (line.isEmpty()) {
				continue;
			}
			// The -1 limit keeps trailing empty cells, so a row whose last columns are empty still
			// has one value per column.
			String[] v = line.split("\t", -1);
			Map<String, String> row = new HashMap<String, String>();
			for (int i = 0; i < cols.length; i++) {
				row.put(cols[i], v[i]);
			}
			rows.add(row);
		}
		return rows;
	}

	/** Adds an image URL field made from another field (every image URL gets the placeholder). */
	private static List<Map<String, String>> derive(List<Map<String, String>> rows, String key, String prefix, String from) {
		for (Map<String, String> r : rows) {
			// The file name is the hex hashCode of the source field; for example an aid of "1" has
			// hashCode 49, giving IMG + "litpic/31.png".
			r.put(key, IMG + prefix + Integer.toHexString(r.get(from).hashCode()) + ".png");
		}
		return rows;
	}

	private static Object[] json(Map<String, Object> value) {
		return new Object[] {"application/json; charset=utf-8", new JSONObject(value).toString()};
	}

	private static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		// Arguments alternate key and value; the LinkedHashMap keeps them in the order given.
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}
}
