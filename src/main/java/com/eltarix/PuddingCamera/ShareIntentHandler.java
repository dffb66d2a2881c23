/*
 * Logs page id 1009, then looks for a PhotoRef in msg.obj. When AppConfig.packageName is installed
 * at version code 15 or higher, it sends that package an ACTION_SEND intent carrying the photo id.
 * If the package is absent or older, or starting it throws, it opens AppConfig.photosUrl followed
 * by the id with ACTION_VIEW.
 */
package com.eltarix.PuddingCamera;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.eltarix.PuddingCamera.model.PhotoRef;
import com.eltarix.util.StoreIntents;

final class ShareIntentHandler implements Handler.Callback
{
    final GalleryActivity activity;
    
    ShareIntentHandler(GalleryActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final boolean handleMessage(Message msg)
    {
        // Page 1009 maps to "/pudcam/app_enter_popularpic" and is logged even when obj is null.
        AnalyticsTracker.getInstance().trackPage(1009);
        if (msg.obj != null)
        {
            final PhotoRef pr = (PhotoRef) msg.obj;
            boolean hasNoIntent = true;
            // hand the photo to the installed app if it is recent enough, else open it in the browser
            if (StoreIntents.isPackageInstalled(activity.getApplicationContext(), AppConfig.packageName)
                    && StoreIntents.getPackageVersion(activity.getApplicationContext(), AppConfig.packageName).getVersionCode() >= 15)
            {
                try
                {
                    Intent mIntent = new Intent(Intent.ACTION_SEND);
                    mIntent.setPackage(AppConfig.packageName);
                    mIntent.setType("image/*");
                    mIntent.putExtra(AppConfig.extraPopularIdKey, pr.getId());
                    activity.startActivity(mIntent);
                    hasNoIntent = false;
                }
                catch (Exception e)
                {
                    // hasNoIntent stays true, so a failed start falls through to the URL below.
                    e.printStackTrace();
                    hasNoIntent = true;
                }
            }
            if (hasNoIntent)
            {
                // For an id of 42 the URL is photosUrl followed by "42".
                String url = AppConfig.photosUrl + Long.toString(pr.getId());
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                activity.startActivity(i);
            }
        }
        return false;
    }
}
