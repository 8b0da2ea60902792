/*
 * Stand-in written for this project, not Firebase. The real FirebaseApp needs the project's
 * google-services settings (app id, API key), which this project does not have. This one only
 * keeps the application context it is initialised with; it does no network work.
 */
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

	private final Context applicationContext;

	private FirebaseApp(Context applicationContext) {
		this.applicationContext = applicationContext;
	}

	public static FirebaseApp initializeApp(Context context) {
		return new FirebaseApp(context.getApplicationContext());
	}
}
