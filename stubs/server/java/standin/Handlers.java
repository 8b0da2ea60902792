/*
 * Stand-in for the agency's web service, written for this project (it is not the agency's code).
 * Start-up, account, settings, profile, notes, feedback and request calls, worked on the records
 * in memory.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;

import static standin.Agency.blank;
import static standin.Agency.s;
import static standin.Agency.same;
import static standin.AgencyServer.answer;

class Handlers {

	private static final String[] NOTES = {"Personnel", "Parking", "Entry"};
	private static final String[] FEEDBACK_TYPES = {"Complaint", "Compliment", "Suggestion"};

	private final Agency agency;

	Handlers(Agency agency) {
		this.agency = agency;
	}

	/** The answer to the call, or null when it is not one of these methods. */
	JsonObject handle(AgencyServer.Call c) {
		switch (c.key()) {
			case "commonws.svc/getclientinfo":
				return getClientInfo(c);
			case "commonws.svc/getregcompdetails":
				return getRegCompDetails();
			case "membersws.svc/registerprofuser":
				return registerProfUser(c);
			case "professionalsws.svc/logoutprofessional":
				return logOut(c);
			case "membersws.svc/forgotpasswordreq":
				return forgotPassword(c);
			case "professionalsws.svc/changepassword":
				return changePassword(c);
			case "professionalsws.svc/getappnotification":
				return getAppNotification();
			case "membersws.svc/getdevicesataus":
				return getDeviceStatus(c);
			case "membersws.svc/updatedevicesataus":
				return updateDeviceStatus(c);
			case "professionalsws.svc/getclientnote":
				return getClientNote(c);
			case "professionalsws.svc/saveclientnote":
				return saveClientNote(c);
			case "professionalsws.svc/getprofdetail":
				return getProfDetail(c);
			case "professionalsws.svc/saveprofdetail":
				return saveProfDetail(c);
			case "professionalsws.svc/getcontdetail":
				return getContDetail(c);
			case "professionalsws.svc/getprofphone":
				return getProfPhone(c);
			case "professionalsws.svc/savecontdetail":
				return saveContDetail(c);
			case "professionalsws.svc/getappprofdetail":
				return getAppProfDetail();
			case "professionalsws.svc/saveprofdetails":
				return saveProfDetails(c);
			case "professionalsws.svc/feedback":
				return feedback(c);
			case "professionalsws.svc/getsendrequest":
				return getSendRequest(c);
			case "professionalsws.svc/saveregistrationrequest":
				return saveRegistrationRequest(c);
			case "professionalsws.svc/updateprofessionalphonedtl":
				return updatePhoneDetails(c);
			default:
				return null;
		}
	}

	static JsonObject row(String... keysAndValues) {
		JsonObject o = new JsonObject();
		for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
			o.addProperty(keysAndValues[i], keysAndValues[i + 1]);
		}
		return o;
	}

	static JsonArray one(JsonObject o) {
		JsonArray a = new JsonArray();
		a.add(o);
		return a;
	}

	/** A record of something sent in, kept with the time it came. */
	private void log(String list, JsonObject entry) {
		entry.addProperty("At", LocalDateTime.now().withNano(0).toString());
		agency.list(list).add(entry);
	}

	private JsonObject getClientInfo(AgencyServer.Call c) {
		JsonObject info = agency.section("ClientInfo");
		if (!same(c.field("CompanyCode"), s(info, "CompanyCode"))) {
			return answer("-1", "The Access Code entered is not valid.");
		}
		JsonObject details = new JsonObject();
		// The licence check stays in force: this service always reports the licence as expired.
		details.addProperty("AppIsLicenseExpired", "True");
		String[] keys = {"CompanyCode", "MobileLogo", "AppTitle", "AppSubTitle", "AppServiceLink", "SMSServiceUrl",
				"SMSServiceUserID", "SMSServicePwd", "SMSServiceOriginator", "IsSMSServiceRequired", "Base64MobileLogo"};
		for (String key : keys) {
			details.addProperty(key, "AppServiceLink".equals(key) ? agency.link : s(info, key));
		}
		JsonObject out = answer("0", "OK");
		out.addProperty("ClientDetails", one(details).toString());
		return out;
	}

	private JsonObject getRegCompDetails() {
		JsonObject comp = agency.section("CompDetails");
		JsonObject details = row("ACRDCoAppServiceTestLink", agency.link);
		String[] keys = {"ACRDContactPersonName", "ACRDContactPersonPosition", "ACRDContactPersonEmailID", "ACRDContactPersonPhone",
				"ACRDCoAboutUs", "ACRDCoTerms", "ACRDFacebookLink", "ACRDYoutubeLink", "ACRDInstagramLink", "ACRDBlogLink"};
		for (String key : keys) {
			details.addProperty(key, s(comp, key));
		}
		JsonObject out = answer("0", "OK");
		out.addProperty("CompDetails", one(details).toString());
		return out;
	}

	/** The professional's clients as the app keeps them after a login. */
	private String clientsOf(JsonObject prof) {
		JsonArray out = new JsonArray();
		if (prof.has("Clients")) {
			for (JsonElement e : prof.getAsJsonArray("Clients")) {
				JsonObject link = e.getAsJsonObject();
				JsonObject client = agency.client(s(link, "ClientHID"));
				if (client != null) {
					out.add(row("CLHName", s(client, "CLHName"), "ClientHID", s(client, "ClientHID"),
							"ServiceLocation", s(client, "ServiceLocation"), "Infection", s(client, "Infection"),
							"AuthTimeSheet", s(link, "AuthTimeSheet"), "AuthMbrOnline", s(link, "AuthMbrOnline")));
				}
			}
		}
		return out.toString();
	}

	private JsonObject registerProfUser(AgencyServer.Call c) {
		JsonObject prof = agency.professional(c.field("AppHUserID"));
		if (prof == null || !s(prof, "Password").equals(c.field("UserPwd"))) {
			return answer("-1", "Wrong UserId or Password");
		}
		prof.addProperty("LoggedIn", true);
		prof.addProperty("PhoneType", c.field("PhoneType"));
		prof.addProperty("PushNotificationYN", c.field("PushNotificationYN"));
		// Until the professional has confirmed the contact details, a login asks for them first.
		boolean confirmed = Agency.flag(prof, "ContactsConfirmed");
		JsonObject out = confirmed ? answer("0", "Login successful")
				: answer("-2", "Please confirm your e-mail address and mobile number.");
		out.addProperty("ProfName", agency.fullName(prof));
		out.addProperty("ClientName", clientsOf(prof));
		out.addProperty("MobileNo", s(prof, "MobileNo"));
		out.addProperty("EmailId", s(prof, "Email"));
		return out;
	}

	private JsonObject logOut(AgencyServer.Call c) {
		JsonObject prof = agency.professional(c.field("ProfessionalId"));
		if (prof == null) {
			return answer("-1", "Unknown professional.");
		}
		prof.addProperty("LoggedIn", false);
		return answer("0", "You have been signed out.");
	}

	private JsonObject forgotPassword(AgencyServer.Call c) {
		// The app sends " " as UserId when only the e-mail address is typed on a new device.
		JsonObject prof = blank(c.field("UserId")) ? agency.find("Professionals", "Email", c.field("EmailId"))
				: agency.professional(c.field("UserId"));
		if (prof == null) {
			return answer("-1", "No professional is registered with this User ID.");
		}
		String email = c.field("EmailId");
		if (!blank(email) && !same(email, s(prof, "Email"))) {
			return answer("-1", "The e-mail address does not match our records.");
		}
		log("PasswordRequests", row("UserId", s(prof, "ProfHId"), "EmailId", s(prof, "Email"), "UserType", c.field("UserType")));
		return answer("0", "Your login details have been sent to " + s(prof, "Email") + ".");
	}

	static boolean validPassword(String p) {
		return p.length() >= 6 && Character.isLetter(p.charAt(0)) && p.matches(".*[0-9].*");
	}

	private JsonObject changePassword(AgencyServer.Call c) {
		JsonObject prof = agency.professional(c.field("UserId"));
		if (prof == null) {
			return answer("-1", "Unknown professional.");
		}
		if (!s(prof, "Password").equals(c.field("OldPwd"))) {
			return answer("-1", "The old password is not correct.");
		}
		String next = c.field("NewPwd");
		if (!validPassword(next)) {
			return answer("-2", "The new password must have at least 6 characters, start with a letter and contain a digit.");
		}
		prof.addProperty("Password", next);
		return answer("0", "Your password has been changed.");
	}

	private JsonObject getAppNotification() {
		JsonObject banner = agency.section("Banner");
		String status = "Y".equalsIgnoreCase(s(banner, "Status")) ? "Y" : "N";
		return answer(status, s(banner, "Message"));
	}

	private JsonObject getDeviceStatus(AgencyServer.Call c) {
		JsonObject prof = agency.professional(c.param(0));
		if (prof == null) {
			return answer("-1", "Unknown professional.");
		}
		JsonObject out = answer("0", "OK");
		out.addProperty("MbrNotification", one(row("NotificationStatus", s(prof, "NotificationStatus"),
				"SmsSataus", s(prof, "SmsSataus"))).toString());
		return out;
	}

	private static boolean zeroOrOne(String v) {
		return "0".equals(v) || "1".equals(v);
	}

	private JsonObject updateDeviceStatus(AgencyServer.Call c) {
		JsonObject prof = agency.professional(c.field("UserId"));
		if (prof == null) {
			return answer("-1", "Unknown professional.");
		}
		if (!zeroOrOne(c.field("SmsSataus")) || !zeroOrOne(c.field("NotificationStatus"))) {
			return answer("-1", "The preferences sent are not valid.");
		}
		prof.addProperty("SmsSataus", c.field("SmsSataus"));
		prof.addProperty("NotificationStatus", c.field("NotificationStatus"));
		prof.addProperty("PhoneType", c.field("PhoneType"));
		return answer("0", "Preferences saved.");
	}

	private static String noteName(String id) {
		for (String n : NOTES) {
			if (n.equalsIgnoreCase(id.trim())) {
				return n;
			}
		}
		return null;
	}

	private JsonObject getClientNote(AgencyServer.Call c) {
		JsonObject client = agency.client(c.param(0));
		String note = noteName(c.param(1));
		if (client == null || note == null) {
			return answer("-1", "No such client note.");
		}
		if (!client.has("Notes")) {
			client.add("Notes", new JsonObject());
		}
		JsonObject out = answer("0", "OK");
		out.addProperty("ClientComment", s(client.getAsJsonObject("Notes"), note));
		return out;
	}

	private JsonObject saveClientNote(AgencyServer.Call c) {
		JsonObject client = agency.client(c.field("ClientId"));
		String note = noteName(c.field("NoteId"));
		if (client == null || note == null) {
			return answer("-1", "No such client note.");
		}
		if (agency.clientLink(agency.professional(c.field("LoginId")), s(client, "ClientHID")) == null) {
			return answer("-1", "You are not linked to this client.");
		}
		if (!client.has("Notes")) {
			client.add("Notes", new JsonObject());
		}
		client.getAsJsonObject("Notes").addProperty(note, c.field("Comment"));
		return answer("0", "Notes saved successfully.");
	}

	private JsonObject getProfDetail(AgencyServer.Call c) {
		JsonObject prof = agency.professional(c.param(0));
		if (prof == null) {
			return answer("-1", "Unknown professional.");
		}
		JsonObject out = answer("0", "OK");
		out.addProperty("Qual", agency.list("Qualifications").toString());
		out.addProperty("Des", agency.list("Designations").toString());
		out.addProperty("ProfDtl", one(row("ProfHId", s(prof, "ProfHId"), "FName", s(prof, "FName"), "LName", s(prof, "LName"),
				"PName", s(prof, "PName"), "Email", s(prof, "Email"), "Gnder", s(prof, "Gnder"), "Qual", s(prof, "Qual"),
				"DesName", s(prof, "DesName"), "DesID", s(prof, "DesID"))).toString());
		return out;
	}

	private String designationName(String id) {
		JsonObject d = agency.find("Designations", "DesID", id);
		return d == null ? "" : s(d, "DesName");
	}

	private JsonObject saveProfDetail(AgencyServer.Call c) {
		JsonObject d = Agency.first(c.field("ProfDtl"));
		if (d == null) {
			return answer("-1", "The personal details are missing.");
		}
		JsonObject prof = agency.professional(blank(c.field("ProfID")) ? s(d, "ProfHId") : c.field("ProfID"));
		if (prof == null) {
			return answer("-1", "Unknown professional.");
		}
		if (blank(s(d, "FName"))) {
			return answer("-1", "The first name is required.");
		}
		String[] keys = {"FName", "LName", "PName", "Gnder", "Qual", "DesID"};
		for (String key : keys) {
			prof.addProperty(key, s(d, key).trim());
		}
		prof.addProperty("DesName", blank(s(d, "DesID")) ? "" : designationName(s(d, "DesID")));
		if (!blank(s(d, "Email"))) {
			prof.addProperty("Email", s(d, "Email").trim());
		}
		return answer("0", "Your changes have been saved.");
	}

	private JsonObject contact(JsonObject prof, String type) {
		if (!prof.has("Contacts")) {
			prof.add("Contacts", new JsonArray());
		}
		for (JsonElement e : prof.getAsJsonArray("Contacts")) {
			if (same(s(e.getAsJsonObject(), "PhoneType"), type)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private JsonObject getContDetail(AgencyServer.Call c) {
		JsonObject prof = agency.professional(c.param(0));
		if (prof == null) {
			return answer("-1", "Unknown professional.");
		}
		JsonArray contacts = new JsonArray();
		if (prof.has("Contacts")) {
			for (JsonElement e : prof.getAsJsonArray("Contacts")) {
				JsonObject k = e.getAsJsonObject();
				contacts.add(row("ProfID", s(prof, "ProfHId"), "PhPref", s(k, "PhPref"), "PhNo", s(k, "PhNo"),
						"ErlyTm", s(k, "ErlyTm"), "LateTm", s(k, "LateTm"), "sms", s(k, "sms"), "Email", s(prof, "Email"),
						"PhoneType", s(k, "PhoneType")));
			}
		}
		JsonObject out = answer("0", "OK");
		out.addProperty("ContDtl", contacts.toString());
		out.addProperty("PhoneType", agency.list("ContactTypes").toString());
		return out;
	}

	private JsonObject getProfPhone(AgencyServer.Call c) {
		JsonObject prof = agency.professional(c.param(0));
		if (prof == null) {
			return answer("-1", "Unknown professional.");
		}
		JsonObject k = contact(prof, c.param(1));
		JsonObject out = answer("0", "OK");
		out.addProperty("Phoneno", k == null ? "" : one(row("PhPref", s(k, "PhPref"), "PhNo", s(k, "PhNo"),
				"ErlyTm", s(k, "ErlyTm"), "LateTm", s(k, "LateTm"), "sms", s(k, "sms"))).toString());
		return out;
	}

	private JsonObject saveContDetail(AgencyServer.Call c) {
		JsonObject d = Agency.first(c.field("ContDtl"));
		if (d == null) {
			return answer("-1", "The contact details are missing.");
		}
		JsonObject prof = agency.professional(blank(c.field("ProfId")) ? s(d, "ProfHId") : c.field("ProfId"));
		if (prof == null) {
			return answer("-1", "Unknown professional.");
		}
		String type = s(d, "PhoneType");
		if (agency.find("ContactTypes", "PType", type) == null) {
			return answer("-1", "Please choose a contact type.");
		}
		JsonObject k = contact(prof, type);
		if (k == null) {
			k = row("PhoneType", type);
			prof.getAsJsonArray("Contacts").add(k);
		}
		String[] keys = {"PhNo", "PhPref", "ErlyTm", "LateTm", "sms"};
		for (String key : keys) {
			k.addProperty(key, s(d, key).trim());
		}
		if (same(type, "MOB") && !blank(s(d, "PhNo"))) {
			prof.addProperty("MobileNo", s(d, "PhNo").trim());
		}
		if (!blank(s(d, "Email"))) {
			prof.addProperty("Email", s(d, "Email").trim());
		}
		return answer("0", "Your contact details have been saved.");
	}

	private JsonObject getAppProfDetail() {
		JsonArray types = new JsonArray();
		for (JsonObject t : agency.all("ContactTypes")) {
			types.add(row("PTypeId", s(t, "PType"), "PTypeDesc", s(t, "PTypeDesc")));
		}
		JsonObject out = answer("0", "OK");
		// The app reads the contact types from ContDtl and the designations from PhoneType.
		out.addProperty("ContDtl", types.toString());
		out.addProperty("PhoneType", agency.list("Designations").toString());
		return out;
	}

	private JsonObject saveProfDetails(AgencyServer.Call c) {
		JsonObject d = Agency.first(c.field("ProfDtl"));
		if (d == null) {
			return answer("-1", "The professional's details are missing.");
		}
		JsonObject creator = agency.professional(s(d, "Profid"));
		JsonObject client = agency.client(s(d, "ClientId"));
		if (client == null || agency.clientLink(creator, s(client, "ClientHID")) == null) {
			return answer("-1", "You are not linked to this client.");
		}
		if (blank(s(d, "FirstName")) || !s(d, "Email").contains("@")) {
			return answer("-1", "The first name and a valid e-mail address are required.");
		}
		for (JsonObject other : agency.all("Professionals")) {
			if (same(s(other, "Email"), s(d, "Email"))) {
				return answer("-2", "A professional with this e-mail address already exists.");
			}
		}
		String id = agency.nextId("Professionals", "ProfHId", "PRF", 7);
		JsonObject prof = row("ProfHId", id, "Password", "Temp" + id.substring(id.length() - 4),
				"FName", s(d, "FirstName").trim().toUpperCase(), "LName", s(d, "LastName").trim().toUpperCase(),
				"PName", s(d, "PrefName").trim().toUpperCase(), "Gnder", s(d, "Gender"), "Email", s(d, "Email").trim(),
				"MobileNo", "", "Qual", s(d, "Qualification"), "DesID", s(d, "Designation"),
				"DesName", designationName(s(d, "Designation")), "NotificationStatus", "1", "SmsSataus", s(d, "SMS"),
				"CreatedBy", s(creator, "ProfHId"));
		prof.addProperty("ContactsConfirmed", false);
		JsonArray contacts = new JsonArray();
		if (!blank(s(d, "ContactType"))) {
			contacts.add(row("PhoneType", s(d, "ContactType"), "PhNo", s(d, "ContactNumber"), "PhPref", s(d, "Preference"),
					"ErlyTm", s(d, "EarlyTime"), "LateTm", s(d, "LateTime"), "sms", s(d, "SMS")));
			if (same(s(d, "ContactType"), "MOB")) {
				prof.addProperty("MobileNo", s(d, "ContactNumber"));
			}
		}
		prof.add("Contacts", contacts);
		prof.add("Clients", one(row("ClientHID", s(client, "ClientHID"), "AuthTimeSheet", "0", "AuthMbrOnline", "0")));
		agency.list("Professionals").add(prof);
		return answer("0", "Professional " + id + " has been created. The login details have been sent to " + s(prof, "Email") + ".");
	}

	private JsonObject feedback(AgencyServer.Call c) {
		if (agency.professional(c.field("ProfID")) == null) {
			return answer("-1", "Unknown professional.");
		}
		if (blank(c.field("Testimonial"))) {
			return answer("-1", "Please write your feedback.");
		}
		String type = null;
		for (String t : FEEDBACK_TYPES) {
			if (t.equalsIgnoreCase(c.field("TSMFeedbackType").trim())) {
				type = t;
			}
		}
		if (type == null) {
			return answer("-1", "Please choose whether your feedback is a complaint, a compliment or a suggestion.");
		}
		log("Feedback", row("ProfID", c.field("ProfID"), "ProfName", c.field("ProfName"), "EmailId", c.field("EmailId"),
				"subject", c.field("subject"), "Testimonial", c.field("Testimonial"), "TSMFeedbackType", type));
		return answer("0", "Thank you for your feedback.");
	}

	private JsonObject getSendRequest(AgencyServer.Call c) {
		JsonObject prof = agency.professional(c.field("UserId"));
		if (prof == null) {
			return answer("-2", "No professional is registered with this ID.");
		}
		log("LoginRequests", row("UserId", s(prof, "ProfHId"), "EmailId", s(prof, "Email")));
		return answer("0", "Your login details have been sent to your registered e-mail address.");
	}

	private JsonObject saveRegistrationRequest(AgencyServer.Call c) {
		if (blank(c.field("FirstName")) || !c.field("EmailID").contains("@") || blank(c.field("ContactNo"))) {
			return answer("-2", "Please give your name, a valid e-mail address and a contact number.");
		}
		log("RegistrationRequests", row("Id", agency.nextId("RegistrationRequests", "Id", "REG", 4),
				"FirstName", c.field("FirstName"), "EmailID", c.field("EmailID"), "ContactNo", c.field("ContactNo"),
				"ServiceLocation", c.field("ServiceLocation")));
		return answer("0", "Your registration request has been sent to the agency.");
	}

	private JsonObject updatePhoneDetails(AgencyServer.Call c) {
		JsonObject prof = agency.professional(c.param(0));
		if (prof == null) {
			return answer("-1", "Unknown professional.");
		}
		String email = c.param(1).trim();
		String mobile = c.param(2).trim();
		if (!email.contains("@") || !mobile.matches("\\+?[0-9 ]{6,}")) {
			return answer("-2", "Please give a valid e-mail address and mobile number.");
		}
		prof.addProperty("Email", email);
		prof.addProperty("MobileNo", mobile);
		JsonObject k = contact(prof, "MOB");
		if (k == null) {
			k = row("PhoneType", "MOB", "PhPref", "HIGH", "ErlyTm", "", "LateTm", "", "sms", "1");
			prof.getAsJsonArray("Contacts").add(k);
		}
		k.addProperty("PhNo", mobile);
		prof.addProperty("ContactsConfirmed", true);
		return answer("0", "Your contact details have been confirmed.");
	}
}
