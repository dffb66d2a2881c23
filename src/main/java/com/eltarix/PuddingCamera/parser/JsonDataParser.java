/*
 * Turns JSON text into objects with Gson. An instance takes a text and a target class, and
 * processParsing fills the result that getmResultObject returns. The static helpers split a
 * response document into its "response" and "meta" members and map them to NewsNotices and Meta.
 * getNewsInfo also fails when the meta code is not 200.
 */
package com.eltarix.PuddingCamera.parser;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.eltarix.PuddingCamera.Data.Meta;
import com.eltarix.PuddingCamera.Data.NewsNotices;
import com.eltarix.PuddingCamera.Exception.PuddingCameraNetException;

public class JsonDataParser {
	String mData = null;
	Object mResultObject = null;
	Class mClass = null;
	int count = 0;

	public JsonDataParser(String data, Class parsingClass) {
		mData = data;
		mClass = parsingClass;
	}

	public void processParsing() {
		// Null or empty text leaves the result null, and so does calling getmResultObject before
		// processParsing.
		if (mData != null && mData.length() > 0) {
			Gson g = new Gson();
			mResultObject = g.fromJson(mData,
					mClass);
			setmResultObject(mResultObject);
		}
	}
	/**
	 * Index 0 holds "response" and index 1 holds "meta". A missing member gives a null entry, and
	 * text whose top level is not an object throws from getAsJsonObject.
	 */
	private static JsonElement[] getResponsJsonResponse(String jsonString){
		JsonParser parser = new JsonParser();
		JsonObject jo = parser.parse(jsonString).getAsJsonObject();
		return new JsonElement[]{jo.get("response"),jo.get("meta")};
	}

	public static Meta getMeta(String jsonText)
			throws PuddingCameraNetException {
		Gson gt = new Gson();
		try {
			JsonElement[] els = getResponsJsonResponse(jsonText);
			return gt.fromJson(els[1], Meta.class);
		} catch (JsonSyntaxException jse) {
			Log.e("Parsing", jse.getMessage(), jse);
			throw new PuddingCameraNetException("1105", jse.getMessage());
		} catch (Exception e) {
			Log.e("Parsing", e.getMessage(), e);
			throw new PuddingCameraNetException("1005", e.getMessage());
		}
	}

	public static NewsNotices getNewsInfo(String jsonText) {
		NewsNotices newsNotice;
		Gson gt = new Gson();
		try {
			JsonElement[] els = getResponsJsonResponse(jsonText);
			newsNotice = gt.fromJson(els[0],NewsNotices.class);
			Meta metaArr = gt.fromJson(els[1], Meta.class);
			if(metaArr.getCode()!=200)
				throw new PuddingCameraNetException("1006",metaArr.getCode()+"",metaArr.getError_message());
		} catch (PuddingCameraNetException exc) {
			// The checked exception is passed on unchanged, even though getNewsInfo declares no
			// throws clause.
			throw sneakyThrow(exc);
		} catch (Exception e) {
			Log.e("Parsing", e.getMessage(), e);
			throw e;
		}
		return newsNotice;
	}

	public Object getmResultObject() {
		return mResultObject;
	}

	public void setmResultObject(Object mResultObject) {
		this.mResultObject = mResultObject;
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
