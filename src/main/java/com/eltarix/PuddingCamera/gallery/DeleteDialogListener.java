/*
 * Handles any button on the delete-error dialog, since which is ignored, by sending the gallery
 * view's host activity back to its gallery.
 */
package com.eltarix.PuddingCamera.gallery;

import android.content.DialogInterface;

final class DeleteDialogListener implements DialogInterface.OnClickListener {
	final GalleryView view;
	
	DeleteDialogListener(GalleryView view) {
		this.view = view;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		view.activity.returnToGallery();
	}
}
