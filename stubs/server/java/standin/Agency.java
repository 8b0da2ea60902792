/*
 * Stand-in for the agency's web service, written for this project (it is not the agency's code).
 * The agency's records, loaded from the data file into memory, and the look-ups the handlers share.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

class Agency {

	static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
	static final DateTimeFormatter MDY = DateTimeFormatter.ofPattern("MM/dd/yyyy");

	final JsonObject root;
	final Path folder;
	final String link;

	Agency(String dataFile, String link) throws IOException {
		Path file = Paths.get(dataFile).toAbsolutePath();
		this.folder = file.getParent();
		this.link = link;
		this.root = new Gson().fromJson(new String(Files.readAllBytes(file), StandardCharsets.UTF_8), JsonObject.class);
		LocalDate today = LocalDate.now();
		// Dates are kept in the file as day offsets, so the records stay valid on any date.
		for (JsonObject shift : all("Shifts")) {
			shift.addProperty("Date", today.plusDays(shift.get("Day").getAsLong()).toString());
			if (!shift.has("Infection")) {
				shift.addProperty("Infection", infectionFor(client(s(shift, "Client")), s(shift, "Area")));
			}
			if (!shift.has("MealBreakMins")) {
				shift.addProperty("MealBreakMins", "30");
			}
		}
		for (JsonObject sheet : all("Timesheets")) {
			sheet.addProperty("SubmitDate", today.plusDays(sheet.get("SubmitDay").getAsLong()).toString());
			JsonObject shift = find("Shifts", "Id", s(sheet, "Shift"));
			// What the member did not change on the docket is what was booked.
			String[][] same = {{"Type", "Type"}, {"Start", "Start"}, {"End", "End"}, {"Area", "Area"},
					{"Expertise", "Expertise"}, {"MealBreakMins", "MealBreakMins"}, {"Member", "Member"}};
			for (String[] pair : same) {
				if (!sheet.has(pair[0])) {
					sheet.addProperty(pair[0], s(shift, pair[1]));
				}
			}
		}
		for (JsonObject row : all("ReqRes")) {
			row.addProperty("Date", today.plusDays(row.get("Day").getAsLong()).toString());
		}
	}

	/** The text of a field, "" when it is missing or null. */
	static String s(JsonObject o, String key) {
		if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
			return "";
		}
		JsonElement e = o.get(key);
		return e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	static boolean flag(JsonObject o, String key) {
		return o != null && o.has(key) && o.get(key).isJsonPrimitive() && o.get(key).getAsBoolean();
	}

	static boolean same(String a, String b) {
		return a != null && b != null && a.trim().equalsIgnoreCase(b.trim());
	}

	static boolean blank(String a) {
		return a == null || a.trim().isEmpty();
	}

	JsonObject section(String name) {
		if (!root.has(name)) {
			root.add(name, new JsonObject());
		}
		return root.getAsJsonObject(name);
	}

	JsonArray list(String name) {
		if (!root.has(name)) {
			root.add(name, new JsonArray());
		}
		return root.getAsJsonArray(name);
	}

	List<JsonObject> all(String name) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonElement e : list(name)) {
			out.add(e.getAsJsonObject());
		}
		return out;
	}

	JsonObject find(String name, String key, String value) {
		if (blank(value)) {
			return null;
		}
		for (JsonObject o : all(name)) {
			if (same(s(o, key), value)) {
				return o;
			}
		}
		return null;
	}

	JsonObject professional(String id) {
		return find("Professionals", "ProfHId", id);
	}

	JsonObject client(String id) {
		return find("Clients", "ClientHID", id);
	}

	JsonObject member(String id) {
		return find("Members", "MemberId", id);
	}

	JsonObject shift(String id) {
		return find("Shifts", "Id", id);
	}

	JsonObject timesheet(String no) {
		return find("Timesheets", "TimeSheetNo", no);
	}

	/** The professional's link to the client (with its AuthTimeSheet and AuthMbrOnline), or null. */
	JsonObject clientLink(JsonObject prof, String clientId) {
		if (prof == null || !prof.has("Clients")) {
			return null;
		}
		for (JsonElement e : prof.getAsJsonArray("Clients")) {
			if (same(s(e.getAsJsonObject(), "ClientHID"), clientId)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	String fullName(JsonObject prof) {
		return (s(prof, "FName") + " " + s(prof, "LName")).trim();
	}

	String memberName(String memberId) {
		JsonObject m = member(memberId);
		return m == null ? "0" : s(m, "MbrName");
	}

	/** The warning a shift in this area carries: the client's own, else the area's, else " ". */
	String infectionFor(JsonObject client, String areaName) {
		if ("1".equals(s(client, "ServiceLocation"))) {
			return s(client, "Infection");
		}
		if (client != null && client.has("Areas")) {
			for (JsonElement e : client.getAsJsonArray("Areas")) {
				JsonObject area = e.getAsJsonObject();
				if (same(s(area, "CLHName"), areaName) && "1".equals(s(area, "DeliveryLocation"))) {
					return s(area, "Infection");
				}
			}
		}
		return " ";
	}

	static LocalDate date(JsonObject o) {
		return LocalDate.parse(s(o, "Date"));
	}

	static boolean past(JsonObject shift) {
		return date(shift).isBefore(LocalDate.now());
	}

	/** The shifts of a client, past or current, in date order. */
	List<JsonObject> shifts(String clientId, boolean past) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject shift : all("Shifts")) {
			if (same(s(shift, "Client"), clientId) && past(shift) == past) {
				out.add(shift);
			}
		}
		Collections.sort(out, new Comparator<JsonObject>() {
			public int compare(JsonObject a, JsonObject b) {
				int c = date(a).compareTo(date(b));
				return c != 0 ? c : s(a, "Start").compareTo(s(b, "Start"));
			}
		});
		return out;
	}

	/** The booked shifts a member has worked at the client, latest first. */
	List<JsonObject> worked(String memberId, String clientId) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject shift : shifts(clientId, true)) {
			if ("booked".equals(s(shift, "State")) && same(s(shift, "Member"), memberId)) {
				out.add(0, shift);
			}
		}
		return out;
	}

	boolean restricted(String memberId, String clientId) {
		for (JsonObject row : all("ReqRes")) {
			if (same(s(row, "Client"), clientId) && same(s(row, "MemberId"), memberId) && "RESTRICT".equals(s(row, "Type"))) {
				return true;
			}
		}
		return false;
	}

	String nextId(String name, String key, String prefix, int width) {
		long max = 0;
		for (JsonObject o : all(name)) {
			String id = s(o, key);
			if (id.startsWith(prefix)) {
				try {
					max = Math.max(max, Long.parseLong(id.substring(prefix.length())));
				} catch (NumberFormatException e) {
					// another numbering; not counted
				}
			}
		}
		return prefix + String.format(Locale.ROOT, "%0" + width + "d", max + 1);
	}

	/** A JSON array sent as text in a form field; empty when the text is not one. */
	static JsonArray array(String text) {
		try {
			JsonElement e = new Gson().fromJson(text, JsonElement.class);
			return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
		} catch (RuntimeException e) {
			return new JsonArray();
		}
	}

	/** The first object of such an array, or null. */
	static JsonObject first(String text) {
		JsonArray a = array(text);
		return a.size() > 0 && a.get(0).isJsonObject() ? a.get(0).getAsJsonObject() : null;
	}

	/** "H:m" or "HH:mm" as "HH:mm", or null when it is not a time. */
	static String time(String value) {
		try {
			String[] parts = value.trim().split(":");
			return LocalTime.of(Integer.parseInt(parts[0]), Integer.parseInt(parts[1])).toString();
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** Hours between start and end (past midnight when the end is earlier) less the meal break. */
	static String hours(String start, String end, String mealBreakMins) {
		String a = time(start);
		String b = time(end);
		if (a == null || b == null) {
			return "0.00";
		}
		int minutes = LocalTime.parse(b).toSecondOfDay() / 60 - LocalTime.parse(a).toSecondOfDay() / 60;
		if (minutes <= 0) {
			minutes += 24 * 60;
		}
		try {
			minutes -= Integer.parseInt(mealBreakMins.trim());
		} catch (NumberFormatException e) {
			// no break recorded
		}
		return String.format(Locale.ROOT, "%.2f", minutes / 60.0);
	}
}
