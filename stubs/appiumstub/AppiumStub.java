/*
 * A plain stand-in for an Appium server with an Android device, for the tests and the README example.
 * It is not Appium: it answers, over the JSON wire protocol, only the commands that CommonFunctions and
 * its callers send, against an app description (an XML file) instead of a device. Every command is
 * printed as one line (method, path, body) and kept in the list commands.
 */
package appiumstub;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AppiumStub {

	public final List<String> commands = Collections.synchronizedList(new ArrayList<String>());
	private final List<Document> screens = new ArrayList<Document>();
	private final List<Element> elements = new ArrayList<Element>();
	private final int width, height;
	private final HttpServer server;
	private int showing;

	/**
	 * Reads the app description: its root carries the window's width and height, its children are the
	 * screens in navigation order, the home screen first and the one showing at start last.
	 */
	public AppiumStub(File app, int port) throws Exception {
		DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		Element root = builder.parse(app).getDocumentElement();
		width = Integer.parseInt(root.getAttribute("width"));
		height = Integer.parseInt(root.getAttribute("height"));
		for (Node node = root.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				Document screen = builder.newDocument();
				screen.appendChild(screen.importNode(node, true));
				screens.add(screen);
			}
		}
		showing = screens.size() - 1;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/wd/hub/", this::handle);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String method = exchange.getRequestMethod();
		String path = exchange.getRequestURI().getPath();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String line = method + " " + path + " " + body;
		System.out.println(line);
		commands.add(line);
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		// Every session is s1, whereas Appium gives each session its own id.
		answer.put("sessionId", "s1");
		answer.put("status", 0);
		try {
			JsonObject json = body.isEmpty() ? new JsonObject() : new JsonParser().parse(body).getAsJsonObject();
			answer.put("value", answer(method, path, json));
		} catch (Failure f) {
			answer.put("status", f.status);
			answer.put("value", Collections.singletonMap("message", f.getMessage()));
		} catch (Exception e) {
			answer.put("status", 13);
			answer.put("value", Collections.singletonMap("message", e.toString()));
		}
		byte[] out = new GsonBuilder().serializeNulls().create().toJson(answer).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, out.length);
		exchange.getResponseBody().write(out);
		exchange.close();
	}

	private synchronized Object answer(String method, String path, JsonObject body) throws Exception {
		// "/wd/hub/session/s1/element/3/text" becomes "GET element/text" with the element id 3.
		List<String> parts = new ArrayList<String>(Arrays.asList(path.split("/")));
		String id = parts.size() > 7 && parts.get(5).equals("element") ? parts.remove(6) : null;
		String command = method + " " + String.join("/", parts.subList(Math.min(5, parts.size()), parts.size()));
		switch (command) {
		case "POST ":
			// Echoes the capabilities without starting any app, unlike Appium, which launches the
			// app they name.
			return body.get("desiredCapabilities");
		case "POST element/click":
			element(id);
			return null;
		case "DELETE ":
		// These do nothing here, unlike Appium, which runs the script, moves the pointer or
		// performs the touches on the device.
		case "POST execute":
		case "POST moveto":
		case "POST touch/perform":
			return null;
		case "GET window/current/size":
			Map<String, Integer> size = new LinkedHashMap<String, Integer>();
			size.put("width", width);
			size.put("height", height);
			return size;
		case "POST back":
			showing = Math.max(0, showing - 1);
			return null;
		case "POST element":
			List<Map<String, String>> found = find(body);
			if (found.isEmpty()) {
				throw new Failure(7, "No element on this screen matches " + body);
			}
			return found.get(0);
		case "POST elements":
			return find(body);
		case "GET element/displayed":
			return !"false".equals(element(id).getAttribute("displayed"));
		case "GET element/text":
			return element(id).getAttribute("text");
		case "POST element/clear":
			element(id).setAttribute("text", "");
			return null;
		case "POST element/value":
			StringBuilder text = new StringBuilder(element(id).getAttribute("text"));
			for (JsonElement keys : body.getAsJsonArray("value")) {
				text.append(keys.getAsString());
			}
			element(id).setAttribute("text", text.toString());
			return null;
		default:
			throw new Failure(9, "Unknown command " + command);
		}
	}

	/** Evaluates the XPath on the screen now showing; each node found gets an element id. */
	private List<Map<String, String>> find(JsonObject body) throws Exception {
		// Only XPath finds are served, whereas Appium also finds by id, class name and
		// accessibility id.
		if (!"xpath".equals(body.get("using").getAsString())) {
			throw new Failure(9, "Only xpath finds are served");
		}
		NodeList nodes = (NodeList) XPathFactory.newInstance().newXPath()
				.evaluate(body.get("value").getAsString(), screens.get(showing), XPathConstants.NODESET);
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		for (int i = 0; i < nodes.getLength(); i++) {
			elements.add((Element) nodes.item(i));
			found.add(Collections.singletonMap("ELEMENT", String.valueOf(elements.size() - 1)));
		}
		return found;
	}

	private Element element(String id) {
		Element element = elements.get(Integer.parseInt(id));
		if (element.getOwnerDocument() != screens.get(showing)) {
			throw new Failure(10, "Element " + id + " is not on the screen now showing");
		}
		return element;
	}

	private static class Failure extends RuntimeException {
		final int status;

		Failure(int status, String message) {
			super(message);
			this.status = status;
		}
	}

	/** Starts the stand-in on the app description given (stubs/app.xml by default) and the port of appium.port. */
	public static void main(String[] args) throws Exception {
		AppiumStub stub = new AppiumStub(new File(args.length > 0 ? args[0] : "stubs/app.xml"),
				Integer.getInteger("appium.port", 4723));
		System.out.println("Appium stand-in listening on http://127.0.0.1:" + stub.getPort() + "/wd/hub");
	}
}
