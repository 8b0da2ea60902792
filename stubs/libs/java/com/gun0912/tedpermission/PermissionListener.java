/*
 * Stand-in written for this project, not the TedPermission library itself (Maven Central does not
 * serve com.gun0912.tedpermission 2.x). It has only the members the app calls; see TedPermission.
 */
package com.gun0912.tedpermission;

import java.util.ArrayList;

public interface PermissionListener {

	void onPermissionGranted();

	void onPermissionDenied(ArrayList<String> deniedPermissions);
}
