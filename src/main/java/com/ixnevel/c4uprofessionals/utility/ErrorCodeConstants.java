/*
 * Maps integer result codes to display messages in a map built by init; containsErrorCode builds
 * the map on first use.
 */
package com.ixnevel.c4uprofessionals.utility;

import java.util.HashMap;
import java.util.Map;

public class ErrorCodeConstants {
	
	public static String ERROR_7 ="7";
	
	private static Map<Integer, String> errorCodesMap;
		 /**
		  * Does not build the map, so init or containsErrorCode must have run first; an unknown
		  * code returns null.
		  */
		 public static String getErrorCodeName(int errorCode){              
			 return errorCodesMap.get(errorCode);
		 }

		 public static boolean containsErrorCode(int errorCode){
			 if(errorCodesMap==null){
				 init();
			 }
			 return errorCodesMap.containsKey(errorCode);
		 }

	public static void init(){
		errorCodesMap = new HashMap<Integer, String>();
		
		errorCodesMap.put(7, "Wrong Credentials");
		errorCodesMap.put(5, "Successfully Insert");
		errorCodesMap.put(-5, "User Id not exist");
		errorCodesMap.put(1, "Successful Login");
		errorCodesMap.put(-1, "Wrong UserId or Password");
	}
}
