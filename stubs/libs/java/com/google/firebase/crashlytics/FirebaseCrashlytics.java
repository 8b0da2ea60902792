/*
 * Stand-in written for this project, not Firebase Crashlytics (whose getInstance() needs a
 * FirebaseApp set up from google-services settings this project does not have). It only keeps
 * the collection flag the app sets; nothing is collected or sent.
 */
package com.google.firebase.crashlytics;

public class FirebaseCrashlytics {

	private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();

	private boolean collectionEnabled = false;

	private FirebaseCrashlytics() {
	}

	public static FirebaseCrashlytics getInstance() {
		return instance;
	}

	public void setCrashlyticsCollectionEnabled(boolean enabled) {
		collectionEnabled = enabled;
	}
}
