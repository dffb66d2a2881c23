/*
 * Bridges a result handler to GalleryActivity.popupHandler, reducing any message to a two-way
 * outcome while leaving the message itself for the Handler.
 */
package com.eltarix.PuddingCamera;

import android.os.Handler;
import android.os.Message;

/**
 * Turns any message into a popup signal: what 1 is forwarded as 1, every other value as 2.
 * Returning false lets the Handler's own handleMessage run as well.
 */
final class TumblrResultForwarder implements Handler.Callback
{
    final GalleryActivity activity;

    TumblrResultForwarder(GalleryActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final boolean handleMessage(Message msg)
    {
        if (msg.what == 1)
        {
            // sendEmptyMessage enqueues on popupHandler, so the popup work runs after this
            // callback returns, not inside it.
            activity.popupHandler.sendEmptyMessage(1);
        }
        else
        {
            activity.popupHandler.sendEmptyMessage(2);
        }
        return false;
    }
}
