/*
 * Handler callback that parses the popular-photo response delivered under the bundle key
 * "RESPONSE" and reports the outcome to the manager. Text containing "Error -" counts as a
 * failure. Otherwise the JSON "response" array replaces the manager's photo list, and success is
 * reported.
 */
package com.eltarix.PuddingCamera.Data;

import android.os.Handler;
import android.os.Message;

import com.eltarix.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

 class PuddingToPopularityCallback implements Handler.Callback {
	final PuddingToPopularityManager manager;
	PuddingToPopularityCallback(PuddingToPopularityManager manager) {
		this.manager = manager;
	}
	@Override
	public boolean handleMessage(Message msg) {
		String resStr = null;

		// 클라이언트가 요청했던 결과로부터 콘텐츠를 추출한다.
		resStr = msg.getData().getString("RESPONSE");
		Logger.logDebug("bundleResult:"+resStr);

		msg.getData().remove("RESPONSE");

		msg.getData().clear();
		msg.setData(null);

		if (resStr.indexOf("Error -") != -1) {
			manager.onDataResponse(PuddingToPopularityManager.LOAD_FAILE);
		} else {
			try {
				JSONObject json = new JSONObject(resStr);

				if (json.isNull("response") == false) {
					JSONArray resArray = json.getJSONArray("response");
					int nCount = resArray.length();
					// The old list is cleared only when the array has items, so an empty or
					// missing array keeps the previous photos and still reports success.
					if (nCount > 0) {
						manager.photoList.clear();
						for (int i=0; i<nCount; i++) {
							JSONObject resObj = resArray.getJSONObject(i);
							if (resObj != null) {
								PuddingToPhoto item = new PuddingToPhoto();
								item.setPhotoId(resObj.getLong("id"));
								item.setPhotoThumbnailUrl(resObj.getString("image_url"));
								manager.photoList.add(item);
							}
						}
					}
				}

				manager.onDataResponse(PuddingToPopularityManager.LOAD_SUCCESS);
			} catch (Exception e) {
				manager.onDataResponse(PuddingToPopularityManager.LOAD_FAILE);
			}
		}

		return false;
	}
	
}
