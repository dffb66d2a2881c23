/*
 * Routes selection actions when at least one item is selected: what 1 with arg1 2 opens the delete
 * confirmation, and what 2 opens the share menu for arg1. With nothing selected it shows the
 * no_select_photo toast, and with a null adapter nothing happens.
 */
package com.eltarix.PuddingCamera;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class SelectionActionHandler implements Handler.Callback
{
    final GalleryActivity activity;

    SelectionActionHandler(GalleryActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final boolean handleMessage(Message msg)
    {
        if (activity.adapter != null)
        {
            if (activity.adapter.getSelectedCount() > 0)
            {
                if (msg.what == 1)
                {
                    switch (msg.arg1)
                    {
                        case 2:
                        {
                            activity.showDeleteConfirm();
                            break;
                        }
                        // Other arg1 values under what 1 do nothing.
                        default:
                            break;
                    }
                }
                else if (msg.what == 2)
                {
                    activity.showShareMenu(msg.arg1);
                }
            }
            else
            {
                Toast.makeText(activity, activity.getString(R.string.no_select_photo), Toast.LENGTH_LONG).show();
            }
        }
        return false;
    }
}
