/*
 * Shows and edits one category of client note (Parking, Entry or Personnel) for the client passed
 * in the launching Intent. onCreate reads the category and client, sets the title and hint, and,
 * when online, calls getClientNoteApi to load the stored note into notesEdit. The save button
 * calls saveClientNoteApi with the same category, which builds a form from shared preferences and
 * the edited text and posts it through Retrofit. The inner GetNotes and SaveClientNotes tasks
 * perform the same load and save over WebServiceHelper, parsing raw JSON instead of
 * CommonDataModel lists.
 */
package com.ixnevel.c4uprofessionals.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.ixnevel.c4uprofessionals.R;
import com.ixnevel.c4uprofessionals.interfaces.WebServiceJsonInterface;
import com.ixnevel.c4uprofessionals.model.Client;
import com.ixnevel.c4uprofessionals.model.CommonDataModel;
import com.ixnevel.c4uprofessionals.services.RetroClient;
import com.ixnevel.c4uprofessionals.utility.ApplicationConstants;
import com.ixnevel.c4uprofessionals.utility.ButtonClick;
import com.ixnevel.c4uprofessionals.utility.C4UProfessionalsHelper;
import com.ixnevel.c4uprofessionals.utility.FileConstants;
import com.ixnevel.c4uprofessionals.utility.FontableTextView;
import com.ixnevel.c4uprofessionals.utility.WebServiceHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * selected is the note category from the "selected_item" extra and is sent as NoteId when saving.
 * client comes from the "Client_info" extra and is read in onCreate without a null check, so a
 * missing extra throws there.
 */
