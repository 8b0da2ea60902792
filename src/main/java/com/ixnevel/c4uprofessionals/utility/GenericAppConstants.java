/*
 * String constants shared across the app: a company code and the base and full addresses of a
 * client-information web service.
 */
package com.ixnevel.c4uprofessionals.utility;

public class GenericAppConstants {

	
	public final static String COMPANY_CODE = "C4U";
	
	public final static String CLIENT_INFO_BASE_URL = "http://clientservice.example/CommonWS.svc";
	public final static String CLIENT_INFO_URL = "http://clientservice.example/CommonWS.svc/GetClientInfo";
	
	
}
