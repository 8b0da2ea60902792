/*
 * Stand-in for the agency's web service, written for this project (it is not the agency's code).
 * A small HTTP server on 127.0.0.1 that answers the app's calls from the records in the data file:
 * {link}/{CommonWS.svc|ProfessionalsWS.svc|MembersWS.svc}/{Method}/{params...}, every answer HTTP 200
 * with a JSON array holding one object, as the app reads it.
 */
package standin;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AgencyServer {

	private final HttpServer server;
	private final Agency agency;
	private final Handlers handlers;
	private final ShiftHandlers shiftHandlers;

	private AgencyServer(HttpServer server, String dataFile) throws IOException {
		this.server = server;
		this.agency = new Agency(dataFile, "http://127.0.0.1:" + server.getAddress().getPort());
		this.handlers = new Handlers(agency);
		this.shiftHandlers = new ShiftHandlers(agency);
	}

	/** Starts a server on the port (0 = a free one) with the data file loaded fresh into memory. */
	public static AgencyServer start(int port, String dataFile) {
		try {
			HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
			final AgencyServer stand = new AgencyServer(http, dataFile);
			http.createContext("/", new HttpHandler() {
				public void handle(HttpExchange exchange) throws IOException {
					stand.serve(exchange);
				}
			});
			http.start();
			return stand;
		} catch (IOException e) {
			throw new IllegalStateException("stand-in server could not start: " + e.getMessage(), e);
		}
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** The service link the app is given (AppServiceLink); it does not end in '/'. */
	public String link() {
		return "http://127.0.0.1:" + port();
	}

	public void stop() {
		server.stop(0);
	}

	/** args: [port [dataFile]]; defaults 8099 and stubs/server/agency.json. */
	public static void main(String[] args) {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
		String dataFile = args.length > 1 ? args[1] : "stubs/server/agency.json";
		AgencyServer stand = start(port, dataFile);
		System.out.println(stand.link());
	}

	/** One call as the handlers see it: service, method, decoded path parameters and form fields. */
	static class Call {
		final String service;
		final String method;
		final List<String> params;
		final Map<String, String> form;

		Call(String service, String method, List<String> params, Map<String, String> form) {
			this.service = service;
			this.method = method;
			this.params = params;
			this.form = form;
		}

		String key() {
			return (service + "/" + method).toLowerCase(Locale.ROOT);
		}

		String param(int i) {
			return i < params.size() ? params.get(i) : "";
		}

		/** A form field by name, in any case; "" when it was not sent. */
		String field(String name) {
			String value = form.get(name.toLowerCase(Locale.ROOT));
			return value == null ? "" : value;
		}
	}

	static JsonObject answer(String status, String message) {
		JsonObject o = new JsonObject();
		o.addProperty("Status", status);
		o.addProperty("Message", message);
		return o;
	}

	private void serve(HttpExchange exchange) throws IOException {
		try {
			// A request through a proxy names the whole URI; only its path counts.
			String rawPath = exchange.getRequestURI().getRawPath();
			byte[] body = readAll(exchange.getRequestBody());
			String[] segments = rawPath == null ? new String[0] : rawPath.split("/", -1);
			int svc = -1;
			for (int i = 0; i < segments.length; i++) {
				if (segments[i].toLowerCase(Locale.ROOT).endsWith(".svc")) {
					svc = i;
					break;
				}
			}
			if (svc < 0 && rawPath != null && rawPath.toLowerCase(Locale.ROOT).startsWith("/dockets/")) {
				serveDocket(exchange, decode(segments[segments.length - 1]));
				return;
			}
			List<String> params = new ArrayList<String>();
			for (int i = svc + 2; svc >= 0 && i < segments.length; i++) {
				params.add(decode(segments[i]));
			}
			while (!params.isEmpty() && params.get(params.size() - 1).isEmpty()) {
				params.remove(params.size() - 1);
			}
			String service = svc >= 0 ? decode(segments[svc]) : "";
			String method = svc >= 0 && svc + 1 < segments.length ? decode(segments[svc + 1]) : "";
			Call call = new Call(service, method, params, form(body, exchange.getRequestHeaders().getFirst("Content-Type")));
			JsonObject out;
			synchronized (agency) {
				JsonObject maintenance = agency.section("Maintenance");
				if (Agency.flag(maintenance, "On")) {
					out = answer("-999", Agency.s(maintenance, "Message"));
				} else {
					out = handlers.handle(call);
					if (out == null) {
						out = shiftHandlers.handle(call);
					}
					if (out == null) {
						out = answer("-1", "Unknown method " + service + "/" + method);
					}
				}
			}
			JsonArray envelope = new JsonArray();
			envelope.add(out);
			byte[] bytes = new GsonBuilder().disableHtmlEscaping().create().toJson(envelope).getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			exchange.sendResponseHeaders(200, bytes.length);
			OutputStream os = exchange.getResponseBody();
			os.write(bytes);
			os.close();
		} finally {
			exchange.close();
		}
	}

	/** The docket photo of a timesheet: the placeholder image beside the data file. */
	private void serveDocket(HttpExchange exchange, String name) throws IOException {
		String no = name.toLowerCase(Locale.ROOT).endsWith(".png") ? name.substring(0, name.length() - 4) : name;
		Path image = agency.folder.resolve("docket.png");
		boolean known;
		synchronized (agency) {
			known = agency.timesheet(no) != null;
		}
		if (!known || !Files.isRegularFile(image)) {
			exchange.sendResponseHeaders(404, -1);
			return;
		}
		byte[] bytes = Files.readAllBytes(image);
		exchange.getResponseHeaders().set("Content-Type", "image/png");
		if ("HEAD".equalsIgnoreCase(exchange.getRequestMethod())) {
			exchange.sendResponseHeaders(200, -1);
			return;
		}
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream os = exchange.getResponseBody();
		os.write(bytes);
		os.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/** Percent-decoding of one path segment ('+' stays '+'). */
	static String decode(String segment) {
		try {
			return URLDecoder.decode(segment.replace("+", "%2B"), "UTF-8");
		} catch (UnsupportedEncodingException | IllegalArgumentException e) {
			return segment;
		}
	}

	/** Form fields by lower-cased name; the charset the body names, else UTF-8; '+' is a space. */
	static Map<String, String> form(byte[] body, String contentType) {
		Map<String, String> fields = new HashMap<String, String>();
		if (body.length == 0 || (contentType != null && !contentType.toLowerCase(Locale.ROOT).contains("x-www-form-urlencoded"))) {
			return fields;
		}
		String charset = "UTF-8";
		if (contentType != null) {
			for (String part : contentType.split(";")) {
				String p = part.trim();
				if (p.toLowerCase(Locale.ROOT).startsWith("charset=")) {
					charset = p.substring(8).replace("\"", "").trim();
				}
			}
		}
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String pair : text.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			try {
				fields.put(URLDecoder.decode(name, charset).trim().toLowerCase(Locale.ROOT), URLDecoder.decode(value, charset));
			} catch (UnsupportedEncodingException | IllegalArgumentException e) {
				fields.put(name.toLowerCase(Locale.ROOT), value);
			}
		}
		return fields;
	}
}
