/*
 * Turns integer page and event ids into fixed Google Analytics page paths and event triples. It
 * forwards them to a QueueingTracker that wraps the library's GoogleAnalyticsTracker singleton,
 * with queueing switched on at construction. Callers share one instance from getInstance. start
 * and stop flip the started flag so repeated calls are ignored, and dispatch forwards only while
 * started, whereas trackPage and trackEvent forward whenever the tracker field is set. Page ids
 * count from 1001 and event ids from 2000, each offset into its own array.
 */
package com.eltarix.PuddingCamera;

import android.content.Context;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

public final class AnalyticsTracker
{
    /**
     * Guards the check and creation in getInstance so that only one tracker is built even if two
     * threads ask at once.
     */
    public static final Object LOCK = new Object();
    public static AnalyticsTracker instance = null;

    private boolean started = false;
    private QueueingTracker tracker = null;

    /**
     * A page's position is its id minus 1001, so this order defines ids 1001 to 1026; for example
     * trackPage(1009) reads index 8, "/pudcam/app_enter_popularpic". Inserting an entry shifts
     * every later id.
     */
    private final String[] pagePaths =
    {
        "/pudcam/app_entry_point",
        "/pudcam/app_close_point",
        "/pudcam/app_enter_takePicture",
        "/pudcam/app_enter_takePicutre_front",
        "/pudcam/app_enter_takePicture_self",
        "/pudcam/app_enter_gallery",
        "/pudcam/app_enter_photolist",
        "/pudcam/app_enter_photoview",
        "/pudcam/app_enter_popularpic",
        "/pudcam/app_photo_share",
        "/pudcam/app_share_pudding",
        "/pudcam/app_share_facebook",
        "/pudcam/app_share_twitter",
        "/pudcam/app_share_tumblr",
        "/pudcam/app_share_email",
        "/pudcam/app_done_share",
        "/pudcam/app_success_share",
        "/pudcam/app_link_facebook",
        "/pudcam/app_link_twitter",
        "/pudcam/app_link_tumblr",
        "/pudcam/app_ok_link_facebook",
        "/pudcam/app_ok_link_twitter",
        "/pudcam/app_ok_link_tumblr",
        "/pudcam/app_intent_page_camera",
        "/pudcam/app_intent_page_preview",
        "/pudcam/app_out_selectCamera",
    };
    /**
     * Each entry is "category,action" or "category,action,label", stored at event id minus 2000,
     * so ids run 2000 to 2033; for example 2004 reads "setting,GPS_on" and is sent with an empty
     * label.
     */
    private final String[] eventLabels =
    {
        // setting
        "setting,s_472px,filesize",
        "setting,m_700px,filesize",
        "setting,l_1280px,filesize",
        "setting,original,filesize",
        "setting,GPS_on",
        "setting,GPS_off",
        "setting,guide_on",
        "setting,guide_off",
        "setting,flip_on",
        "setting,flip_off",
        "setting,motion_timer_on",
        "setting,motion_timer_off",
        // mode selection
        "camera,basic",
        "camera,snap",
        "camera,panorama",
        "camera,fantasy",
        "camera,motion2x2",
        "camera,motionx4",
        "camera,motionx2",
        "camera,fisheye",
        "camera,triplex",
        // filter selection
        "film,basic",
        "film,vintagebrown",
        "film,vintageblue",
        "film,vignetting",
        "film,dazzle",
        "film,mono",
        "film,noir",
        "film,vivid",
        // pudding.to event
        "pudding.to,choose_icon",
        "pudding.to,view_filter",
        "pudding.to,download,camera_page",
        "pudding.to,download,layer_page"
    , // hwkey
        "hwkey,menu"
    };

    public AnalyticsTracker()
    {
        started = false;
        tracker = new QueueingTracker(GoogleAnalyticsTracker.getInstance());
        tracker.setQueueing(true);
    }

    public static AnalyticsTracker getInstance()
    {
        synchronized (LOCK)
        {
            if (instance == null)
            {
                instance = new AnalyticsTracker();
            }
        }
        return instance;
    }

    public final void start(Context c)
    {
        if (started == false)
        {
            tracker.start("UA-XXXXXXXX-X", 10, c);
            started = true;
        }
    }

    public final void stop()
    {
        if (started == true)
        {
            tracker.stop();
            started = false;
        }
    }

    public final void dispatch()
    {
        if (started == true)
        {
            tracker.dispatch();
        }
    }

    // page ids start at 1001
    public final void trackPage(int resourceId)
    {
        final String mPage = pagePaths[resourceId - 1001];
        if (tracker != null)
        {
            tracker.trackPageView(mPage);
        }
    }

    // event ids start at 2000
    public final void trackEvent(int resourceId)
    {
        // Example: 2031 reads index 31, "pudding.to,download,camera_page", which gives category
        // "pudding.to", action "download" and label "camera_page". Ids outside the array throw
        // before the null check below.
        final String[] parts = eventLabels[resourceId - 2000].split(",");
        final String category = getPart(parts, 0);
        final String action = getPart(parts, 1);
        final String label = getPart(parts, 2);
        if (tracker != null)
        {
            tracker.trackEvent(category, action, label, 0);
        }
    }

    private static String getPart(String[] arr, int index)
    {
        // Missing parts become "" and present parts are trimmed, so a two-part entry still yields
        // three strings.
        return arr.length <= index ? "" : arr[index].trim();
    }
}
