/*
 * Eagerly created singleton holding the app service URL for shared use; the URL is null until
 * setAppServiceURL is called.
 */
package com.ixnevel.c4uprofessionals.utility;

public class ClientInfoLocator {
private static ClientInfoLocator clientInfoLocator=new ClientInfoLocator();
public static ClientInfoLocator getInstance(){
      return clientInfoLocator;
	}
	
	
	private ClientInfoLocator(){
		
	}
	private String appServiceURL;

	public String getAppServiceURL() {
		return appServiceURL;
	}

	public void setAppServiceURL(String appServiceURL) {
		this.appServiceURL = appServiceURL;
	}

}