public class PersonelNotesScreen extends Activity implements WebServiceJsonInterface, View.OnClickListener {
	private EditText notesEdit;
	private String selected;
	private Client client;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clientnotesscreen);

		FontableTextView leftNav = (FontableTextView) findViewById(R.id.left_nav);
		FontableTextView doneButton=(FontableTextView)findViewById(R.id.done_button);
		doneButton.setText(getResources().getString(R.string.save));

		FontableTextView client_name = (FontableTextView) findViewById(R.id.client_name);


        doneButton.setTextColor(getResources().getColor(R.color.save_text_green_color));
		doneButton.setOnClickListener(this);

		notesEdit = (EditText) findViewById(R.id.client_notes_Edit);
		leftNav.setText(getResources().getString(R.string.back_button));
		RelativeLayout left_side_navigation = (RelativeLayout) findViewById(R.id.left_side_navigation);
		left_side_navigation.setOnClickListener(this);
		FontableTextView title=(FontableTextView)findViewById(R.id.title1);
		title.setText(getResources().getString(R.string.personel_notes_screen));

		selected=getIntent().getStringExtra("selected_item");
		client = getIntent().getParcelableExtra("Client_info");

		client_name.setText(client.getClientNAme());
		// Only the three known categories trigger a load. A null or other value leaves the field
		// empty with the default title, yet saving still sends that value as NoteId.
		if (WebServiceHelper.checkInternetConnection(PersonelNotesScreen.this)) {

			if(getIntent().getStringExtra("selected_item") != null && getIntent().getStringExtra("selected_item").equals("Parking")){
				title.setText(getResources().getString(R.string.parking_notes));
				// The hint embeds the raw category, for example "Enter Parking notes here".
				notesEdit.setHint("Enter "+getIntent().getStringExtra("selected_item")+" notes here");
				getClientNoteApi(getIntent().getStringExtra("selected_item"));
			}
			else if(getIntent().getStringExtra("selected_item") != null && getIntent().getStringExtra("selected_item").equals("Entry")){
                title.setText(getResources().getString(R.string.entry_notes_screen));
				notesEdit.setHint("Enter "+getIntent().getStringExtra("selected_item")+" notes here");
				getClientNoteApi(getIntent().getStringExtra("selected_item"));
			}
			else if(getIntent().getStringExtra("selected_item") != null && getIntent().getStringExtra("selected_item").equals("Personnel")){
				// Personnel keeps the personel_notes_screen title set earlier, since only Parking
				// and Entry replace it.
				notesEdit.setHint("Enter "+getIntent().getStringExtra("selected_item")+" notes here");
                getClientNoteApi(getIntent().getStringExtra("selected_item"));
			}

		}else{
			C4UProfessionalsHelper.showToast(PersonelNotesScreen.this, getResources().getString(R.string.internet_connection));
		}




	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.left_side_navigation: 
			PersonelNotesScreen.this.finish();
			break;
		case R.id.done_button:
			// The save only runs with a connection, but the keyboard is hidden in both cases.
			if (WebServiceHelper.checkInternetConnection(PersonelNotesScreen.this)) {
				saveClientNoteApi(selected);
			}else{
				C4UProfessionalsHelper.showToast(PersonelNotesScreen.this, getResources().getString(R.string.internet_connection));
			}
			
			C4UProfessionalsHelper.hide_keyboard(PersonelNotesScreen.this);
			break;

		}
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Hides the soft keyboard whenever the screen loses focus, so it does not linger over the
		// next screen.
		C4UProfessionalsHelper.hide_keyboard(PersonelNotesScreen.this);
	}
	/**
	 * The load result is kept in the response field rather than returned, so onPostExecute reads
	 * the field and ignores its own argument.
	 */
	private class GetNotes extends AsyncTask<Void, Void, String>{
		private ProgressDialog progressDialog;
		private String response = null;
		private String noteID;
		GetNotes(Context c, String noteId){
			noteID = noteId;
		}

		@Override
		protected void onPreExecute() {
			try{ 
				progressDialog = C4UProfessionalsHelper.progressDialog(PersonelNotesScreen.this, getResources().getString(R.string.loading_dialog));
				progressDialog.show();
			}catch(Exception e){
				Log.d("",""+e.getMessage());
			}
		}

		@Override
		protected String doInBackground(Void... arg0) {
			try{
				Map<String, String> params = new HashMap<String, String>();
				try{
					if (client != null) {
						// The note is addressed by path, GET_NOTES/clientId/noteId, and the
						// parameter map is empty. If client is null, response stays null and
						// onPostExecute only dismisses the dialog.
						response = WebServiceHelper.executeWebService(ApplicationConstants.GET_NOTES+"/"+client.getClientId()+"/"+noteID, params, PersonelNotesScreen.this);
					}
				}catch(Exception e){
					Log.d("",""+e.getMessage());
				}
			}catch(Exception e){
				Log.d("",""+e.getMessage());
			}
			return "";
		}

		@Override
		public void onPostExecute(String result) {
			try {
				if(response!=null){
					JSONObject jsonObject=new JSONObject(response);
					int status = jsonObject.getInt("Status");
					// Status 0 writes the comment only when it is non-empty, so an empty stored
					// note leaves the hint visible.
					if(status == 0){
						String notes = jsonObject.getString("ClientComment");
						if(notes !=null && !notes.equals("")){
							notesEdit.setText(notes);
						}
					}else if(status == FileConstants.MESSAGE_ACTIVITY_CONSTANT){
						String message = jsonObject.getString("Message");
						// Both message and title are read from the "Message" key here.
						String title = jsonObject.getString("Message");
						C4UProfessionalsHelper.loadMessageActivity(PersonelNotesScreen.this, message,title);
					}
					else{
						String message = jsonObject.getString("Message");
						C4UProfessionalsHelper.showToast(PersonelNotesScreen.this, message);
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// This runs after the try block, so the dialog is dismissed even when the JSON fails
			// to parse.
			C4UProfessionalsHelper.cancelProgressDialog(progressDialog);
		}
	}

	private class SaveClientNotes extends AsyncTask<Void, Void, String>{
		private ProgressDialog progressDialog;
		private String response = null;
		private String noteID;
		SaveClientNotes(Context c, String noteId){
			noteID = noteId;

		}

		@Override
		protected void onPreExecute() {
			try{ 
				progressDialog = C4UProfessionalsHelper.progressDialog(PersonelNotesScreen.this, getResources().getString(R.string.loading_dialog));
				progressDialog.show();
			}catch(Exception e){
				Log.d("",""+e.getMessage());
			}
		}

		@Override
		protected String doInBackground(Void... arg0) {
			try{
				SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
				Date date = new Date();
				Map<String, String> params = new HashMap<String, String>();
				params.put("LoginId", getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE", MODE_PRIVATE).getString("PROFESSIONAL_ID", ""));
				params.put("NoteId", noteID);
				if(notesEdit.getText() != null && !notesEdit.getText().toString().trim().equals("")){
					// The stored comment is the trimmed text in upper case, then a space, the
					// professional's name in upper case and a bracketed timestamp. For example,
					// "gate code 12" with name "pro name" becomes "GATE CODE 12 PRO
					// NAME[dd-MM-yyyy HH:mm:ss]" with the current time filled in. Text that is
					// blank after trimming is sent as an empty Comment.
					params.put("Comment", notesEdit.getText().toString().trim().toUpperCase()+" "+getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE", MODE_PRIVATE).getString("PROFESSIONAL_NAME","").trim().toUpperCase() + "["+dateFormat.format(date)+"]");
				}else{
					params.put("Comment", "");
				}
				params.put("ClientId", client.getClientId());
				try{
					if (client != null) {
						// As with GetNotes, the result is only stored in the response field for
						// onPostExecute.
						response = WebServiceHelper.executeWebService(ApplicationConstants.SAVE_NOTES, params, PersonelNotesScreen.this);
					}
				}catch(Exception e){
					Log.d("",""+e.getMessage());
				}
			}catch(Exception e){
				Log.d("",""+e.getMessage());
			}
			return "";
		}
		@Override
		public void onPostExecute(String result) {
			try {
				if(response!=null){
					JSONObject jsonObject=new JSONObject(response);
					int status = jsonObject.getInt("Status");
					if(status == 0){
						// On success, the ButtonClick handler built for this activity receives the
						// alert's button press.
						C4UProfessionalsHelper.showAlert(PersonelNotesScreen.this, true, false,  "Notes saved successfully. Thank you.", getResources().getString(R.string.success_title), new ButtonClick(PersonelNotesScreen.this));
					}else if(status == FileConstants.MESSAGE_ACTIVITY_CONSTANT){
						String message = jsonObject.getString("Message");
						String title = jsonObject.getString("Message");
						C4UProfessionalsHelper.loadMessageActivity(PersonelNotesScreen.this, message,title);
					}
					else{
						String message = jsonObject.getString("Message");
						C4UProfessionalsHelper.showToast(PersonelNotesScreen.this, message);
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			C4UProfessionalsHelper.cancelProgressDialog(progressDialog);
		}
	}

	private void getClientNoteApi(String noteID){
		// The progress dialog is shown before the call is enqueued. It is dismissed at the end of
		// onResponse and in onFailure, so each outcome closes it once.
		final ProgressDialog progressDialog = C4UProfessionalsHelper.progressDialog(
				this, getResources().getString(R.string.loading_dialog));
		progressDialog.show();
		// The base URL is SplashActivity.appServiceLink followed by a slash, and the client id and
		// category are passed as call arguments.
		Call<ArrayList<CommonDataModel>> call = RetroClient.getApiService(
				SplashActivity.appServiceLink + "/").getClientNoteApi(
                client.getClientId(),
                noteID);
		call.enqueue(new Callback<ArrayList<CommonDataModel>>() {

			@Override
			public void onResponse(Call<ArrayList<CommonDataModel>> call, Response<ArrayList<CommonDataModel>> response) {

				// Only HTTP 200 is parsed, and only the first list element is used. A null body or
				// empty list throws inside the try and produces the something_went_wrong toast,
				// and the dialog is still dismissed afterwards.
				if (response.code() == 200) {
					try{
						int status = response.body().get(0).getStatus();

					if (status == 0) {
						String notes = response.body().get(0).getClientComment();
						// As in GetNotes, a null or empty comment leaves the field as it was.
						if(notes != null && !notes.equals("")){
							notesEdit.setText(notes);
						}

					} else if (status == FileConstants.MESSAGE_ACTIVITY_CONSTANT) {
						String message = response.body().get(0).getMessage();
						String title = response.body().get(0).getTitle();
						// The message screen opens only for a non-empty message, and unlike
						// GetNotes, the title comes from its own field.
						if (message != null && !message.isEmpty()) {
							C4UProfessionalsHelper.loadMessageActivity(PersonelNotesScreen.this, message, title);
						}

					} else {
						String message = response.body().get(0).getMessage();
						// A null or empty message shows no toast, so the dialog simply closes.
						if (message != null && !message.isEmpty()) {
							C4UProfessionalsHelper.showToast(PersonelNotesScreen.this, message);
						}


					}
					} catch (Exception e) {
						e.printStackTrace();
						C4UProfessionalsHelper.showToast(PersonelNotesScreen.this, getString(R.string.something_went_wrong));
					}
				} else {
					// Any non-200 code, including other success codes, is reported as a server
					// connection error without reading the body.
					C4UProfessionalsHelper.showToast(PersonelNotesScreen.this, getString(R.string.server_connection_error));
				}

				C4UProfessionalsHelper.cancelProgressDialog(progressDialog);
			}

			@Override
			public void onFailure(Call<ArrayList<CommonDataModel>> call, Throwable t) {
				C4UProfessionalsHelper.cancelProgressDialog(progressDialog);
				// A network or conversion failure reaches here instead of onResponse.
				C4UProfessionalsHelper.showToast(PersonelNotesScreen.this, getString(R.string.internet_connection_error));
			}
		});
	}

	/**
	 * The form has the same four fields and comment format as SaveClientNotes: LoginId, NoteId,
	 * Comment and ClientId.
	 */
	private void saveClientNoteApi(String selected){
		final ProgressDialog progressDialog = C4UProfessionalsHelper.progressDialog(
				this, getResources().getString(R.string.loading_dialog));
		progressDialog.show();
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
		Date date = new Date();
		Map<String, String> params = new HashMap<String, String>();
		// PROFESSIONAL_ID falls back to an empty string when the preference is absent.
		params.put("LoginId", getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE", MODE_PRIVATE).getString("PROFESSIONAL_ID", ""));
		params.put("NoteId", selected);
		if(notesEdit.getText() != null && !notesEdit.getText().toString().trim().equals("")){
			params.put("Comment", notesEdit.getText().toString().trim().toUpperCase()+" "+getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE", MODE_PRIVATE).getString("PROFESSIONAL_NAME", "").trim().toUpperCase() + "["+dateFormat.format(date)+"]");
		}else{
			params.put("Comment", "");
		}
		params.put("ClientId", client.getClientId());
		// Removes null entries before sending, for example NoteId when the launching Intent had no
		// "selected_item".
		C4UProfessionalsHelper.removeNullFromMap(params);
		Call<ArrayList<CommonDataModel>> call = RetroClient.getApiService(
				SplashActivity.appServiceLink + "/").saveClientNoteApi( params);
		call.enqueue(new Callback<ArrayList<CommonDataModel>>() {

			@Override
			public void onResponse(Call<ArrayList<CommonDataModel>> call, Response<ArrayList<CommonDataModel>> response) {

				if (response.code() == 200) {
					try {
						int status = response.body().get(0).getStatus();

						if (status == 0) {
							// Status 0 confirms the save with an alert. Unlike the load path, the
							// message and toast branches below show whatever message arrives, even
							// a null one.
							C4UProfessionalsHelper.showAlert(PersonelNotesScreen.this, true, false,  "Notes saved successfully. Thank you.", getResources().getString(R.string.success_title), new ButtonClick(PersonelNotesScreen.this));
						} else if (status == FileConstants.MESSAGE_ACTIVITY_CONSTANT) {
							String message = response.body().get(0).getMessage();
							String title = response.body().get(0).getTitle();
							C4UProfessionalsHelper.loadMessageActivity(PersonelNotesScreen.this, message, title);

						} else {
							String message = response.body().get(0).getMessage();
							C4UProfessionalsHelper.showToast(PersonelNotesScreen.this, message);

						}
					} catch (Exception e) {
						e.printStackTrace();
						C4UProfessionalsHelper.showToast(PersonelNotesScreen.this, getString(R.string.something_went_wrong));
					}
				} else {
					// Non-200 responses are reported without parsing the body, matching the load
					// path.
					C4UProfessionalsHelper.showToast(PersonelNotesScreen.this, getString(R.string.server_connection_error));
				}

				C4UProfessionalsHelper.cancelProgressDialog(progressDialog);
			}

			@Override
			public void onFailure(Call<ArrayList<CommonDataModel>> call, Throwable t) {
				C4UProfessionalsHelper.cancelProgressDialog(progressDialog);
				C4UProfessionalsHelper.showToast(PersonelNotesScreen.this, getString(R.string.internet_connection_error));
			}
		});

	}
}
