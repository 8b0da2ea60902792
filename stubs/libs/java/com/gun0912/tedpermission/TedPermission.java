/*
 * Stand-in written for this project, not the TedPermission library itself (Maven Central does not
 * serve com.gun0912.tedpermission 2.x). It has only the members the app calls.
 *
 * check() reads the permissions' current state: when all are granted the listener's
 * onPermissionGranted() runs; otherwise the denied message is shown as a toast and
 * onPermissionDenied() gets the permissions not granted. It does not ask the user: a permission
 * is granted beforehand (by the user in the system settings, by adb, or by a test).
 */
package com.gun0912.tedpermission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public class TedPermission {

	public static Builder with(Context context) {
		return new Builder(context);
	}

	public static class Builder {

		private final Context context;
		private PermissionListener listener;
		private CharSequence deniedMessage;
		private String[] permissions = new String[0];

		private Builder(Context context) {
			this.context = context;
		}

		public Builder setPermissionListener(PermissionListener listener) {
			this.listener = listener;
			return this;
		}

		public Builder setDeniedMessage(CharSequence deniedMessage) {
			this.deniedMessage = deniedMessage;
			return this;
		}

		public Builder setPermissions(String... permissions) {
			this.permissions = permissions;
			return this;
		}

		public void check() {
			ArrayList<String> denied = new ArrayList<String>();
			for (String permission : permissions) {
				if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
					denied.add(permission);
				}
			}
			if (denied.isEmpty()) {
				listener.onPermissionGranted();
			} else {
				if (deniedMessage != null) {
					Toast.makeText(context, deniedMessage, Toast.LENGTH_LONG).show();
				}
				listener.onPermissionDenied(denied);
			}
		}
	}
}
