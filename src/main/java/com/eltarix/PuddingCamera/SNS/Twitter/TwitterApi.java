/*
 * Wraps twitter4j for login, following and image posting, keeping the user's access token, token
 * secret and user id in app preferences through AppPrefs. login exchanges a token pair for an
 * access token and stores it, after which isAuth reports true. createfollow and pushStream each
 * build a per-call configuration from the consumer credentials plus the stored token and secret.
 * pushStream uploads on a background thread and reports the outcome to the caller's Handler
 * through statusCallback, while logout or removeUserInfo clears the stored values.
 */
package com.eltarix.PuddingCamera.SNS.Twitter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.eltarix.PuddingCamera.Setting.AppPrefs;

import java.io.File;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.OAuthAuthorization;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;
import twitter4j.media.ImageUpload;
import twitter4j.media.ImageUploadFactory;

public class TwitterApi {

    public static final String TAG = "TwitterAPI";

    /**
     * The consumer key and secret belong to this app and are used by all users.
     * The user's token and secret are kept in the app settings.
     */
    public static final String ConsumerKey      = "YOUR_CONSUMER_KEY";
    public static final String ConsumerSecret   = "YOUR_CONSUMER_SECRET";
    
    /**
     * Holds only the consumer key and secret and is used by login to request an access token;
     * calls that act as the user build their own configuration.
     */
    private Configuration twitterConfig;
    
    /**
     * Receives pushStream results as Message.what 1 for success or 0 for error; it is null after
     * removeCallback, which silences statusCallback.
     */
    private Handler callbackHandler;
    
    private Context context;

    public TwitterApi(Context context, Handler callback) {
        this.context = context;
        this.callbackHandler = callback;
        ConfigurationBuilder builder = new ConfigurationBuilder();
        builder.setDebugEnabled(true)
            .setOAuthConsumerKey(ConsumerKey)
            .setOAuthConsumerSecret(ConsumerSecret);
        twitterConfig =  builder.build();
    }

    public void createfollow(String userid){
    	// Does nothing when no token is stored; a TwitterException from the follow request is
    	// swallowed, so the caller gets no result either way.
    	if (isAuth()) {
    		ConfigurationBuilder builder = new ConfigurationBuilder();
    		builder.setOAuthConsumerKey(ConsumerKey);
    		builder.setOAuthConsumerSecret(ConsumerSecret);
    		builder.setOAuthAccessToken(getToken());
    		builder.setOAuthAccessTokenSecret(getSecret());
    		
    		Configuration newTwitterConfig = builder.build();
    		TwitterFactory factory = new TwitterFactory(newTwitterConfig);
			Twitter twitter = factory.getInstance();
			
            try {
                twitter.createFriendship(userid);
            } catch (TwitterException e) {
                // Follow failures are ignored.
            }
    	}
    	
    }

    /**
     * Set while an upload thread runs; pushStream calls made while it is true start nothing and
     * are not queued.
     */
    volatile boolean isWrite = false;
    public void pushStream(final File file, final String message) {
    	
    	if(isWrite==false) {
	    	new Thread(new Runnable() {
				public void run() {
					isWrite = true;
			    	if (isAuth()) {
						ConfigurationBuilder builder = new ConfigurationBuilder();
						builder.setOAuthConsumerKey(ConsumerKey);
						builder.setOAuthConsumerSecret(ConsumerSecret);
						builder.setOAuthAccessToken(getToken());
						builder.setOAuthAccessTokenSecret(getSecret());
						// Makes ImageUploadFactory post the image through Twitter's own media
						// upload.
						builder.setMediaProvider("TWITTER");
						
						Configuration newTwitterConfig = builder.build();
						ImageUploadFactory factory = new ImageUploadFactory(newTwitterConfig);
				        ImageUpload upload = factory.getInstance();
				        
				        try {
				            upload.upload(file, message);
				        } catch (TwitterException e) {
				        	// Reports what=0 and clears the flag before returning, so a later
				        	// pushStream can start a new upload.
				        	statusCallback(0, "error");
				        	isWrite = false;
				        	return;
				        }

				        // The flag is cleared before the success callback, so a handler reacting
				        // to "complete" can start another upload at once.
				        isWrite = false;
				        statusCallback(1, "complete");
			    	} else {
			    		statusCallback(0, "error");
			    		isWrite = false;
			    	}
				}			
	    	}).start();
    	}
    }
    
