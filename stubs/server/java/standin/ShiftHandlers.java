/*
 * Stand-in for the agency's web service, written for this project (it is not the agency's code).
 * Orders, bookings, history, timesheets and requests/restrictions, worked on the records in memory.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static standin.Agency.DMY;
import static standin.Agency.MDY;
import static standin.Agency.blank;
import static standin.Agency.s;
import static standin.Agency.same;
import static standin.AgencyServer.answer;
import static standin.Handlers.one;
import static standin.Handlers.row;

class ShiftHandlers {

	/** Booking list codes 1-4. */
	private static final String[] STATES = {"action", "processing", "booked", "cancelled"};
	private static final String LOCKED = "This shift has been locked by Agency. Please try later.";
	private static final String MOVED = "This shift has been updated by the agency. Please refresh the list.";

	private final Agency agency;

	ShiftHandlers(Agency agency) {
		this.agency = agency;
	}

	/** The answer to the call, or null when it is not one of these methods. */
	JsonObject handle(AgencyServer.Call c) {
		switch (c.key()) {
			case "professionalsws.svc/getbookingdetails":
				return getBookingDetails(c);
			case "professionalsws.svc/preparembrshift":
				return prepareMemberShift(c);
			case "professionalsws.svc/addnewshift":
				return addNewShift(c);
			case "professionalsws.svc/appprofshiftcount":
				return shiftCount(c);
			case "professionalsws.svc/appprofshiftcountdetails":
				return shiftList(c);
			case "professionalsws.svc/appprofshiftactiondetails":
				return shiftDetail(c.param(0), c.param(2), "action", "ActinDetails");
			case "professionalsws.svc/appprofshiftbookeddetails":
				// with a member: {shift}/{member}/{client}; without: {shift}/{client}
				return shiftDetail(c.param(0), c.params.size() > 2 ? c.param(2) : c.param(1), "booked", "BookedDetails");
			case "professionalsws.svc/appprofshiftprocessdetails":
				return shiftDetail(c.param(0), c.param(1), "processing", "ProcessDetails");
			case "professionalsws.svc/appprofshiftcanceldetails":
				return shiftDetail(c.param(0), c.param(1), "cancelled", "CancelDetails");
			case "professionalsws.svc/appprofupdateactionshift":
				return shiftAction(c.param(0), c.param(1), c.param(2), c.param(3), "action", "booked", "2");
			case "professionalsws.svc/appprofrejectpersonell":
				return shiftAction(c.param(0), c.param(1), c.param(2), c.param(3), "action", "processing", "7");
			case "professionalsws.svc/appprofconfirmbookedshift":
				return shiftAction(c.param(0), c.param(1), c.param(2), c.param(3), "action", "cancelled", "4");
			case "professionalsws.svc/appprofupdatebookedshift":
				return shiftAction(c.param(0), c.param(1), c.param(2), c.param(3), "booked", "cancelled", "4");
			case "professionalsws.svc/appprofupdateprocessshift":
				return shiftAction(c.param(0), null, null, c.param(1), "processing", "cancelled", "4");
			case "professionalsws.svc/appprofupdatecancelshift":
				return shiftAction(c.param(0), null, c.param(1), c.param(2), "cancelled", "processing", "7");
			case "professionalsws.svc/getmemberdetails":
				return memberDetails(c);
			case "professionalsws.svc/gethdrbookinghistory":
				return historyCount(c);
			case "professionalsws.svc/getdtlbookinghistory":
				return historyList(c);
			case "professionalsws.svc/getsdtlbookinghistory":
				return historyDetail(c);
			case "professionalsws.svc/appprofpendingtimesheet":
				return pendingTimesheets(c);
			case "professionalsws.svc/appprofpendingtimesheetdetail":
				return timesheetDetail(c);
			case "professionalsws.svc/appprofapprovedtimesheetdetail":
				return decideTimesheet(c, "approved");
			case "professionalsws.svc/appprofincorrecttimesheetsubmission":
				return decideTimesheet(c, "disputed");
			case "professionalsws.svc/sendmailfortimesheetauthorization":
				return requestAuthorisation(c);
			case "professionalsws.svc/getclientreqres":
				return getRequests(c);
			case "professionalsws.svc/saveclientreqres":
				return saveRequest(c);
			case "professionalsws.svc/deletereqres":
				return deleteRequest(c);
			default:
				return null;
		}
	}

	private static String dmy(JsonObject o) {
		return Agency.date(o).format(DMY);
	}

	private JsonObject unknownClient() {
		return answer("-1", "Unknown client.");
	}

	// ---- Orders

	private JsonObject getBookingDetails(AgencyServer.Call c) {
		JsonObject client = agency.client(c.param(0));
		if (client == null) {
			return unknownClient();
		}
		JsonArray qual = new JsonArray();
		for (JsonElement q : client.getAsJsonArray("Qual")) {
			qual.add(row("QualID", q.getAsString()));
		}
		JsonObject out = answer("0", "OK");
		out.addProperty("Qual", qual.toString());
		out.addProperty("Expt", client.getAsJsonArray("Expertise").toString());
		out.addProperty("DelLoc", client.getAsJsonArray("Areas").toString());
		out.addProperty("AlocShift", client.getAsJsonArray("ShiftTypes").toString());
		out.addProperty("BookingOdrNo", one(row("OdrNoRequired", s(client, "OdrNoRequired"))).toString());
		return out;
	}

	/** True when the member already works a shift (not cancelled) on that day. */
	private boolean busy(String memberId, LocalDate day) {
		for (JsonObject shift : agency.all("Shifts")) {
			if (same(s(shift, "Member"), memberId) && !"cancelled".equals(s(shift, "State")) && Agency.date(shift).equals(day)) {
				return true;
			}
		}
		return false;
	}

	private String beenBefore(String memberId, String clientId) {
		List<JsonObject> worked = agency.worked(memberId, clientId);
		if (worked.isEmpty()) {
			return "Not worked here before";
		}
		return "Worked here " + worked.size() + (worked.size() == 1 ? " time" : " times") + ", last on " + dmy(worked.get(0));
	}

	private static LocalDate mdy(String text) {
		try {
			return LocalDate.parse(text.trim(), MDY);
		} catch (DateTimeParseException e) {
			return null;
		}
	}

	private JsonObject prepareMemberShift(AgencyServer.Call c) {
		JsonObject d = Agency.first(c.field("ShiftDtl"));
		JsonObject client = d == null ? null : agency.client(s(d, "ShiftCltCode"));
		if (client == null) {
			return unknownClient();
		}
		LocalDate day = mdy(s(d, "CasualDate"));
		if (day == null) {
			return answer("-2", "Please choose the shift date.");
		}
		List<JsonObject> members = new ArrayList<JsonObject>();
		for (JsonObject m : agency.all("Members")) {
			String id = s(m, "MemberId");
			if ((blank(s(d, "ShiftQual")) || same(s(m, "Qualification"), s(d, "ShiftQual")))
					&& !agency.restricted(id, s(client, "ClientHID")) && !busy(id, day)) {
				members.add(m);
			}
		}
		sortByName(members, "MbrName");
		JsonArray rows = new JsonArray();
		for (JsonObject m : members) {
			rows.add(row("MbrName", s(m, "MbrName"), "MemberId", s(m, "MemberId"),
					"Beenb4", beenBefore(s(m, "MemberId"), s(client, "ClientHID"))));
		}
		JsonObject out = answer("0", "OK");
		out.addProperty("MbrShifts", rows.toString());
		return out;
	}

	private static void sortByName(List<JsonObject> list, final String key) {
		Collections.sort(list, new Comparator<JsonObject>() {
			public int compare(JsonObject a, JsonObject b) {
				return s(a, key).compareToIgnoreCase(s(b, key));
			}
		});
	}

	private JsonObject addNewShift(AgencyServer.Call c) {
		JsonObject d = Agency.first(c.field("ShiftDtl"));
		if (d == null) {
			return answer("-2", "The shift details are missing.");
		}
		JsonObject client = agency.client(s(d, "ShiftCltCode"));
		if (client == null) {
			return unknownClient();
		}
		String clientId = s(client, "ClientHID");
		JsonObject link = agency.clientLink(agency.professional(s(d, "ShiftProfCode")), clientId);
		if (link == null) {
			return answer("-1", "You are not linked to this client.");
		}
		String start = Agency.time(s(d, "stTime"));
		String end = Agency.time(s(d, "EnTime"));
		if (blank(s(d, "ShiftCode")) || blank(s(d, "ShiftQual")) || start == null || end == null) {
			return answer("-2", "Please choose the shift type, qualification, start and end time.");
		}
		if ("1".equals(s(client, "OdrNoRequired")) && blank(s(d, "ShiftOrd"))) {
			return answer("-2", "An order number is required for this client.");
		}
		List<LocalDate> days = new ArrayList<LocalDate>();
		for (JsonElement e : Agency.array(c.field("ShiftDates"))) {
			LocalDate day = e.isJsonObject() ? mdy(s(e.getAsJsonObject(), "CasualDate")) : null;
			if (day == null) {
				return answer("-2", "A shift date is not valid.");
			}
			if (day.isBefore(LocalDate.now())) {
				return answer("-3", "Shifts cannot be ordered for a past date (" + day.format(DMY) + ").");
			}
			if (!days.contains(day)) {
				days.add(day);
			}
		}
		if (days.isEmpty()) {
			return answer("-2", "Please choose at least one date.");
		}
		String memberId = c.field("Memberid").trim();
		if (!blank(memberId)) {
			JsonObject member = agency.member(memberId);
			if (!"1".equals(s(link, "AuthMbrOnline"))) {
				return answer("-2", "You are not authorised to choose a member for this client.");
			}
			if (member == null || agency.restricted(memberId, clientId)) {
				return answer("-4", "The chosen member is not available for this client.");
			}
			for (LocalDate day : days) {
				if (busy(memberId, day)) {
					return answer("-4", s(member, "MbrName") + " already has a shift on " + day.format(DMY) + ".");
				}
			}
			memberId = s(member, "MemberId");
		}
		String infection = s(d, "infection");
		for (LocalDate day : days) {
			JsonObject shift = row("Id", agency.nextId("Shifts", "Id", "S", 4), "Client", clientId, "Date", day.toString(),
					"Type", s(d, "ShiftCode"), "Start", start, "End", end, "Qual", s(d, "ShiftQual"), "Expertise", s(d, "Expertise"),
					"Area", s(d, "ShiftDelName"), "Member", blank(memberId) ? "0" : memberId, "State", "processing",
					"Code", blank(memberId) ? "7" : "0", "MealBreakMins", "30", "OrderNo", s(d, "ShiftOrd"),
					"Notes", s(d, "ShiftBookNotes"), "CreatedBy", s(d, "ShiftProfCode"),
					"Infection", blank(infection) ? agency.infectionFor(client, s(d, "ShiftDelName")) : infection);
			agency.list("Shifts").add(shift);
		}
		return answer("0", days.size() == 1 ? "Your shift has been ordered successfully."
				: "Your " + days.size() + " shifts have been ordered successfully.");
	}

	// ---- Bookings (today and later)

	private JsonObject shiftCount(AgencyServer.Call c) {
		JsonObject client = agency.client(c.param(0));
		if (client == null) {
			return unknownClient();
		}
		int[] counts = new int[STATES.length];
		for (JsonObject shift : agency.shifts(s(client, "ClientHID"), false)) {
			for (int i = 0; i < STATES.length; i++) {
				if (STATES[i].equals(s(shift, "State"))) {
					counts[i]++;
				}
			}
		}
		JsonObject out = answer("0", "OK");
		out.addProperty("ShiftCountValues", one(row("ActionCount", "" + counts[0], "ProcessingCount", "" + counts[1],
				"BookedCount", "" + counts[2], "CancelledCount", "" + counts[3])).toString());
		return out;
	}

	private static String state(String code) {
		try {
			int i = Integer.parseInt(code.trim());
			return i >= 1 && i <= STATES.length ? STATES[i - 1] : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** List rows, current ones soonest first, past ones latest first. */
	private JsonArray listRows(String clientId, boolean past, String... states) {
		JsonArray rows = new JsonArray();
		List<JsonObject> shifts = agency.shifts(clientId, past);
		if (past) {
			Collections.reverse(shifts);
		}
		for (JsonObject shift : shifts) {
			boolean wanted = false;
			for (String st : states) {
				wanted |= st.equals(s(shift, "State"));
			}
			if (wanted) {
				rows.add(row("SAHShiftCtrl", s(shift, "Id"), "SAHQualCode", s(shift, "Qual"), "SAHShiftDate", dmy(shift),
						"ShiftType", s(shift, "Type"), "SMDMemberId", s(shift, "Member"), "MbrName", agency.memberName(s(shift, "Member"))));
			}
		}
		return rows;
	}

	private JsonObject shiftList(AgencyServer.Call c) {
		JsonObject client = agency.client(c.param(0));
		String st = state(c.param(1));
		if (client == null || st == null) {
			return answer("-1", "Unknown client or list.");
		}
		JsonObject out = answer("0", "OK");
		out.addProperty("ShiftCountValues", listRows(s(client, "ClientHID"), false, st).toString());
		return out;
	}

	private JsonObject shiftDetail(String shiftId, String clientId, String wanted, String field) {
		JsonObject shift = agency.shift(shiftId);
		if (shift == null || !same(s(shift, "Client"), clientId)) {
			return answer("-1", "Shift not found.");
		}
		if (Agency.flag(shift, "Locked")) {
			return answer("-4", LOCKED);
		}
		if (!wanted.equals(s(shift, "State")) || Agency.past(shift)) {
			return answer("-1", MOVED);
		}
		String member = s(shift, "Member");
		List<JsonObject> worked = agency.worked(member, clientId);
		JsonObject detail = row("ShiftDate", dmy(shift), "ShiftType", s(shift, "Type"), "ShiftStatus", s(shift, "Code"),
				"Expertise", s(shift, "Expertise"), "StTime", s(shift, "Start"), "EnTime", s(shift, "End"), "Area", s(shift, "Area"),
				"QualCode", s(shift, "Qual"), "MbrName", agency.memberName(member), "Infection", s(shift, "Infection"),
				"SAHCltGaestro", blank(s(shift, "Infection")) ? "Y" : "N",
				"LastVisit", worked.isEmpty() ? "-" : dmy(worked.get(0)), "Attendence", "" + worked.size());
		JsonObject out = answer("0", "OK");
		out.addProperty(field, one(detail).toString());
		return out;
	}

	/**
	 * One of the six shift actions: the shift must still be in the state the screen showed; it
	 * moves to the next state with the given ShiftStatus code. memberId/clientId null = not sent.
	 */
	private JsonObject shiftAction(String shiftId, String memberId, String clientId, String profId, String from, String to, String code) {
		JsonObject shift = agency.shift(shiftId);
		if (shift == null || (clientId != null && !same(s(shift, "Client"), clientId))) {
			return answer("-1", "Shift not found.");
		}
		if (agency.clientLink(agency.professional(profId), s(shift, "Client")) == null) {
			return answer("-1", "You are not linked to this client.");
		}
		if (Agency.flag(shift, "Locked")) {
			return answer("-4", LOCKED);
		}
		if (!from.equals(s(shift, "State")) || Agency.past(shift)) {
			return answer("-6", MOVED);
		}
		if ("cancelled".equals(from) && "8".equals(s(shift, "Code"))) {
			return answer("-5", "This shift was cancelled by the agency and cannot be re-instated.");
		}
		if (memberId != null && !blank(memberId) && !"0".equals(memberId) && !same(memberId, s(shift, "Member"))) {
			return answer("-5", "The member of this shift has changed. Please refresh the shift.");
		}
		if (!"booked".equals(to)) {
			if (!"0".equals(s(shift, "Member"))) {
				shift.addProperty("PreviousMember", s(shift, "Member"));
			}
			shift.addProperty("Member", "0");
		}
		shift.addProperty("State", to);
		shift.addProperty("Code", code);
		shift.addProperty("UpdatedBy", profId);
		shift.addProperty("UpdatedAt", LocalDateTime.now().withNano(0).toString());
		return answer("0", "The shift has been updated.");
	}

	private JsonObject memberDetails(AgencyServer.Call c) {
		JsonObject member = agency.member(c.param(0));
		JsonObject client = agency.client(c.param(1));
		if (member == null || client == null) {
			return answer("-1", "Member not found.");
		}
		List<JsonObject> worked = agency.worked(s(member, "MemberId"), s(client, "ClientHID"));
		String distance = client.has("Distance") ? s(client.getAsJsonObject("Distance"), s(member, "MemberId")) : "";
		JsonObject detail = row("MbrName", s(member, "MbrName"), "MbrHAHPRANo", s(member, "MbrHAHPRANo"),
				"PoliceReference", s(member, "PoliceReference"), "Expertise", s(member, "Expertise"),
				"Nationality", s(member, "Nationality"), "YrsOfExp", s(member, "YrsOfExp"), "Qualification", s(member, "Qualification"),
				"LastWkdDate", worked.isEmpty() ? "-" : dmy(worked.get(0)), "Distance", blank(distance) ? "-" : distance,
				"MbrHMobileNo", s(member, "MbrHMobileNo"));
		JsonObject out = answer("0", "OK");
		out.addProperty("MbrDtl", one(detail).toString());
		return out;
	}

	// ---- History (before today): 1 booked, 2 cancelled, 3 unfilled (never booked)

	private static String[] historyStates(String type) {
		if ("1".equals(type.trim())) {
			return new String[] {"booked"};
		} else if ("2".equals(type.trim())) {
			return new String[] {"cancelled"};
		} else if ("3".equals(type.trim())) {
			return new String[] {"action", "processing"};
		}
		return null;
	}

	private JsonObject historyCount(AgencyServer.Call c) {
		JsonObject client = agency.client(c.param(0));
		if (client == null) {
			return unknownClient();
		}
		String id = s(client, "ClientHID");
		JsonObject out = answer("0", "OK");
		out.addProperty("BookedHsty", one(row("BookedCount", "" + listRows(id, true, historyStates("1")).size(),
				"CancelledCount", "" + listRows(id, true, historyStates("2")).size(),
				"UnfillCount", "" + listRows(id, true, historyStates("3")).size())).toString());
		return out;
	}

	private JsonObject historyList(AgencyServer.Call c) {
		JsonObject client = agency.client(c.param(0));
		String[] states = historyStates(c.param(1));
		if (client == null || states == null) {
			return answer("-1", "Unknown client or list.");
		}
		JsonObject out = answer("0", "OK");
		out.addProperty("BookedHsty", listRows(s(client, "ClientHID"), true, states).toString());
		return out;
	}

	private JsonObject historyDetail(AgencyServer.Call c) {
		// The app sends the path form {client}/{type}/{shift}; the form variant names the same values.
		String clientId = c.params.isEmpty() ? c.field("clientId") : c.param(0);
		String type = c.params.isEmpty() ? c.field("type") : c.param(1);
		String shiftId = c.params.isEmpty() ? c.field("ShiftId") : c.param(2);
		JsonObject shift = agency.shift(shiftId);
		String[] states = historyStates(type);
		if (shift == null || states == null || !same(s(shift, "Client"), clientId)) {
			return answer("-1", "Shift not found.");
		}
		if (Agency.flag(shift, "Locked")) {
			return answer("-4", LOCKED);
		}
		boolean listed = false;
		for (String st : states) {
			listed |= st.equals(s(shift, "State"));
		}
		if (!listed || !Agency.past(shift)) {
			return answer("-1", MOVED);
		}
		JsonObject out = answer("0", "OK");
		out.addProperty("BookedHsty", one(row("ShiftDate", dmy(shift), "ShiftType", s(shift, "Type"), "Expertise", s(shift, "Expertise"),
				"StTime", s(shift, "Start"), "EnTime", s(shift, "End"), "Area", s(shift, "Area"), "QualCode", s(shift, "Qual"),
				"MbrName", agency.memberName(s(shift, "Member")))).toString());
		return out;
	}

	// ---- Timesheets: what the member submitted against what was booked

	/** Submitted value, booked value, changed flag per docket field. */
	private Map<String, String[]> compare(JsonObject sheet, JsonObject shift) {
		Map<String, String[]> fields = new LinkedHashMap<String, String[]>();
		String[][] pairs = {{"Type", "Type"}, {"Start", "Start"}, {"End", "End"}, {"Area", "Area"},
				{"MealBreakMins", "MealBreakMins"}, {"Expertise", "Expertise"}};
		for (String[] p : pairs) {
			fields.put(p[0], new String[] {s(sheet, p[0]), s(shift, p[1])});
		}
		fields.put("Hours", new String[] {Agency.hours(s(sheet, "Start"), s(sheet, "End"), s(sheet, "MealBreakMins")),
				Agency.hours(s(shift, "Start"), s(shift, "End"), s(shift, "MealBreakMins"))});
		for (Map.Entry<String, String[]> e : fields.entrySet()) {
			String[] v = e.getValue();
			String a = Agency.time(v[0]);
			String b = Agency.time(v[1]);
			boolean changed = a != null && b != null ? !a.equals(b) : !v[0].trim().equalsIgnoreCase(v[1].trim());
			e.setValue(new String[] {v[0], v[1], changed ? "1" : "0"});
		}
		return fields;
	}

	private JsonObject pendingTimesheets(AgencyServer.Call c) {
		JsonObject client = agency.client(c.param(0));
		if (client == null) {
			return unknownClient();
		}
		JsonArray rows = new JsonArray();
		for (JsonObject sheet : agency.all("Timesheets")) {
			JsonObject shift = agency.shift(s(sheet, "Shift"));
			if (shift != null && "pending".equals(s(sheet, "State")) && same(s(shift, "Client"), s(client, "ClientHID"))) {
				String changed = "0";
				for (String[] v : compare(sheet, shift).values()) {
					if ("1".equals(v[2])) {
						changed = "1";
					}
				}
				rows.add(row("MbrName", agency.memberName(s(sheet, "Member")), "MbrId", s(sheet, "Member"),
						"TimeSheetNo", s(sheet, "TimeSheetNo"), "ShiftDate", dmy(shift), "ServiceLoc", s(sheet, "Area"),
						"QualCode", s(shift, "Qual"), "MealBreakMins", s(sheet, "MealBreakMins"), "TsChanges", changed));
			}
		}
		JsonObject out = answer("0", "OK");
		out.addProperty("TsDetails", rows.toString());
		return out;
	}

	private JsonObject timesheetDetail(AgencyServer.Call c) {
		// The member and the timesheet share one path segment: {member},{timesheet}
		String pair = c.param(1);
		int comma = pair.lastIndexOf(',');
		String memberId = comma < 0 ? pair : pair.substring(0, comma);
		String no = comma < 0 ? c.param(2) : pair.substring(comma + 1);
		JsonObject sheet = agency.timesheet(no);
		JsonObject shift = sheet == null ? null : agency.shift(s(sheet, "Shift"));
		if (shift == null || !same(s(shift, "Client"), c.param(0)) || !same(s(sheet, "Member"), memberId)) {
			return answer("-1", "Timesheet not found.");
		}
		if (!"pending".equals(s(sheet, "State"))) {
			return answer("-1", "This timesheet has already been " + s(sheet, "State") + ".");
		}
		Map<String, String[]> f = compare(sheet, shift);
		JsonObject d = row("MbrName", agency.memberName(s(sheet, "Member")), "TimeSheetNo", s(sheet, "TimeSheetNo"),
				"ShiftDate", dmy(shift), "ShiftDay", Agency.date(shift).getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH),
				"ShiftType", f.get("Type")[0], "IsShiftTypeChange", f.get("Type")[2], "PevShiftType", f.get("Type")[1],
				"ShiftStart", f.get("Start")[0], "IsStTimeChange", f.get("Start")[2], "PrevShiftStart", f.get("Start")[1],
				"ShiftEnd", f.get("End")[0], "IsEnTimeChange", f.get("End")[2], "PrevShiftEnd", f.get("End")[1],
				"HoursWkd", f.get("Hours")[0], "IsHoursWkdChange", f.get("Hours")[2], "PrevHoursWkd", f.get("Hours")[1],
				"Area", f.get("Area")[0], "IsAreaChange", f.get("Area")[2], "PrevArea", f.get("Area")[1],
				"MealBreakMins", f.get("MealBreakMins")[0], "IsMealBreakMinsChange", f.get("MealBreakMins")[2],
				"PrevMealBreakMins", f.get("MealBreakMins")[1],
				"ExptHDesc", f.get("Expertise")[0], "IsExpertCodeChange", f.get("Expertise")[2], "PrevExptHDesc", f.get("Expertise")[1],
				"UserName", s(sheet, "UserName"), "SubmitDate", LocalDate.parse(s(sheet, "SubmitDate")).format(DMY),
				"SubmitTime", s(sheet, "SubmitTime"), "DiscipancyNotes", s(sheet, "Notes"), "SAHShiftStatus", s(shift, "Code"),
				"SAHShiftCtrl", s(shift, "Id"), "MbrId", s(sheet, "Member"));
		JsonObject out = answer("0", "OK");
		out.addProperty("TimeSheetImagePath", agency.link + "/Dockets/" + s(sheet, "TimeSheetNo") + ".png");
		out.addProperty("TsDetails", one(d).toString());
		return out;
	}

	/** Approve or dispute a pending docket; -2 when it changed since it was shown (or was decided). */
	private JsonObject decideTimesheet(AgencyServer.Call c, String decision) {
		JsonObject sheet = agency.timesheet(c.field("TimeSheetNo"));
		JsonObject shift = sheet == null ? null : agency.shift(s(sheet, "Shift"));
		if (shift == null) {
			return answer("-1", "Timesheet not found.");
		}
		JsonObject link = agency.clientLink(agency.professional(c.field("UserID")), s(shift, "Client"));
		if (link == null || !"1".equals(s(link, "AuthTimeSheet"))) {
			return answer("-1", "You are not authorised to approve timesheets for this client.");
		}
		boolean sameDocket = "pending".equals(s(sheet, "State"))
				&& (blank(c.field("MbrID")) || same(c.field("MbrID"), s(sheet, "Member")))
				&& (blank(c.field("ShiftStart")) || s(sheet, "Start").equals(Agency.time(c.field("ShiftStart"))))
				&& (blank(c.field("ShiftEnd")) || s(sheet, "End").equals(Agency.time(c.field("ShiftEnd"))));
		if (!sameDocket) {
			return answer("-2", "This docket has been changed or already dealt with.");
		}
		if ("disputed".equals(decision)) {
			if (blank(c.field("Notes"))) {
				return answer("-1", "Please describe what is incorrect on the docket.");
			}
			sheet.addProperty("DisputeNotes", c.field("Notes"));
		}
		sheet.addProperty("State", decision);
		sheet.addProperty("DecidedBy", c.field("UserID"));
		sheet.addProperty("DecidedByName", c.field("UserName").trim());
		sheet.addProperty("DecidedAt", LocalDateTime.now().withNano(0).toString());
		return answer("0", "disputed".equals(decision) ? "The docket has been marked as incorrect." : "The docket has been approved.");
	}

	private JsonObject requestAuthorisation(AgencyServer.Call c) {
		JsonObject prof = agency.professional(c.field("Senderid"));
		JsonObject link = agency.clientLink(prof, c.field("ClientID"));
		if (link == null) {
			return answer("-1", "You are not linked to this client.");
		}
		if ("1".equals(s(link, "AuthTimeSheet"))) {
			return answer("-1", "You are already authorised to approve timesheets for this client.");
		}
		JsonObject entry = row("Senderid", s(prof, "ProfHId"), "SenderName", c.field("SenderName"), "SenderEmail", c.field("SenderEmail"),
				"SenderContact", c.field("SenderContact"), "ClientName", c.field("ClientName"), "ClientID", s(link, "ClientHID"),
				"At", LocalDateTime.now().withNano(0).toString());
		agency.list("AuthorisationRequests").add(entry);
		return answer("0", "Your request has been registered successfully.");
	}

	// ---- Requested (2) and restricted (1) personnel

	private static String requestType(String code) {
		return "1".equals(code.trim()) ? "RESTRICT" : "2".equals(code.trim()) ? "REQUEST" : null;
	}

	private String reasonText(JsonObject row) {
		JsonObject reason = agency.find("Reasons", "PsnlDRsnId", s(row, "ReasonId"));
		return reason == null ? s(row, "ReasonDesc") : s(reason, "PsnlDRsnDesc");
	}

	private JsonObject getRequests(AgencyServer.Call c) {
		JsonObject client = agency.client(c.param(0));
		String type = requestType(c.param(1));
		if (client == null || type == null) {
			return answer("-1", "Unknown client or list.");
		}
		String clientId = s(client, "ClientHID");
		List<JsonObject> chosen = new ArrayList<JsonObject>();
		List<String> seen = new ArrayList<String>();
		for (JsonObject r : agency.all("ReqRes")) {
			if (same(s(r, "Client"), clientId)) {
				if (type.equals(s(r, "Type"))) {
					chosen.add(r);
				}
				seen.add(s(r, "MemberId"));
			}
		}
		JsonArray rows = new JsonArray();
		for (JsonObject r : chosen) {
			rows.add(row("MemberName", agency.memberName(s(r, "MemberId")), "ReqResDMId", s(r, "MemberId"),
					"PsnlDRsnSubGrp", reasonText(r), "ReqResDReqId", s(r, "Id"), "ReqResDResID", s(r, "Id"),
					"ReqResDDate", dmy(r), "ReqResDStaffNotes", s(r, "StaffNotes")));
		}
		// Members who have worked at the facility (or are on its lists), by name.
		for (JsonObject shift : agency.all("Shifts")) {
			if (same(s(shift, "Client"), clientId)) {
				seen.add(s(shift, "Member"));
				seen.add(s(shift, "PreviousMember"));
			}
		}
		List<JsonObject> members = new ArrayList<JsonObject>();
		for (JsonObject m : agency.all("Members")) {
			if (seen.contains(s(m, "MemberId"))) {
				members.add(m);
			}
		}
		sortByName(members, "MbrName");
		JsonArray memberRows = new JsonArray();
		for (JsonObject m : members) {
			memberRows.add(row("MemberName", s(m, "MbrName"), "MemberId", s(m, "MemberId"), "Qual", s(m, "Qualification")));
		}
		JsonObject out = answer("0", "OK");
		out.addProperty("ReqResDetail", rows.toString());
		out.addProperty("ReasonDtl", agency.list("Reasons").toString());
		out.addProperty("Members", memberRows.toString());
		return out;
	}

	private JsonObject saveRequest(AgencyServer.Call c) {
		JsonObject client = agency.client(c.field("ClientId"));
		if (client == null) {
			return unknownClient();
		}
		String clientId = s(client, "ClientHID");
		String profId = blank(c.field("ProfId")) ? c.field("User") : c.field("ProfId");
		if (agency.clientLink(agency.professional(profId), clientId) == null) {
			return answer("-1", "You are not linked to this client.");
		}
		JsonObject member = agency.member(c.field("MemberId"));
		String type = c.field("RRType").trim().toUpperCase(Locale.ROOT);
		if (member == null || !("RESTRICT".equals(type) || "REQUEST".equals(type))) {
			return answer("-1", "Please choose a member and a reason.");
		}
		for (JsonObject r : agency.all("ReqRes")) {
			if (same(s(r, "Client"), clientId) && same(s(r, "MemberId"), s(member, "MemberId"))) {
				return answer("-2", s(member, "MbrName") + (type.equals(s(r, "Type")) ? " is already on this list."
						: " is on the " + ("REQUEST".equals(s(r, "Type")) ? "requested" : "restricted") + " list. Please remove the member from it first."));
			}
		}
		LocalDate day;
		try {
			day = LocalDate.parse(c.field("ReqDate").trim(), DMY);
		} catch (DateTimeParseException e) {
			day = LocalDate.now();
		}
		if (day.getYear() < 2000) {
			day = LocalDate.now();
		}
		JsonObject entry = row("Id", agency.nextId("ReqRes", "Id", "RR", 3), "Client", clientId, "MemberId", s(member, "MemberId"),
				"Type", type, "ReasonId", c.field("ReasonId"), "ReasonDesc", c.field("ReasonDesc"), "Date", day.toString(),
				"StaffNotes", "", "CreatedBy", profId);
		agency.list("ReqRes").add(entry);
		return answer("0", "REQUEST".equals(type) ? "Your request has been saved." : "Your restriction has been saved.");
	}

	private JsonObject deleteRequest(AgencyServer.Call c) {
		Iterator<JsonElement> it = agency.list("ReqRes").iterator();
		while (it.hasNext()) {
			if (same(s(it.next().getAsJsonObject(), "Id"), c.param(0))) {
				it.remove();
				return answer("0", "The record has been removed.");
			}
		}
		return answer("-1", "Record not found.");
	}
}
