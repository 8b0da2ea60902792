/*
 * Runs one web request in the background with no progress dialog and hands the raw response to a
 * listener. onPreExecute only shows a toast when there is no connection; it does not stop the
 * request. doInBackground posts map to the URL given as the first execute argument. onPostExecute
 * reads the JSON Status and then either opens the message screen or calls the callback with the
 * response text and requestCode.
 */
package com.ixnevel.c4uprofessionals.asyncTask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.ixnevel.c4uprofessionals.interfaces.AsyncTaskCompleteListener;
import com.ixnevel.c4uprofessionals.interfaces.WebServiceJsonInterface;
import com.ixnevel.c4uprofessionals.utility.C4UProfessionalsHelper;
import com.ixnevel.c4uprofessionals.utility.FileConstants;
import com.ixnevel.c4uprofessionals.utility.WebServiceHelper;

import java.util.Map;

import org.json.JSONObject;

public class AsyncCommonWithoutProgress<T> extends
		AsyncTask<String, Void, T> implements WebServiceJsonInterface {

	private Context context = null;
	private Map<String, String> map;
	private AsyncTaskCompleteListener<T> callback;
	private int requestCode;
	
	public AsyncCommonWithoutProgress() {
	}
	
	public AsyncCommonWithoutProgress(Context context,AsyncTaskCompleteListener<T> callback, Map<String, String> map, int requestCode) {
		this.context = context;
		this.callback = callback;
		this.map = map;
		this.requestCode = requestCode;
		
	}
	

	@Override
	protected void onPreExecute() {
		if (!WebServiceHelper.checkInternetConnection(context)) {
			C4UProfessionalsHelper.showToast(context,"Please check your internet connection.");
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected T doInBackground(String... params) {
		// This stays null when the request throws, so onPostExecute then fails to parse it and
		// skips the callback.
		String response = null;
		try {
			response = WebServiceHelper.executeWebService(params[0], map, context);
		} catch (Exception e) {
			Log.d("", "" + e.getMessage());
		}
		// T is only a label here: the value is a String or null, and onPostExecute casts it back
		// to String.
		return (T) response;
	}

	@Override
	protected void onPostExecute(T result) {
		super.onPostExecute(result);
		JSONObject json;
		try {
			// Expects Status; Message may be missing. A null result, unparseable text or a missing
			// Status is only logged and the callback is not called.
			json = new JSONObject((String) result);
 			int status = json.getInt("Status");
			String msg = json.optString("Message");
			//verify authentication
			if(status == FileConstants.MESSAGE_ACTIVITY_CONSTANT){
				C4UProfessionalsHelper.loadMessageActivity(context, msg,"");
			}else{
				// requestCode is passed back so one listener can tell requests apart.
				callback.onTaskComplete(result, requestCode);   
			}
		} catch (Exception e) {
			Log.d("", "" + e.getMessage());
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}
}
