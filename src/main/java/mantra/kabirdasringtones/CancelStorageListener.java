/*
 * Cancel handler for the storage settings dialog: it only dismisses the dialog, leaving the
 * helper's state and stored preferences as they were.
 */
package mantra.kabirdasringtones;

import android.content.DialogInterface;

class CancelStorageListener implements DialogInterface.OnClickListener{

    final PermissionHelper helper;

    CancelStorageListener(PermissionHelper helper){
        super();
        this.helper = helper;
    }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
        }
    }
