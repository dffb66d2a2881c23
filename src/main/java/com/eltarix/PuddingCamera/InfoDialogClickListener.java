/*
 * Confirms a deletion: any dialog button that reaches this listener sends message 0 to
 * deleteHandler, which starts the delete.
 */
package com.eltarix.PuddingCamera;

import android.content.DialogInterface;

final class InfoDialogClickListener implements DialogInterface.OnClickListener {
	final GalleryInfoActivity activity;
	
	InfoDialogClickListener(GalleryInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.activity.deleteHandler.sendEmptyMessage(0);
	}
	
}
