package com.ixnevel.c4uprofessionals.model;

/**
 * Notification: one stored push message. smsId is its local id, date the time in milliseconds
 * as text, displayTime the text shown in the list.
 */
public class Notification {
	private String smsId = "";
	private String title = "";
	private String message = "";
	private String date = "";
	private String type = "";
	private String shiftCtrlNo = "";
	private String displayTime = "";
	private boolean isRead;

	public Notification(String smsId, String title, String message, String date, String type, String shiftCtrlNo, String displayTime, boolean isRead) {
		this.smsId = smsId;
		this.title = title;
		this.message = message;
		this.date = date;
		this.type = type;
		this.shiftCtrlNo = shiftCtrlNo;
		this.displayTime = displayTime;
		this.isRead = isRead;
	}

	public String getSmsId() {
		return smsId;
	}

	public String getTitle() {
		return title;
	}

	public String getMessage() {
		return message;
	}

	public String getShiftCtrlNo() {
		return shiftCtrlNo;
	}

	public String getDisplayTime() {
		return displayTime;
	}

	/**
	 * Built from smsId alone, to match equals. A null smsId counts as 0.
	 */
	@Override
	public int hashCode() {
		return (smsId == null) ? 0 : smsId.hashCode();
	}

	// Notifications are equal when their local ids match; two null ids count as equal.
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Notification other = (Notification) obj;
		if (smsId == null)
			return other.smsId == null;
		return smsId.equals(other.smsId);
	}
}
