/*
 * Process-wide singleton that holds one Client for sharing between screens; the instance is
 * created eagerly and clientInfo stays null until setClientInfo is called.
 */
package com.ixnevel.c4uprofessionals.utility;

import com.ixnevel.c4uprofessionals.model.Client;

public class BookingsJSonLocator {
	private static BookingsJSonLocator bookingJsonLocator=new BookingsJSonLocator();
	public static BookingsJSonLocator getInstance(){
      return bookingJsonLocator;
	}
	private BookingsJSonLocator(){
		
	}
	private Client clientInfo;

	public Client getClientInfo() {
		return clientInfo;
	}

	public void setClientInfo(Client clientInfo) {
		this.clientInfo = clientInfo;
	}
}
