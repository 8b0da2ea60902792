/*
 * Eagerly created singleton that holds one shared Client, so any caller that gets the instance
 * sees the value last set; it stays null until setClientInfo runs.
 */
package com.ixnevel.c4uprofessionals.utility;

import com.ixnevel.c4uprofessionals.model.Client;

public class HistoryJsonLocator {

	private Client clientInfo;

	private static HistoryJsonLocator histroyJsonLocator = new HistoryJsonLocator();
	private HistoryJsonLocator() {
	}

	public static HistoryJsonLocator getInstance() {
		return histroyJsonLocator;
	}

	public Client getClientInfo() {
		return clientInfo;
	}

	public void setClientInfo(Client clientInfo) {
		this.clientInfo = clientInfo;
	}

}
