/*
 * Handles Grant in the dialog shown after an earlier request: it closes the dialog, sets the
 * helper's denied flag, and opens this app's system details screen with request code 101, where
 * the permission has to be switched on by hand; a long toast says where.
 */
package mantra.kabirdasringtones;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

class GrantSettingsListener implements DialogInterface.OnClickListener{

    final PermissionHelper helper;

    GrantSettingsListener(PermissionHelper helper){
        super();
        this.helper = helper;
    }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
            helper.denied = true;
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // A "package" URI carrying this app's package name makes the settings screen open this
            // app's own page.
            Uri theUri = Uri.fromParts("package", helper.activity.getPackageName(), null);
            intent.setData(theUri);
            helper.activity.startActivityForResult(intent, 101);
            Toast.makeText(helper.activity.getBaseContext(), "Go to Permissions to Grant Storage", Toast.LENGTH_LONG).show();
        }
    }
