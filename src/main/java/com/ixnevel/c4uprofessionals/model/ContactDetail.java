/*
 * Holds one contact's values as strings. The constructor sets all eight fields, and setters exist
 * only for the preference, the phone, the two times and the SMS choice, so the email, phone type
 * and profId stay as constructed.
 */
package com.ixnevel.c4uprofessionals.model;

/**
 * ContactDetail: one phone contact of a professional, with its preference, the early and late
 * contact times ("HH:mm"), the SMS choice ("1" or "0"), the email and the contact type id.
 */
public class ContactDetail {
	private String profId = "";
	private String contactPref = "";
	private String phn = "";
	private String earlyTime = "";
	private String lateTime = "";
	private String sms = "";
	private String email = "";
	private String phoneType = "";

	/**
	 * The empty-string defaults are always replaced here, so a null argument leaves a null field.
	 */
	public ContactDetail(String profId, String contactPref, String phn, String earlyTime, String lateTime, String sms, String email, String phoneType) {
		this.profId = profId;
		this.contactPref = contactPref;
		this.phn = phn;
		this.earlyTime = earlyTime;
		this.lateTime = lateTime;
		this.sms = sms;
		this.email = email;
		this.phoneType = phoneType;
	}

	public String getContactPref() {
		return contactPref;
	}

	public void setContactPref(String contactPref) {
		this.contactPref = contactPref;
	}

	public String getPhn() {
		return phn;
	}

	public void setPhn(String phn) {
		this.phn = phn;
	}

	public String getEarlyTime() {
		return earlyTime;
	}

	public void setEarlyTime(String earlyTime) {
		this.earlyTime = earlyTime;
	}

	public String getLateTime() {
		return lateTime;
	}

	public void setLateTime(String lateTime) {
		this.lateTime = lateTime;
	}

	public String getSms() {
		return sms;
	}

	/**
	 * Takes any string; nothing here limits the value to "1" or "0".
	 */
	public void setSms(String sms) {
		this.sms = sms;
	}

	public String getEmail() {
		return email;
	}

	public String getPhoneType() {
		return phoneType;
	}
}