    /**
     * Checks only that the stored token is non-empty; the secret is not checked, unlike
     * isLoginStored.
     */
    public boolean isAuth() {
    	String token = getToken();
    	if (token.equals("")== false) 
    		return true;
    	else
    		return false;
    }
    
    public String getToken() {
    	return AppPrefs.getStringPref(context, "TW_TOKEN");
    }
    public String getSecret() {
    	return AppPrefs.getStringPref(context, "TW_SECRET");
    }
    
    public String getUserId() {
    	return AppPrefs.getStringPref(context, "TW_USER_ID");
    }
    
    private SharedPreferences getSharePreferences() {
    	return context.getSharedPreferences("twitterApi", Context.MODE_PRIVATE);
    }
    
    /*
     * Returns whether the user's authentication information is stored
     */
    public boolean isLoginStored() {
        String token  = getToken();
        String secret = getSecret();
        
        // Both the token and the secret must be non-empty for a login to count as stored.
        if (token.compareTo("")!=0 && secret.compareTo("")!=0) {
        	return true;
        } else {
        	return false;
        }
    }
    
    public void logout() {
        removeUserInfo();
    }
    
    public void saveUserInfo(String token, String secret) {		
    	AppPrefs.setStringPref(context, "TW_TOKEN", token);
    	AppPrefs.setStringPref(context, "TW_SECRET", secret);
    }
    
    public void saveUserId(String userid) {		
    	AppPrefs.setStringPref(context, "TW_USER_ID", userid);
    }
    
    /**
     * Clears the user's login information
     */
    public void removeUserInfo() {
    	AppPrefs.removePref(context, "TW_TOKEN");
    	AppPrefs.removePref(context, "TW_SECRET");
    	AppPrefs.removePref(context, "TW_USER_ID");
    }
    
    /**
     * status becomes Message.what and the text becomes obj, and the message is handled on the
     * Handler's Looper thread, not the upload thread that calls this.
     */
    public void statusCallback(int status, String messaage) {
    	if (callbackHandler != null) {
			Message msg = callbackHandler.obtainMessage(status, messaage);
			msg.sendToTarget();
    	}
    }
    
    //result 0:success or already logged in, 1:unauthorized, 2:exception, 3:other failure
    public int login(String token, String secret) {
    	// Starts at 0, so an already authenticated user gets success without any request to the
    	// service.
    	int result = 0;
		if (isAuth() == false) {
			// Preset to 3, so a failure other than TwitterException, caught below, returns 3.
			result = 3;
			OAuthAuthorization oaurh = new OAuthAuthorization(twitterConfig);
	    	try {
				AccessToken accessToken = oaurh.getOAuthAccessToken(token, secret);
		        // Stores the token and secret returned by the service, not the ones passed in; the
		        // passed token is then saved as the user id.
		        saveUserInfo(accessToken.getToken(), accessToken.getTokenSecret());
		        saveUserId(token);
		        result = 0;
			} catch (TwitterException te) {
				// Status 401 maps to 1 and -1 maps to 2; any other status code leaves the result
				// at 3.
				switch (te.getStatusCode()) {
					case 401:
						// Unauthorized
				        result = 1;
						break;
					case -1:
						result = 2;
						break;
				}
				te.printStackTrace();
						
			} catch(Exception e) {
			}
		}
    	return result;
    }

    public void removeCallback() {
    	// After this call, statusCallback drops results, including those from an upload thread
    	// that is still running.
    	callbackHandler = null;
    }
}
