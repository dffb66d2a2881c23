/*
 * On a message with what 1 whose obj text is a photo row id, removes that photo from the gallery
 * adapter and refreshes it. It enables the edit button only while items remain, and ignores other
 * messages.
 */
package com.eltarix.PuddingCamera;

import android.os.Handler;
import android.os.Message;

final class PhotoDeletedHandler implements Handler.Callback
{
    final GalleryActivity activity;
    
    PhotoDeletedHandler(GalleryActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final boolean handleMessage(Message msg)
    {
        if (msg.what == 1)
        {
            long mId = Long.valueOf(msg.obj.toString());
            if (activity.adapter != null)
            {
                activity.adapter.deleteByPhotoId(mId);
                activity.adapter.notifyDataSetChanged();
                if (activity.adapter.getCount() <= 0)
                {
                    activity.editButton.setEnabled(false);
                }
                else
                {
                    activity.editButton.setEnabled(true);
                }
            }
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
