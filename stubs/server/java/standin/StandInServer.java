package standin;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.StringJoiner;
import java.util.UUID;
import java.util.function.Function;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stands in for the wedding-service server: the four .asmx SOAP services of www.wedding-service.example,
 * the image hosts, the avatar upload (/ashx/uploadfileclient.ashx) and the update download, on
 * 127.0.0.1:80. State is held in memory, seeded from standin/seed.txt (stubs/server/data).
 */
public class StandInServer {

	private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	/** 各服务路径上的方法 */
	private static final Map<String, String> SERVICES = Map.of(
			"/api/weddingmanage.asmx", " GetAreaList GetHotelList GetFilmList GetCompanyList GetOrganList"
					+ " GetHotelInfo GetFilmInfo GetCompanyInfo AddHotelStore DelHotelStore AddFilmStore DelFilmStore"
					+ " AddCompanyStore DelCompanyStore GetUserStore GetHotelTypeList GetFilmStyleList GetCompanyStyleList"
					+ " GetCommentList AddComment GetHotelMenuList GetHotelMenuInfo GetHotelDesc GetFilmDesc GetCompanyDesc"
					+ " GetHotelPre GetCompanyPre GetFilmPre GetHotelRebate GetCompanyRebate GetFilmRebate AddFeedBack ",
			"/api/usermanage.asmx", " UserLogin UserRegister VerificationCode GetPwd EditPwd HQEditUserInfo ",
			"/api/systemmanage.asmx", " GetVersion ",
			"/api/advisemanage.asmx", " GetAdviseList GetAdviseByID ");
	/** 商家种类: 1 酒店, 2 婚庆公司, 3 婚纱摄影 */
	private static final String[] KINDS = { "", "Hotel", "Company", "Film" };

	private static final Map<String, List<Map<String, String>>> tables = new HashMap<>();
	private static final Map<String, byte[]> files = new HashMap<>();
	private static final Random random = new Random();
	private static boolean started;
	/** 为 true 时不作应答即断开连接, 如同连不上服务器 (供测试网络错误) */
	public static volatile boolean offline;
	/** 图片主机的应答方式 (供测试下载): chunked 时不给长度分块发出, cut 时只发出一半就断开 */
	public static volatile boolean chunked, cut;

