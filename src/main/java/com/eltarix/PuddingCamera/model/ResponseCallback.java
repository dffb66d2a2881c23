/*
 * Parses the reply delivered to PopularPhotos' handler. Text containing "Error -", or any parse
 * failure, sends code 2 to the owner. Otherwise each object in the response array becomes a
 * PhotoRef and code 1 is sent. The list is replaced only when the array is non-empty, so an empty
 * or null array keeps the previous photos but still reports 1.
 */
package com.eltarix.PuddingCamera.model;

import android.os.Handler;
import android.os.Message;

import com.eltarix.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

final class ResponseCallback implements Handler.Callback {
	final PopularPhotos owner;
	
	ResponseCallback(PopularPhotos owner) {
		this.owner = owner;
	}
	
	@Override
	public final boolean handleMessage(Message msg) {
		// The reply text arrives under the RESPONSE key; the bundle is emptied and detached once
		// it has been read.
		final String bundleResult = msg.getData().getString("RESPONSE");
		Logger.logDebug("bundleResult:" + bundleResult);
		msg.getData().remove("RESPONSE");
		msg.getData().clear();
		msg.setData(null);
		
		// Any reply containing this marker is reported as code 2 without parsing.
		if(bundleResult.indexOf("Error -") != -1) {
			owner.sendMessage(2);
		} else {
			try {
				JSONObject objJSON = new JSONObject(bundleResult);
				if(!objJSON.isNull("response")) {
					JSONArray photoList = objJSON.getJSONArray("response");
					
					int count = photoList.length();
					
					if(count > 0) {
						owner.photos.clear();
						
						for(int i = 0; i < count; i++) {
							JSONObject photoObj = photoList.getJSONObject(i);
							
							if(photoObj != null) {
								final PhotoRef photo = new PhotoRef();
								// A missing key throws a JSONException, caught below; entries
								// added before it stay in the cleared list while code 2 is sent.
								photo.setId(photoObj.getLong("id"));
								photo.setImageUrl(photoObj.getString("image_url"));
								owner.photos.add(photo);
							}
							
						}
					}
				}
				
				owner.sendMessage(1);
				
			} catch(Exception ex) {
				owner.sendMessage(2);
			}
		}
		
		// Returning false lets the Handler also run its own handleMessage.
		return false;
	}
}
