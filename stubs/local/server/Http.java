// Part of the loopback stand-in servers for b/cloud (DDNS, push and device HTTP): small request/response
// helpers shared by them.
package local.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Http {
	private static final Pattern ATTRIBUTE = Pattern.compile("([\\w:]+)\\s*=\\s*\"([^\"]*)\"");

	private Http() {
	}

	static String body(HttpExchange exchange) throws IOException {
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		in.close();
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	static void reply(HttpExchange exchange, int status, String contentType, String text) throws IOException {
		byte[] data = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		OutputStream out = exchange.getResponseBody();
		out.write(data);
		out.close();
	}

	/** The attributes of the first <element ...> in the XML text, or null when there is none. */
	static Map<String, String> xmlAttributes(String xml, String element) {
		Matcher tag = Pattern.compile("<" + element + "(\\s[^>]*)?>").matcher(xml == null ? "" : xml);
		if (!tag.find()) {
			return null;
		}
		Map<String, String> attributes = new HashMap<String, String>();
		if (tag.group(1) != null) {
			Matcher m = ATTRIBUTE.matcher(tag.group(1));
			while (m.find()) {
				attributes.put(m.group(1), m.group(2));
			}
		}
		return attributes;
	}

	/** The text of the first <element>text</element>, or null when there is none. */
	static String xmlText(String xml, String element) {
		Matcher m = Pattern.compile("<" + element + ">([^<]*)</" + element + ">").matcher(xml == null ? "" : xml);
		return m.find() ? m.group(1) : null;
	}

	/** Parameters of an application/x-www-form-urlencoded body. */
	static Map<String, String> formParams(String body) {
		Map<String, String> params = new HashMap<String, String>();
		if (body == null) {
			return params;
		}
		for (String pair : body.split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			try {
				params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
			} catch (UnsupportedEncodingException | IllegalArgumentException e) {
				params.put(key, value);
			}
		}
		return params;
	}
}
