package com.ixnevel.c4uprofessionals.model;

/**
 * RequestedPErsonnel: one request or restriction of a member at a client, with its reason, date
 * and staff notes. reqResDResID identifies the record for deletion.
 */
public class RequestedPErsonnel {
	private String name = "";
	private String memberId = "";
	private String reason = "";
	private String reqResDReqId = "";
	private String reqResDResID = "";
	private String date = "";
	private String notes = "";

	public RequestedPErsonnel(String name, String memberId, String reason, String reqResDReqId, String reqResDResID, String date, String notes) {
		this.name = name;
		this.memberId = memberId;
		this.reason = reason;
		this.reqResDReqId = reqResDReqId;
		this.reqResDResID = reqResDResID;
		this.date = date;
		this.notes = notes;
	}

	public String getName() {
		return name;
	}

	public String getReason() {
		return reason;
	}

	public String getReqResDResID() {
		return reqResDResID;
	}

	public String getDate() {
		return date;
	}

	public String getNotes() {
		return notes;
	}
}
