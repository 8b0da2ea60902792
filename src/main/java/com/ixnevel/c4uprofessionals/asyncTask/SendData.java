/*
 * Posts map to a fixed URL in the background while a loading dialog is shown, then passes the
 * response text to a listener. The URL is given to the constructor, so the task is started with no
 * execute arguments. The response lives in a field that doInBackground writes and onPostExecute
 * reads. The dialog opened in onPreExecute is closed at the end of onPostExecute or in
 * onCancelled.
 */
package com.ixnevel.c4uprofessionals.asyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.ixnevel.c4uprofessionals.R;
import com.ixnevel.c4uprofessionals.interfaces.AsyncTaskCompleteListener;
import com.ixnevel.c4uprofessionals.interfaces.WebServiceJsonInterface;
import com.ixnevel.c4uprofessionals.utility.C4UProfessionalsHelper;
import com.ixnevel.c4uprofessionals.utility.FileConstants;
import com.ixnevel.c4uprofessionals.utility.WebServiceHelper;

import java.util.Map;

import org.json.JSONObject;

/*
 * send request get data from server
 */
public class SendData<T extends Object> extends AsyncTask<Void, Void, T> implements WebServiceJsonInterface {

	private AsyncTaskCompleteListener<String> callback;
	private Context ctx;
	private String url;
	/**
	 * This field is shared between doInBackground and onPostExecute; onPostExecute reads the
	 * field, not its own parameter.
	 */
	private String response = null;
	private ProgressDialog progressDialog;
	private Map<String, String> map;
    private int REQUEST_CODE;
    
	public SendData(Context context,Map<String, String> map, String url,AsyncTaskCompleteListener<String> callback,int REQUEST_CODE) {
		this.ctx = context;
		this.map = map;
		this.url = url;
		this.callback = callback;
		this.REQUEST_CODE = REQUEST_CODE;
	}

	@Override
	protected void onPreExecute() {
		try {
			// The null check keeps one dialog per task. If building or showing it fails, the error
			// is only logged and the request still runs.
			if(progressDialog==null){
                progressDialog = C4UProfessionalsHelper.progressDialog(ctx,ctx.getResources().getString(R.string.loading_dialog));
				progressDialog.show();
			}
		} catch (Exception e) {
			Log.d("", "" + e.getMessage());
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected T doInBackground(Void... params) {
		try {
			response = WebServiceHelper.executeWebService(url, map, ctx);
		} catch (Exception e) {
			try {
				Log.d("", "" + e.getMessage());
			} catch (Exception e1) {
				Log.d("", "" + e1.getMessage());
			}
		}
		return (T) response;
	}

	@Override
	public void onPostExecute(T results) {
		try {
			// A null response means the request threw. Nothing is reported to the callback, but
			// the dialog is still closed below.
			if (response != null) {
				JSONObject json = new JSONObject(response);
				int status = json.getInt("Status");
				if (status == FileConstants.MESSAGE_ACTIVITY_CONSTANT) {
					// Message is read with getString, so a missing Message throws, the stack trace
					// is printed and the callback is skipped. Both arguments below receive the
					// same text.
					String errorDescription = json.getString("Message");
					String errorDescriptionhelp = json.getString("Message");
					C4UProfessionalsHelper.loadMessageActivity(ctx, errorDescription,errorDescriptionhelp);
				}else{
					callback.onTaskComplete(response,REQUEST_CODE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// This sits outside the try, so the dialog closes on success, on the message-screen path
		// and after any parse error.
		C4UProfessionalsHelper.cancelProgressDialog(progressDialog);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		// The dialog is dismissed only if it was created and is still showing.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
