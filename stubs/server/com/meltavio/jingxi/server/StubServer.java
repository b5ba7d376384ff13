// 替身：代替应用自己的服务器（jingxi_server_1.1），供测试和启动器使用，数据都在内存里。
package com.meltavio.jingxi.server;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.conscrypt.Conscrypt;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * 应用服务器的替身（测试和启动器用）：API 在 8080 端口 /jingxi_server_1.1（HTTPS，证书在 stub.keystore，构建时由 keytool 生成），图片在 8180 端口 /58image/...，数据都在内存里（见 Api）。
 */
public class StubServer {

	static final String CONTEXT = "/jingxi_server_1.1/";
	private static boolean started;

	/** 启动两个端口，每个 JVM 只启动一次，线程都是守护线程 */
	public static synchronized void start() {
		if (started) {
			return;
		}
		try {
			final HttpsServer api = HttpsServer.create(new InetSocketAddress(8080), 0);
			api.setHttpsConfigurator(new HttpsConfigurator(tls()));
			api.createContext(CONTEXT, StubServer::api);
			final HttpServer img = HttpServer.create(new InetSocketAddress(8180), 0);
			img.createContext("/58image/", StubServer::picture);
			// 服务器的线程继承启动它的线程的守护属性
			Thread t = new Thread(() -> {
				api.start();
				img.start();
			});
			t.setDaemon(true);
			t.start();
			t.join();
		} catch (IOException | InterruptedException | GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
		started = true;
	}

	/** 用 stub.keystore（默认 target/stub-server.p12，口令 changeit）里的密钥和证书做 TLS；有 Conscrypt 就用它（Robolectric 把它排在最前后，JDK 自己的 TLS 初始化不了） */
	private static SSLContext tls() throws IOException, GeneralSecurityException {
		char[] pass = "changeit".toCharArray();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(System.getProperty("stub.keystore", "target/stub-server.p12"))) {
			ks.load(in, pass);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pass);
		SSLContext tls = Conscrypt.isAvailable() ? SSLContext.getInstance("TLS", Conscrypt.newProvider()) : SSLContext.getInstance("TLS");
		tls.init(kmf.getKeyManagers(), null, null);
		return tls;
	}

	/** 某个手机号最后收到的验证码 */
	public static String lastCode(String mobile) {
		synchronized (Api.class) {
			return Api.codes.get(mobile);
		}
	}

	/** 清空所有数据 */
	public static void reset() {
		synchronized (Api.class) {
			Api.reset();
		}
	}

	public static void main(String[] args) throws InterruptedException {
		start();
		System.out.println("stub server: https://localhost:8080" + CONTEXT + " , pictures on :8180/58image/");
		Thread.currentThread().join();
	}

	private static void api(HttpExchange ex) throws IOException {
		try {
			Map<String, String> p = new HashMap<String, String>();
			Map<String, byte[]> files = new HashMap<String, byte[]>();
			form(ex.getRequestURI().getRawQuery(), p);
			byte[] body = ex.getRequestBody().readAllBytes();
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/")) {
				multipart(body, type, p, files);
			} else {
				form(new String(body, StandardCharsets.ISO_8859_1), p);
			}
			String path = ex.getRequestURI().getPath().substring(CONTEXT.length());
			JSONObject answer;
			synchronized (Api.class) {
				answer = Api.call(path, p, files);
			}
			if (answer == null) {
				send(ex, 404, "text/plain", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 200, "application/json;charset=UTF-8", answer.toJSONString().getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void picture(HttpExchange ex) throws IOException {
		byte[] data;
		synchronized (Api.class) {
			data = Api.pictures.get(ex.getRequestURI().getPath());
		}
		if (data == null) {
			send(ex, 404, "text/plain", "no picture".getBytes(StandardCharsets.UTF_8));
		} else {
			send(ex, 200, "image/jpeg", data);
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
		OutputStream os = ex.getResponseBody();
		os.write(data);
		os.close();
	}

	/** a=1&b=2 形式的参数 */
	private static void form(String s, Map<String, String> p) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			String k = i < 0 ? kv : kv.substring(0, i);
			String v = i < 0 ? "" : kv.substring(i + 1);
			p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)");

	/** multipart/form-data：文本字段放进 p，文件放进 files（按字段名） */
	private static void multipart(byte[] body, String type, Map<String, String> p, Map<String, byte[]> files) {
		Matcher m = BOUNDARY.matcher(type);
		if (!m.find()) {
			return;
		}
		// ISO-8859-1 一个字节对应一个字符，切分后还原成原来的字节
		String all = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : all.split(Pattern.quote("--" + m.group(1)))) {
			int h = part.indexOf("\r\n\r\n");
			if (h < 0) {
				continue;
			}
			String head = part.substring(0, h);
			String value = part.substring(h + 4);
			if (value.endsWith("\r\n")) {
				value = value.substring(0, value.length() - 2);
			}
			String name = attr(head, "name");
			byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
			if (name == null) {
				continue;
			}
			if (attr(head, "filename") != null) {
				files.put(name, bytes);
			} else {
				p.put(name, new String(bytes, StandardCharsets.UTF_8));
			}
		}
	}

	private static String attr(String head, String key) {
		Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}
}
