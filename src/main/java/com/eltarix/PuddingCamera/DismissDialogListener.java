/*
 * Dialog button listener that only closes the dialog, whichever button was pressed, and changes no
 * activity state.
 */
package com.eltarix.PuddingCamera;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener
{
    final CameraActivity activity;
    
    DismissDialogListener(final CameraActivity cameraactivity) {
        this.activity = cameraactivity;
    }
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        dialogInterface.dismiss();
    }
}
