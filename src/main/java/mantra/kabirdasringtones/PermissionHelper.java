/*
 * Checks the storage write and read permissions and, when either is missing, picks a rationale
 * dialog, a settings dialog or a direct system request. A shared-preferences flag keyed by the
 * write permission's name records that a request already happened, and later calls use it to send
 * the user to app settings instead.
 */
package mantra.kabirdasringtones;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import mantra.kabirdasringtones.util.AppUtils;

public class PermissionHelper {

	Activity activity;
	/**
	 * Index 0 is write and index 1 is read; the checks, the rationale test and the preference keys
	 * all use these indices.
	 */
	String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE",
			"android.permission.READ_EXTERNAL_STORAGE"};
	private SharedPreferences preferences;
	/**
	 * Set to true by the grant listeners just before they open the app settings.
	 */
	boolean denied = false;
	
	public PermissionHelper(Activity activity) {
		this.activity = activity;
		preferences = activity.getSharedPreferences("permissionStatus", Context.MODE_PRIVATE);
	}

	private Boolean allowAccess() {
		return true;
	}

	/**
	 * Returns true only when both permissions are granted. In every other case it shows a dialog
	 * or a system request, marks the write key as asked, and returns false.
	 */
	public Boolean checkPermissions() {
		if (ActivityCompat.checkSelfPermission(activity, permissions[0]) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(activity, permissions[1]) == PackageManager.PERMISSION_GRANTED) {
			allowAccess();
			return true;
		} else if(ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0]) || ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[1])){	
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("Need Multiple Permissions");
			builder.setMessage("This app needs Storage and Settings permissions.");
			builder.setPositiveButton("Grant", new RequestPermissionsListener(this));
			builder.setNegativeButton("Cancel", new CancelSettingsListener(this));
			builder.show();
			AppUtils.showToast(activity, "Permissions Required");
		} else{
			// A permission that was asked for before can only be granted in the app settings
			if(preferences.getBoolean(permissions[0], false)){
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle("Need Multiple Permissions");
				builder.setMessage("This app needs Storage permissions.");
				builder.setPositiveButton("Grant", new GrantStorageListener(this));
				builder.setNegativeButton("Cancel", new CancelStorageListener(this));
				builder.show();
			} else if(preferences.getBoolean(permissions[1], false)){
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle("Need Multiple Permissions");
				builder.setMessage("This app needs Contact permissions.");
				builder.setPositiveButton("Grant", new GrantSettingsListener(this));
				builder.setNegativeButton("Cancel", new CancelContactListener(this));
				builder.show();
			} else{
				// First request: no rationale and no flag, so the system prompt appears with
				// request code 100.
				ActivityCompat.requestPermissions(activity, permissions, 100);
			}
			AppUtils.showToast(activity, "Permissions Required");
		}
		// Reached only on the not-granted paths; commit writes at once, so the next call sees the
		// flag and goes to the settings dialog.
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(permissions[0], true);
		editor.commit();
		return false;
	}
}
