/*
 * Stand-in for the restaurant's server, which can't be had here. It answers the XML requests
 * that the app POSTs to /interface.aspx and serves the files it GETs (skins, data packages,
 * app packages) from a data folder. Start: java stubs/RestaurantServer.java <port> <data folder>
 * It listens on 127.0.0.1 and prints one line for each request it takes, "<opttype> <values>";
 * a request that is not well-formed XML is refused, as an XML server would.
 *
 * Data folder: merchants.txt (shopCode|shopId|loginName|md5 password|hotel|contact|phone),
 * operators.txt (shopId|name|md5 password), tables.txt (areaCode|areaName|seatId|seat state
 * text), server.properties (skinname, version), skins/<name>/ (served zipped as skins/<name>.zip),
 * packages/<name>/ (served zipped as pack/<name>.<N>.zip, N being its number of files) and apk/
 * (an app package named <version>.apk, offered to older app versions).
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class RestaurantServer {

	private static final Pattern OPTTYPE = Pattern.compile("opttype\\s*=\\s*[\"']([^\"']*)[\"']");
	private static final Pattern NODE = Pattern.compile("<node[^>]*>(.*?)</node>", Pattern.DOTALL);

	private final Path data;
	private final Properties props = new Properties();
	private final List<String[]> merchants = new ArrayList<>();

	RestaurantServer(Path data) throws IOException {
		this.data = data;
		merchants.addAll(rows("merchants.txt"));
	}

	public static void main(String[] args) throws IOException {
		RestaurantServer server = new RestaurantServer(Path.of(args[1]));
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		http.createContext("/", server::handle);
		http.start();
		System.out.println("listening on 127.0.0.1:" + http.getAddress().getPort());
	}

	private List<String[]> rows(String file) throws IOException {
		List<String[]> rows = new ArrayList<>();
		Path path = data.resolve(file);
		if (Files.exists(path)) {
			for (String line : Files.readAllLines(path)) {
				if (!line.isBlank()) {
					rows.add(line.split("\\|", -1));
				}
			}
		}
		return rows;
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		try {
			byte[] body;
			String type = "text/xml; charset=utf-8";
			if ("POST".equals(ex.getRequestMethod()) && ex.getRequestURI().getPath().endsWith("/interface.aspx")) {
				body = answer(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
						.getBytes(StandardCharsets.UTF_8);
			} else {
				body = file(ex.getRequestURI().getPath().substring(1));
				type = "application/octet-stream";
				if (body == null) {
					System.out.println("GET " + ex.getRequestURI().getPath() + " not found");
					byte[] notFound = "not found".getBytes(StandardCharsets.UTF_8);
					ex.sendResponseHeaders(404, notFound.length);
					try (OutputStream out = ex.getResponseBody()) {
						out.write(notFound);
					}
					return;
				}
				System.out.println("GET " + ex.getRequestURI().getPath());
			}
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(200, body.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		} finally {
			ex.close();
		}
	}

	/** Answers one request from what it carries and from the server's state. */
	String answer(String request) throws IOException {
		Matcher m = OPTTYPE.matcher(request);
		String opttype = m.find() ? m.group(1) : "";
		try {
			javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new org.xml.sax.InputSource(new java.io.StringReader(request)));
		} catch (Exception e) {
			System.out.println(opttype + " refused: the request is not well-formed XML");
			return refused(opttype, 1, "The request is not well-formed XML.");
		}
		List<String> v = new ArrayList<>();
		Matcher n = NODE.matcher(request);
		while (n.find()) {
			v.add(unescape(n.group(1).trim()));
		}
		System.out.println(opttype + " " + String.join("|", v));
		switch (opttype) {
		case "Add_ZC":
			if (merchant(v.get(0), null) != null) {
				return refused(opttype, 15, "The login name " + v.get(0) + " is taken.");
			}
			String code = "s" + (100 + merchants.size());
			merchants.add(new String[] { code, String.valueOf(merchants.size() + 1), v.get(0), v.get(2), v.get(4), v.get(5), v.get(7) });
			return shopCode(opttype, code);
		case "Get_ShopCode": {
			String[] shop = merchant(v.get(0), v.get(1));
			return shop == null ? refused(opttype, 16, "Login name or password is wrong.") : shopCode(opttype, shop[0]);
		}
		case "CheckCustomer":
			return checkCustomer(v);
		case "AuthorizedAccess":
			for (String[] op : rows("operators.txt")) {
				if (op[0].equals(v.get(0)) && op[1].equals(v.get(1)) && op[2].equalsIgnoreCase(v.get(2))) {
					return reply(opttype, item("result", "1") + item("errlevel", "0") + item("errmsg", ""));
				}
			}
			return refused(opttype, 16, "The operator name or password is wrong.");
		case "CheckSoftVersion": {
			String newest = newestApk();
			if (newest != null && compareVersions(newest, v.get(3)) > 0) {
				return reply(opttype, item("result", "1") + item("Version", newest) + item("url", "apk/" + newest + ".apk"));
			}
			return reply(opttype, item("result", "0"));
		}
		case "QuerySeatCategory":
			return tables(true);
		case "QuerySeatNowInfoCp":
			return tables(false);
		default: // AddFirstUInfo, AddFirstSInfo, AddUpdateLog, CrashLog: kept in the printed line
			return reply(opttype, item("result", "1"));
		}
	}

	private String checkCustomer(List<String> v) throws IOException {
		props.load(Files.newBufferedReader(data.resolve("server.properties")));
		String[] shop = merchant(v.get(1), v.get(2));
		if (shop == null || !shop[0].equals(v.get(0))) {
			return refused("CheckCustomer", 17, "Shop code, login name or password is wrong.");
		}
		String skin = props.getProperty("skinname");
		String version = props.getProperty("version");
		StringBuilder items = new StringBuilder();
		items.append(item("result", "1")).append(item("errlevel", "0")).append(item("errmsg", ""))
				.append(item("shopid", shop[1])).append(item("shopCode", shop[0])).append(item("flag", "0"))
				.append(item("style", "1")).append(item("skinname", skin)).append(item("res", "skins/" + skin + ".zip"))
				.append(item("xml", "skins/" + skin + "res.zip")).append(item("configurationXMLType", "1"))
				.append(item("Version", version));
		long size = 0;
		if (!version.equals(v.get(7))) {
			File[] packages = data.resolve("packages").toFile().listFiles();
			java.util.Arrays.sort(packages);
			for (File dir : packages) {
				byte[] zip = zip(dir.toPath());
				size += zip.length;
				items.append(item("FileName", "pack/" + dir.getName() + "." + count(dir.toPath()) + ".zip"));
			}
		}
		items.append(item("AllfileSize", String.valueOf(size)));
		return reply("CheckCustomer", items.toString());
	}

	private String tables(boolean areas) throws IOException {
		StringBuilder nodes = new StringBuilder();
		List<String> codes = new ArrayList<>();
		for (String[] t : rows("tables.txt")) {
			if (areas && !codes.contains(t[0])) {
				codes.add(t[0]);
				StringBuilder ids = new StringBuilder();
				for (String[] s : rows("tables.txt")) {
					if (s[0].equals(t[0])) {
						ids.append(ids.length() > 0 ? "," : "").append(s[2]);
					}
				}
				nodes.append("<node name=\"area\">").append(item("catecode", t[0])).append(item("catename", t[1]))
						.append(item("ids", ids.toString())).append("</node>");
			} else if (!areas) {
				nodes.append("<node name=\"seat\">").append(item("_ID", t[2])).append(item("Column1", t[3])).append("</node>");
			}
		}
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><rootname opttype=\"" + (areas ? "QuerySeatCategory" : "QuerySeatNowInfoCp")
				+ "\">" + nodes + "</rootname>";
	}

	private String[] merchant(String loginName, String md5) {
		for (String[] shop : merchants) {
			if (shop[2].equals(loginName) && (md5 == null || shop[3].equalsIgnoreCase(md5))) {
				return shop;
			}
		}
		return null;
	}

	private String newestApk() {
		String newest = null;
		File[] files = data.resolve("apk").toFile().listFiles();
		for (File f : files == null ? new File[0] : files) {
			String version = f.getName().replaceAll("\\.apk$", "");
			if (f.getName().endsWith(".apk") && (newest == null || compareVersions(version, newest) > 0)) {
				newest = version;
			}
		}
		return newest;
	}

	private static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	/** A file of the data folder; skins/<name>.zip and pack/<name>.<N>.zip are zipped from their folders. */
	private byte[] file(String path) throws IOException {
		Matcher skin = Pattern.compile("skins/([^/.]+)\\.zip").matcher(path);
		Matcher pack = Pattern.compile("pack/([^/.]+)\\.(\\d+)\\.zip").matcher(path);
		Path folder = skin.matches() ? data.resolve("skins").resolve(skin.group(1))
				: pack.matches() ? data.resolve("packages").resolve(pack.group(1)) : null;
		if (folder != null) {
			return Files.isDirectory(folder) ? zip(folder) : null;
		}
		Path file = data.resolve(path).normalize();
		return file.startsWith(data) && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
	}

	private static long count(Path folder) throws IOException {
		try (Stream<Path> files = Files.walk(folder)) {
			return files.filter(Files::isRegularFile).count();
		}
	}

	private static byte[] zip(Path folder) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes); Stream<Path> files = Files.walk(folder)) {
			for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile).sorted()::iterator) {
				zip.putNextEntry(new ZipEntry(folder.relativize(f).toString().replace(File.separatorChar, '/')));
				zip.write(Files.readAllBytes(f));
				zip.closeEntry();
			}
		}
		return bytes.toByteArray();
	}

	private static String shopCode(String opttype, String code) {
		return reply(opttype, item("result", "1") + item("errlevel", "0") + item("errmsg", "") + item("ShopCode", code));
	}

	private static String refused(String opttype, int level, String msg) {
		return reply(opttype, item("result", "0") + item("errlevel", String.valueOf(level)) + item("errmsg", msg));
	}

	/** Every element carries a first attribute, all items stand in one node, and "result" is named so too. */
	private static String reply(String opttype, String items) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><rootname opttype=\"" + opttype + "\"><node name=\"info\">" + items
				+ "</node></rootname>";
	}

	private static String item(String key, String value) {
		String tag = key.equals("result") ? "result" : "items";
		return "<" + tag + " key=\"" + key + "\">" + escape(value) + "</" + tag + ">";
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static String unescape(String s) {
		return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&");
	}
}
