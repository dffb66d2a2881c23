package com.eltarix.PuddingCamera;

import android.content.DialogInterface;

/**
 * Any dialog button sends empty message 0 to deleteHandler, because which is never checked.
 */
final class ConfirmClickListener implements DialogInterface.OnClickListener
{
    final GalleryActivity activity;
    
    ConfirmClickListener(GalleryActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        activity.deleteHandler.sendEmptyMessage(0);
    }
}