	public static synchronized void ensureStarted() {
		if (started)
			return;
		try {
			load();
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			server.createContext("/", StandInServer::handle);
			server.start();
		} catch (BindException e) {
			System.out.println("127.0.0.1:80 already in use, taken to be the stand-in server");
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		started = true;
	}

	public static void main(String[] args) {
		ensureStarted();
		System.out.println("stand-in server on 127.0.0.1:80");
	}

	/** 服务器数据 (表名 → 记录), 供测试放入或读取 */
	public static Map<String, List<Map<String, String>>> tables() {
		return tables;
	}

	private static void load() throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(resource("seed.txt"), UTF_8));
		List<Map<String, String>> rows = null;
		String[] keys = null;
		for (String line; (line = reader.readLine()) != null;) {
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			if (line.startsWith("[")) {
				rows = t(line.substring(1, line.length() - 1));
				keys = null;
			} else if (keys == null) {
				keys = line.split("\t");
			} else {
				String[] values = line.split("\t", -1);
				Map<String, String> row = new LinkedHashMap<>();
				for (int i = 0; i < keys.length; i++)
					row.put(keys[i], i < values.length ? values[i] : "");
				rows.add(row);
			}
		}
		// 更新包: 版本记录的下载地址对应数据目录中的同名文件
		for (Map<String, String> v : t("version")) {
			String path = URI.create(v.get("Address")).getPath();
			files.put(path, resource(path.substring(path.lastIndexOf('/') + 1)).readAllBytes());
		}
	}

	private static InputStream resource(String name) throws IOException {
		InputStream in = StandInServer.class.getResourceAsStream("/standin/" + name);
		if (in == null)
			throw new IOException("missing standin/" + name);
		return in;
	}

	private static void handle(HttpExchange ex) throws IOException {
		if (offline) {
			ex.close();
			return;
		}
		String path = ex.getRequestURI().getPath();
		byte[] body = ex.getRequestBody().readAllBytes();
		boolean post = "POST".equals(ex.getRequestMethod());
		try {
			if (post && path.toLowerCase().endsWith(".asmx")) {
				soap(ex, path, body);
			} else if (post && path.equalsIgnoreCase("/ashx/uploadfileclient.ashx")) {
				send(ex, 200, "text/plain; charset=utf-8", upload(ex.getRequestHeaders().getFirst("Content-Type"), body).getBytes(UTF_8));
			} else {
				byte[] file = files.get(path);
				String type = URLConnection.guessContentTypeFromName(path);
				if (file == null && path.matches("(?i).*\\.(jpg|jpeg|png|gif)") && held(path)) {
					file = resource("placeholder.png").readAllBytes();
					type = "image/png";
					if (chunked || cut) {
						ex.getResponseHeaders().set("Content-Type", type);
						ex.sendResponseHeaders(200, chunked ? 0 : file.length);
						ex.getResponseBody().write(file, 0, cut ? file.length / 2 : file.length);
						ex.close();
						return;
					}
				}
				send(ex, file == null ? 404 : 200, type == null ? "application/octet-stream" : type, file == null ? new byte[0] : file);
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] out) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}

	/** 以 .asmx 服务的方式应答: 结果 JSON 放在 <方法Result> 中; 服务上没有的方法答以 SOAP Fault */
	private static void soap(HttpExchange ex, String path, byte[] body) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Element call = children(factory.newDocumentBuilder().parse(new ByteArrayInputStream(body))
				.getElementsByTagNameNS(ENV, "Body").item(0)).get(0);
		// The method comes from the body element's local name, and the SOAPAction header is never
		// read. An ASP.NET .asmx service, by default, picks the method from SOAPAction instead.
		String method = call.getLocalName();
		// A missing parameter reads as an empty string here, whereas an ASP.NET .asmx service
		// passes null to a string parameter it did not receive.
		Map<String, String> params = new HashMap<String, String>() {
			@Override
			public String get(Object key) {
				return getOrDefault(key, "");
			}
		};
		// Parameters are matched by local name in any namespace, so a body written without dotNet
		// is accepted here. An ASP.NET .asmx service would treat such unqualified parameters as
		// missing.
		for (Element e : children(call))
			params.put(e.getLocalName(), e.getTextContent());
		String service = SERVICES.get(path.toLowerCase());
		String reply;
		int status = 200;
		if (service != null && service.contains(" " + method + " ")) {
			reply = "<" + method + "Response xmlns=\"http://tempuri.org/\"><" + method + "Result>"
					+ answer(method, params).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
					+ "</" + method + "Result></" + method + "Response>";
		} else {
			status = 500;
			reply = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>Server did not recognize the value of"
					+ " HTTP Header SOAPAction: http://tempuri.org/" + method + ".</faultstring></soap:Fault>";
		}
		send(ex, status, "text/xml; charset=utf-8", ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\""
				+ ENV + "\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
				+ "<soap:Body>" + reply + "</soap:Body></soap:Envelope>").getBytes(UTF_8));
	}

	private static List<Element> children(Node node) {
		List<Element> list = new ArrayList<>();
		for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element)
				list.add((Element) n);
		return list;
	}

	/** 头像上传: 保存 multipart 中名为 data 的文件, 答以其路径 */
	private static String upload(String contentType, byte[] body) {
		String boundary = "--" + contentType.replaceAll(".*boundary=\"?([^\";]+).*", "$1");
		for (String part : new String(body, ISO_8859_1).split(Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			if (head < 0 || !part.substring(0, head).contains("name=\"data\""))
				continue;
			String path = "uploadimage/user/" + UUID.randomUUID() + ".jpg";
			synchronized (StandInServer.class) {
				files.put("/" + path, part.substring(head + 4, part.length() - 2).getBytes(ISO_8859_1));
			}
			return reply("100", row("source", path), null);
		}
		return "error: no file part data";
	}

	/** 一个 SOAP 方法的结果 (JSON), 由当前数据和请求参数算出 */
	private static synchronized String answer(String m, Map<String, String> p) {
		int kind = 0;
		for (int k = 1; k < KINDS.length; k++)
			if (m.contains(KINDS[k]))
				kind = k;
		String userId = p.get("userId").isEmpty() ? p.get("userid") : p.get("userId");
		Map<String, String> user = find("user", "id", userId);
		Map<String, String> shop = kind == 0 ? null : shop("" + kind, p.get(KINDS[kind].toLowerCase() + "Id"));
		switch (m) {
		case "UserLogin": {
			Map<String, String> u = find("user", "LoginName", p.get("loginname"));
			if (u == null || !u.get("LoginPwd").equals(p.get("loginpwd")))
				return reply("101", "", null);
			return reply("100", user(u, p.get("loginpwd")), null);
		}
		case "VerificationCode": {
			String phone = p.get("telphone");
			if (!phone.matches("1\\d{10}"))
				return reply("103", "", null);
			if (find("user", "LoginName", phone) != null || find("user", "Phone", phone) != null)
				return reply("102", "", null);
			String code = String.valueOf(100000 + random.nextInt(900000));
			t("code").add(row("phone", phone, "code", code));
			System.out.println("verification code for " + phone + ": " + code);
			return reply("100", code, null);
		}
		case "UserRegister": {
			String name = p.get("loginname"), pwd = p.get("loginpwd"), nick = p.get("nickname");
			if (name.isEmpty() || pwd.isEmpty() || nick.isEmpty())
				return reply("101", "", null);
			if (find("user", "LoginName", name) != null || find("user", "Phone", p.get("userPhone")) != null)
				return reply("102", "", null);
			if (find("user", "NickName", nick) != null)
				return reply("103", "", null);
			Map<String, String> u = row("id", nextId("user", "id"), "LoginName", name, "LoginPwd", pwd, "NickName", nick,
					"Sex", "", "TrueName", "", "UserImage", "", "Phone", p.get("userPhone"));
			t("user").add(u);
			return reply("100", user(u, pwd), null);
		}
		case "GetPwd": {
			Map<String, String> u = find("user", "LoginName", p.get("loginname"));
			if (u == null)
				u = find("user", "Phone", p.get("telphone"));
			if (u == null)
				return reply("102", "", null);
			System.out.println("password of " + u.get("LoginName") + ": " + u.get("LoginPwd"));
			return reply("100", "", null);
		}
		case "EditPwd":
			if (user == null)
				return reply("101", "", null);
			if (!user.get("LoginPwd").equals(p.get("oldpwd")))
				return reply("102", "", null);
			user.put("LoginPwd", p.get("newpwd"));
			return reply("100", "", null);
		case "HQEditUserInfo": {
			if (user == null)
				return reply("102", "", null);
			Map<String, String> other = find("user", "NickName", p.get("nickname"));
			if (other != null && other != user)
				return reply("103", "", null);
			user.put("NickName", p.get("nickname"));
			user.put("UserImage", p.get("userimage"));
			user.put("TrueName", p.get("trueName"));
			user.put("Phone", p.get("userPhone"));
			return reply("100", "", null);
		}
		case "GetAreaList": {
			String pid = p.get("pAreaId").isEmpty() ? "0" : p.get("pAreaId"), key = p.get("name").trim();
			List<Map<String, String>> rows = new ArrayList<>();
			for (Map<String, String> a : t("area"))
				if (a.get("pid").equals(pid) && a.get("name").contains(key))
					rows.add(row("id", a.get("id"), "initialLetter", a.get("initialLetter"), "name", enc(a.get("name"))));
			rows.sort(Comparator.comparing(a -> a.get("initialLetter")));
			return reply(rows.isEmpty() ? "101" : "100", rows, null);
		}
		case "GetHotelTypeList":
			return names("hoteltype", "TypeName");
		case "GetFilmStyleList":
			return names("filmstyle", "StyleName");
		case "GetCompanyStyleList":
			return names("companystyle", "StyleName");
		case "GetHotelList":
		case "GetFilmList":
		case "GetCompanyList": {
			if (p.get("action").equals("1"))
				t("demand").add(new LinkedHashMap<>(p));
			String style = p.get(kind == 1 ? "hotelClassId" : "styleId");
			String name = p.get(KINDS[kind].toLowerCase() + "Name").trim().toLowerCase();
			List<Map<String, String>> found = new ArrayList<>();
			for (Map<String, String> s : t("shop"))
				if (s.get("kind").equals("" + kind) && inArea(s.get("area"), p.get("areaId"))
						&& (none(style) || Arrays.asList(s.get("type").split(",")).contains(style))
						&& within(d(s.get("tables")), d(s.get("tables")), p.get("mintableNum"), p.get("maxtableNum"))
						&& within(d(s.get("minp")), d(s.get("maxp")), p.get("minPrice"), p.get("maxPrice"))
						&& s.get("name").toLowerCase().contains(name))
					found.add(s);
			switch (p.get("orderType")) {
			case "1":
				found.sort(Comparator.comparingLong(s -> distance(s, p)));
				break;
			case "2":
				found.sort(Comparator.comparingDouble(s -> d(s.get("minp"))));
				break;
			case "3":
				found.sort(Comparator.comparingDouble(s -> -d(s.get("minp"))));
				break;
			case "4":
				found.sort(Comparator.comparingDouble(s -> -d(s.get("star"))));
				break;
			}
			if (kind == 1)
				return page(found, p, s -> row("HotelID", s.get("id"), "TableNum", s.get("tables"), "MinPrice", s.get("minp"),
						"MaxPrice", s.get("maxp"), "HallNum", s.get("halls"), "HotelName", enc(s.get("name")),
						"Distance", "" + distance(s, p), "Image", enc(image(s)), "IsPre", flag(s, "pre"), "IsRebate", flag(s, "rebate")));
			boolean film = kind == 3;
			return page(found, p, s -> row(film ? "ShopID" : "CompanyID", s.get("id"), film ? "ShopName" : "CompanyName",
					enc(s.get("name")), "StarGrade", s.get("star"), "StyleNames", enc(styles(s)), "Distance", "" + distance(s, p),
					"IsStore", stored(userId, s) ? "1" : "0", "Image", enc(image(s)), "IsPre", flag(s, "pre"), "IsRebate", flag(s, "rebate")));
		}
		case "GetOrganList": {
			List<Map<String, String>> found = new ArrayList<>();
			for (Map<String, String> o : t("organ"))
				if (inArea(o.get("area"), p.get("areaId")))
					found.add(o);
			found.sort(Comparator.comparingLong(o -> distance(o, p)));
			return page(found, p, o -> row("OrganID", o.get("OrganID"), "OrganName", enc(o.get("OrganName")), "lat", o.get("lat"),
					"lng", o.get("lng"), "worktime", o.get("worktime"), "telephone", o.get("telephone"),
					"Address", enc(o.get("Address")), "Distance", "" + distance(o, p)));
		}
		case "GetHotelInfo":
		case "GetFilmInfo":
		case "GetCompanyInfo": {
			if (shop == null)
				return reply("101", "", null);
			Map<String, String> s = shop;
			String store = user == null ? "-1" : stored(userId, s) ? "1" : "0", comments = "" + comments(s.get("kind"), s.get("id")).size();
			String images = s.get("images"), thumbs = images.replace("sourceimg", "thumbimg");
			if (kind == 1) {
				int menus = 0;
				for (Map<String, String> menu : t("menu"))
					if (menu.get("hotelId").equals(s.get("id")))
						menus++;
				return reply("100", row("HotelID", s.get("id"), "TableNum", s.get("tables"), "MinPrice", s.get("minp"),
						"MaxPrice", s.get("maxp"), "Telephone", s.get("phone"), "Address", enc(s.get("address")), "HallNum", s.get("halls"),
						"HotelName", enc(s.get("name")), "lat", s.get("lat"), "lng", s.get("lng"), "StarGrade", s.get("star"),
						"HotelBriefIntro", enc(s.get("brief")), "MenuCount", "" + menus, "CommentCount", comments, "IsStore", store,
						"SourceImages", enc(images), "ThumbImages", enc(thumbs), "IsPre", flag(s, "pre"), "IsRebate", flag(s, "rebate")), null);
			}
			boolean film = kind == 3;
			return reply("100", row(film ? "shopID" : "CompanyID", s.get("id"), "StyleNames", enc(styles(s)), "MinPrice", s.get("minp"),
					"MaxPrice", s.get("maxp"), "TelePhone", s.get("phone"), "Address", enc(s.get("address")),
					film ? "shopName" : "CompanyName", enc(s.get("name")), "Lat", s.get("lat"), "Lng", s.get("lng"),
					"StarGrade", s.get("star"), film ? "shopBrief" : "CompanyBrief", enc(s.get("brief")), "CommentCount", comments,
					"IsStore", store, "SourceImages", enc(images), "ThumbImages", enc(thumbs), "IsPre", flag(s, "pre"),
					"IsRebate", flag(s, "rebate")), null);
		}
		case "AddHotelStore":
		case "AddFilmStore":
		case "AddCompanyStore":
			if (user == null || shop == null)
				return reply("101", "", null);
			if (!stored(userId, shop))
				t("store").add(row("userId", userId, "Type", shop.get("kind"), "KeyID", shop.get("id")));
			return reply("100", "", null);
		case "DelHotelStore":
		case "DelFilmStore":
		case "DelCompanyStore": {
			if (user == null)
				return reply("101", "", null);
			String type = "" + kind, id = p.get(KINDS[kind].toLowerCase() + "Id");
			t("store").removeIf(r -> r.get("userId").equals(userId) && r.get("Type").equals(type) && r.get("KeyID").equals(id));
			return reply("100", "", null);
		}
		case "GetUserStore": {
			List<Map<String, String>> found = new ArrayList<>();
			for (Map<String, String> r : t("store")) {
				Map<String, String> s = shop(r.get("Type"), r.get("KeyID"));
				if (r.get("userId").equals(userId) && s != null)
					found.add(s);
			}
			return page(found, p, s -> row("KeyID", s.get("id"), "KeyName", enc(s.get("name")), "TelePhone", s.get("phone"),
					"Image", enc(image(s)), "Type", s.get("kind")));
		}
		case "GetCommentList": {
			List<Map<String, String>> found = comments(p.get("type"), p.get("keyId"));
			Collections.reverse(found);
			return page(found, p, c -> row("CommentID", c.get("CommentID"), "Content", enc(c.get("Content")), "PubTime",
					c.get("PubTime"), "StarGrade", c.get("StarGrade"), "UserID", c.get("UserID"), "NickName", enc(c.get("NickName"))));
		}
		case "AddComment":
			if (user == null || shop(p.get("type"), p.get("keyId")) == null || p.get("content").trim().isEmpty())
				return reply("101", "", null);
			t("comment").add(row("CommentID", nextId("comment", "CommentID"), "type", p.get("type"), "keyId", p.get("keyId"),
					"UserID", userId, "NickName", user.get("NickName"), "Content", p.get("content"), "StarGrade", p.get("starGrade"),
					"PubTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())));
			return reply("100", "", null);
		case "GetHotelMenuList": {
			List<Map<String, String>> found = new ArrayList<>();
			for (Map<String, String> menu : t("menu"))
				if (menu.get("hotelId").equals(p.get("hotelId")))
					found.add(menu);
			return page(found, p, StandInServer::menu);
		}
		case "GetHotelMenuInfo": {
			Map<String, String> menu = find("menu", "MenuID", p.get("menuId"));
			return menu == null ? reply("101", "", null) : reply("100", menu(menu), null);
		}
		case "AddFeedBack":
			if (p.get("content").trim().isEmpty())
				return reply("101", "", null);
			t("feedback").add(row("userId", userId, "content", p.get("content")));
			return reply("100", "", null);
		case "GetAdviseList": {
			List<Map<String, String>> rows = new ArrayList<>();
			for (Map<String, String> a : t("ad"))
				rows.add(row("ID", a.get("ID"), "Title", enc(a.get("Title")), "Image", enc(a.get("Image")), "Type", a.get("Type"),
						"KeyID", a.get("KeyID")));
			return reply(rows.isEmpty() ? "101" : "100", rows, null);
		}
		case "GetAdviseByID": {
			Map<String, String> ad = find("ad", "ID", p.get("id"));
			if (ad == null || ad.get("AdviseContent").isEmpty())
				return reply("101", "", null);
			return reply("100", row("AdviseContent", enc(ad.get("AdviseContent"))), null);
		}
		case "GetVersion": {
			if (t("version").isEmpty())
				return reply("101", "", null);
			Map<String, String> v = t("version").get(0);
			return reply("100", row("EditionName", v.get("EditionName"), "EditionNum", v.get("EditionNum"), "Address",
					enc(v.get("Address"))), null);
		}
		default: // 图文详情 GetXxxDesc, 下单优惠 GetXxxPre, 下单返利 GetXxxRebate
			String html = shop == null ? "" : shop.get(m.endsWith("Desc") ? "desc" : m.endsWith("Pre") ? "pre" : "rebate");
			return html.isEmpty() ? reply("101", "", null) : reply("100", enc(html), null);
		}
	}

	private static List<Map<String, String>> t(String table) {
		return tables.computeIfAbsent(table, k -> new ArrayList<>());
	}

	private static Map<String, String> find(String table, String key, String value) {
		for (Map<String, String> row : t(table))
			if (row.get(key).equals(value))
				return row;
		return null;
	}

	private static Map<String, String> shop(String kind, String id) {
		for (Map<String, String> s : t("shop"))
			if (s.get("kind").equals(kind) && s.get("id").equals(id))
				return s;
		return null;
	}

	private static String nextId(String table, String key) {
		int max = 0;
		for (Map<String, String> row : t(table))
			max = Math.max(max, Integer.parseInt(row.get(key)));
		return "" + (max + 1);
	}

	private static Map<String, String> row(String... keysAndValues) {
		Map<String, String> row = new LinkedHashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2)
			row.put(keysAndValues[i], keysAndValues[i + 1]);
		return row;
	}

	private static Map<String, String> user(Map<String, String> u, String pwd) {
		return row("id", u.get("id"), "LoginName", u.get("LoginName"), "LoginPwd", pwd, "NickName", enc(u.get("NickName")),
				"Sex", u.get("Sex"), "TrueName", u.get("TrueName"), "UserImage", enc(u.get("UserImage")));
	}

	private static Map<String, String> menu(Map<String, String> m) {
		return row("MenuID", m.get("MenuID"), "Price", enc(m.get("Price")), "Detail", enc(m.get("Detail")), "Name", enc(m.get("Name")));
	}

	private static String names(String table, String nameKey) {
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> r : t(table)) {
			Map<String, String> copy = new LinkedHashMap<>(r);
			copy.put(nameKey, enc(r.get(nameKey)));
			rows.add(copy);
		}
		return reply(rows.isEmpty() ? "101" : "100", rows, null);
	}

	private static List<Map<String, String>> comments(String kind, String id) {
		List<Map<String, String>> found = new ArrayList<>();
		for (Map<String, String> c : t("comment"))
			if (c.get("type").equals(kind) && c.get("keyId").equals(id))
				found.add(c);
		return found;
	}

	private static boolean stored(String userId, Map<String, String> s) {
		for (Map<String, String> r : t("store"))
			if (r.get("userId").equals(userId) && r.get("Type").equals(s.get("kind")) && r.get("KeyID").equals(s.get("id")))
				return true;
		return false;
	}

	/** 风格名称, 以逗号分隔; 酒店为其类型名称 */
	private static String styles(Map<String, String> s) {
		String kind = s.get("kind");
		StringJoiner names = new StringJoiner(",");
		for (String id : s.get("type").split(",")) {
			Map<String, String> r = kind.equals("1") ? find("hoteltype", "TypeID", id)
					: find(kind.equals("2") ? "companystyle" : "filmstyle", "StyleID", id);
			if (r != null)
				names.add(r.getOrDefault("StyleName", r.get("TypeName")));
		}
		return names.toString();
	}

	/** 图片主机持有的图片: 商家的原图与缩略图、用户头像, 及 uploadimage/ 下的广告图 (上传的文件另在 files 中) */
	private static synchronized boolean held(String path) {
		List<String> names = new ArrayList<>();
		for (Map<String, String> s : t("shop"))
			for (String image : s.get("images").split(","))
				Collections.addAll(names, image, image.replace("sourceimg", "thumbimg"));
		t("user").forEach(u -> names.add(u.get("UserImage")));
		t("ad").forEach(a -> names.add("uploadimage/" + a.get("Image")));
		return names.contains(path.substring(1));
	}

	/** 列表图片 "种类|id|缩略图路径" */
	private static String image(Map<String, String> s) {
		return s.get("kind") + "|" + s.get("id") + "|" + s.get("images").split(",")[0].replace("sourceimg", "thumbimg");
	}

	private static String flag(Map<String, String> s, String text) {
		return s.get(text).isEmpty() ? "0" : "1";
	}

	/** "", "0", "-1" 表示不限 */
	private static boolean none(String id) {
		return id.isEmpty() || id.equals("0") || id.equals("-1");
	}

	/** 城市包含其下属各区 */
	private static boolean inArea(String area, String wanted) {
		Map<String, String> a = find("area", "id", area);
		return none(wanted) || area.equals(wanted) || a != null && a.get("pid").equals(wanted);
	}

	/** [low, high] 与所求区间相交; "" 或 "-1" 为不限 */
	private static boolean within(double low, double high, String min, String max) {
		return (min.isEmpty() || min.equals("-1") || high >= d(min)) && (max.isEmpty() || max.equals("-1") || low <= d(max));
	}

	private static double d(String s) {
		return Double.parseDouble(s);
	}

	/** 到请求位置的距离 (米); 位置未知时为 0 */
	private static long distance(Map<String, String> r, Map<String, String> p) {
		double lat, lng;
		try {
			lat = Math.toRadians(d(p.get("lat")));
			lng = Math.toRadians(d(p.get("lng")));
		} catch (NumberFormatException e) {
			return 0;
		}
		if (Math.abs(lat) < 1e-8 && Math.abs(lng) < 1e-8)
			return 0;
		double lat2 = Math.toRadians(d(r.get("lat"))), lng2 = Math.toRadians(d(r.get("lng")));
		double h = Math.pow(Math.sin((lat2 - lat) / 2), 2) + Math.cos(lat) * Math.cos(lat2) * Math.pow(Math.sin((lng2 - lng) / 2), 2);
		return Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
	}

	/** 第 pageIndex 页 (从 1 起), 每页 pageSize 条; 空页的 code 为 101 */
	private static String page(List<Map<String, String>> rows, Map<String, String> p, Function<Map<String, String>, Map<String, String>> toJson) {
		int size = p.get("pageSize").matches("\\d+") ? Integer.parseInt(p.get("pageSize")) : 30;
		int index = p.get("pageIndex").matches("\\d+") ? Math.max(1, Integer.parseInt(p.get("pageIndex"))) : 1;
		List<Map<String, String>> out = new ArrayList<>();
		for (int i = (index - 1) * size; i < Math.min(rows.size(), index * size); i++)
			out.add(toJson.apply(rows.get(i)));
		return reply(out.isEmpty() ? "101" : "100", out, "" + rows.size());
	}

	private static String enc(String s) {
		return URLEncoder.encode(s, UTF_8);
	}

	private static String reply(String code, Object result, String count) {
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("code", code);
		r.put("result", result);
		if (count != null)
			r.put("count", count);
		return json(r);
	}

	private static String json(Object o) {
		if (o instanceof Map || o instanceof List) {
			boolean map = o instanceof Map;
			StringJoiner j = new StringJoiner(",", map ? "{" : "[", map ? "}" : "]");
			for (Object x : map ? ((Map<?, ?>) o).entrySet() : (List<?>) o)
				j.add(map ? json(((Map.Entry<?, ?>) x).getKey()) + ":" + json(((Map.Entry<?, ?>) x).getValue()) : json(x));
			return j.toString();
		}
		StringBuilder sb = new StringBuilder("\"");
		for (char c : o.toString().toCharArray())
			sb.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
		return sb.append('"').toString();
	}
}
