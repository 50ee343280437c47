/*
 * Handles Grant in the rationale dialog: it closes the dialog and asks the system again for both
 * storage permissions, with the same request code 100 the helper uses.
 */
package mantra.kabirdasringtones;

import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

class RequestPermissionsListener implements DialogInterface.OnClickListener{

    final PermissionHelper helper;

    RequestPermissionsListener(PermissionHelper helper){
        super();
        this.helper = helper;
    }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
            ActivityCompat.requestPermissions(helper.activity, helper.permissions, 100);
        }
    }
