// Registration server stand-in: answers the applet's GET requests on millevt.dll and Millmoon.dll
// from a small data file, keeping its changes in memory while it runs. Each line of the file is
// "activity <key> <capacity> <name>", "attendance <person> <activity>" or
// "login <login> <registrant> <auto insert mode 0 or 1>".
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RegistrationServer {
	final Map<String, String[]> activities = new LinkedHashMap<>(); // key: name, capacity
	final List<String> attendance = new ArrayList<>(); // "person activity"
	final Map<String, String> registrant = new HashMap<>();
	final Map<String, String> autoInsertMode = new HashMap<>();
	final Map<String, String> lastKey = new HashMap<>();
	final HttpServer server;

	public RegistrationServer(int port, String dataFile) throws IOException {
		for (String line : Files.readAllLines(Paths.get(dataFile))) {
			String[] f = line.trim().split("\\s+", 4);
			if (f[0].equals("activity"))
				activities.put(f[1], new String[] {f[3], f[2]});
			else if (f[0].equals("attendance"))
				attendance.add(f[1] + " " + f[2]);
			else if (f[0].equals("login")) {
				registrant.put(f[1], f[2]);
				autoInsertMode.put(f[1], f[3]);
			}
		}
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}
	public static void main(String[] args) throws IOException {
		RegistrationServer s = new RegistrationServer(Integer.parseInt(args[0]), args[1]);
		System.out.println("Registration server stand-in on port " + s.server.getAddress().getPort());
	}

	// The query is the function's name, then '?', then its parameters.
	void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getRawPath();
		String query = exchange.getRequestURI().getRawQuery();
		int q = query.indexOf('?');
		Map<String, String> p = new HashMap<>();
		for (String param : query.substring(q + 1).split("&")) {
			int i = param.indexOf('=');
			p.put(param.substring(0, i), param.substring(i + 1));
		}
		String reply = reply(path.substring(path.lastIndexOf('/') + 1) + "?" + query.substring(0, q), p);
		byte[] body = reply == null ? new byte[0] : reply.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
	synchronized String reply(String function, Map<String, String> p) {
		if (function.equals("Millmoon.dll?CheckData"))
			return Integer.toString(placesLeft(p.get("Data")));
		if (!function.equals("millevt.dll?GenEventFun"))
			return null;
		String login = p.get("gfLogin"), arg1 = p.get("gfArg1"), arg2 = p.get("gfArg2");
		if (!registrant.containsKey(login))
			return "*Unknown login " + login;
		switch (p.get("gfMode")) {
			case "2":
				StringBuilder list = new StringBuilder();
				activities.forEach((key, activity) -> list.append(activity[0]).append('<').append(key).append('\n'));
				return list.toString();
			case "4":
				return attendance.contains(arg1 + " " + arg2) ? arg2 : "";
			case "5":
				return autoInsertMode.get(login);
			case "6":
				autoInsertMode.put(login, arg1);
				return "";
			case "7":
				String activity = arg2, person = registrant.get(login);
				if (arg1.equals("155")) {
					activity = arg2.substring(0, arg2.indexOf("--"));
					person = arg2.substring(arg2.indexOf("--") + 2);
				}
				if (placesLeft(activity) <= 0)
					return "*Activity " + activity + " is unknown or has no place left.";
				attendance.add(person + " " + activity);
				lastKey.put(login, person);
				return "";
			case "12":
				return lastKey.getOrDefault(login, registrant.get(login));
		}
		return null;
	}
	// Its capacity less its attendance rows; an unknown activity has none.
	int placesLeft(String activity) {
		if (!activities.containsKey(activity))
			return 0;
		int places = Integer.parseInt(activities.get(activity)[1]);
		for (String row : attendance)
			if (row.endsWith(" " + activity))
				places--;
		return places;
	}
}
