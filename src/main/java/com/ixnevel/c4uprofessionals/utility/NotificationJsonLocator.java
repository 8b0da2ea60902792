package com.ixnevel.c4uprofessionals.utility;

/**
 * Holds the last push message for the notifications screen: the message as received (a JSON
 * array whose element 0 is a JSON object text with "Title" and "Message") and the local id it was
 * stored under. One shared instance per process.
 */
public class NotificationJsonLocator {
	private static NotificationJsonLocator notificationJsonLocator = new NotificationJsonLocator();
	public static NotificationJsonLocator getInstance() {
		return notificationJsonLocator;
	}

	private NotificationJsonLocator() {

	}

	/**
	 * Both start null; the notifications screen sets message back to null once it has been shown.
	 */
	private String message;
	private String localSMSId;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getLocalSMSId() {
		return localSMSId;
	}

	public void setLocalSMSId(String localSMSId) {
		this.localSMSId = localSMSId;
	}
}
