/*
 * Handles Google Cloud Messaging callbacks for the app. On registration it stores the id in
 * GCMInfo.REG_ID and then starts a RegistrationTask. On a message it reads the JSON payload from
 * the intent's "data" extra and parses it into a fixed seven-slot string array. It then vibrates
 * and posts a single status-bar notification whose tap opens either a contents URL or
 * CameraActivity.
 */
package com.eltarix.PuddingCamera;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;

import com.google.android.gcm.GCMBaseIntentService;
import com.eltarix.PuddingCamera.Setting.AppPrefs;

import org.json.JSONException;
import org.json.JSONObject;

public class GCMIntentService extends GCMBaseIntentService {
	private final int version = 1;
	private final String actionKey = "action";
	private final String viewKey = "view";
	private final String contentsKey = "contents";
	private final String apsKey = "aps";
    private final String alertKey = "alert";
    private final String bodyKey = "body";
    private final String imageKey = "image";
    private final String badgeKey = "badge";
    private final String soundKey = "sound";

	
	
    public GCMIntentService() {
        super("YOUR_GCM_SENDER_ID"); //Register GCM Sender ID
    }

    @Override
    protected void onRegistered(Context context, String regId) {
		// The static id is assigned before the task starts.
		GCMInfo.REG_ID = regId ;

		RegistrationTask task = new RegistrationTask();
		task.start(context);
    }
 
   
    //When a GCM message has been received.
    @Override
    protected void onMessage(Context context, Intent intent) {		
		String payload = intent.getStringExtra("data");
		showNotification(context, payload);
    }
  	
    //When the device has been unregistered.
    @Override
    protected void onUnregistered(Context context, String regId) {
    }
  
	//Error
    @Override
    protected void onError(Context context, String errorId) {
    }
	
	// Returns {body, badge, sound, contents, action, view, image}; all null if the payload or "aps" can't be read
	private static String[] parsePayload(String payload) {

		try {
			JSONObject root = new  JSONObject(payload
					);
			// getJSONObject throws when "aps" is absent, so the outer catch returns all nulls even
			// if "action" or "contents" are present.
			JSONObject aps = root.getJSONObject("aps");
			String actionString = null;
			String viewString = null;
			String contentsString = null;
			String bodyString = null;
			String imageString = null;
			String soundString = null;
			String badgeString = null;
			// Each optional key has its own try block, so one missing key leaves only its slot
			// null and does not affect the others.
			try{
				actionString = root.getString("action");
			}catch(JSONException e){
				e.getMessage();
			}
			try{
				viewString = root.getString("view");
			}catch(JSONException e){
				e.getMessage();
			}
			try{
				contentsString = root.getString("contents");
			}catch(JSONException e){
				e.getMessage();
			}
			
			
			if(aps!=null){
				JSONObject alert = null;
				
				try{
					alert = aps.getJSONObject("alert");
					if(alert!=null){
						try{
							bodyString = alert.getString("body");
						}catch(JSONException e){
							e.getMessage();
						}
						try{
							imageString = alert.getString("image");
						}catch(JSONException e){
							e.getMessage();
						}
					}
				}catch(JSONException e){
					e.getMessage();
				}
				
				
				try{
					// The badge is read as an int and stored as text, so "badge": 3 becomes "3"; a
					// value that cannot be read as an int leaves it null.
					badgeString = String.valueOf(aps.getInt("badge"));
				}catch(JSONException e){
					e.getMessage();
				}

				try{
					soundString = aps.getString("sound");
				}catch(JSONException e){
					e.getMessage();
				}
				
				
			}
			
			// Callers read this array by position: 0 body, 1 badge, 2 sound, 3 contents, 4 action,
			// 5 view, 6 image.
			return new String[]{bodyString, badgeString, soundString, contentsString, actionString, viewString, imageString};
			
		} catch (JSONException e) {
			e.getMessage();
			
			return new String[]{null, null, null, null, null, null, null};
		}   	
	}
	
	//Creates and displays a notification
	public void showNotification(Context context, String payload) {
		// Returns before parsing when the user has turned push messages off.
		if(AppPrefs.isPushMessageUsed(context) == false)
			return;
		
		String[] result = parsePayload(payload);
		if(result == null)
			return;
		if(AppPrefs.isPushMessageUsed(context) == false)
			return;
		
		Intent intent;
        
		Vibrator vibrator= (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		// Vibrates for 500 ms on each message that passes the preference check.
		vibrator.vibrate(500);
                		
		//create notification in status bar
		String ns = Context.NOTIFICATION_SERVICE; //status bar notification service
		NotificationManager notificationManager = (NotificationManager)context.getSystemService(ns);
		// Clears the notification with id 1 first, because the same id 1 is posted below, so only
		// one push notification is visible at a time.
		notificationManager.cancel(1);
		//Open the contents URL when given, else start the app
		if(result[3] != null && !result[3].equals("")) {
			// A non-empty contents value is treated as a URI and opened by whatever activity
			// handles ACTION_VIEW for it; NEW_TASK is needed because this service is not an
			// activity.
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(result[3]));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		else {
			// SINGLE_TOP reuses CameraActivity if it is already on top instead of stacking a new
			// copy.
			intent = new Intent(context.getApplicationContext(), CameraActivity.class);
    		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    		intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
		}		
		// Request code 0 with FLAG_UPDATE_CURRENT updates a matching existing PendingIntent rather
		// than keeping a stale one.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		//create status bar message and posting
		//Icon
		Notification notification = new Notification(R.drawable.icon, result[0], System.currentTimeMillis());			
		
		//Use the default notification sound
		notification.defaults |= Notification.DEFAULT_SOUND;			
		// Plain assignment replaces any existing flags; auto-cancel removes the notification when
		// it is tapped.
		notification.flags = Notification.FLAG_AUTO_CANCEL;			
		
		// The title is the app name and the text is the body (slot 0), which is null when the
		// alert has no body.
		notification.setLatestEventInfo(context, context.getString(R.string.app_name), result[0], pendingIntent);
		
		//notify notification
		notificationManager.notify(1, notification);
	}

}
