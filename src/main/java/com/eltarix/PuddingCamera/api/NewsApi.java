/*
 * Fetches the news and notice list from a remote endpoint. GetNewsInfo stores the context in a
 * static field and builds a query string with newsNoticesParam, which reads that field. It sends
 * the query with ApiClient.request and parses both the notices and the meta block from the same
 * JSON. A missing meta block, a non-200 meta code or any other failure becomes a
 * PuddingCameraNetException.
 */
package com.eltarix.PuddingCamera.api;

import android.content.Context;
import android.os.Build;

import com.eltarix.PuddingCamera.Data.Meta;
import com.eltarix.PuddingCamera.Data.NewsNotices;
import com.eltarix.PuddingCamera.Exception.PuddingCameraNetException;
import com.eltarix.PuddingCamera.Setting.PreferenceStore;
import com.eltarix.PuddingCamera.net.ApiClient;
import com.eltarix.PuddingCamera.AppConstants;
import com.eltarix.PuddingCamera.parser.JsonDataParser;
import com.eltarix.util.TextMetrics;

public class NewsApi {
    /**
     * Shared by both static methods; newsNoticesParam reads it, so calling it before GetNewsInfo
     * has set the field passes a null context to the helpers.
     */
    private static Context mContext = null;
    public static NewsNotices GetNewsInfo(Context aContext) throws PuddingCameraNetException {

        // Must be set before newsNoticesParam runs on the request line below.
        mContext = aContext;
        NewsNotices aNotices;



        try {
            String jsonData;

            jsonData = ApiClient.request(newsNoticesParam(),News_URL);

            // The notices are parsed before the meta check and are returned only when the meta
            // code is 200.
            aNotices = JsonDataParser.getNewsInfo(jsonData);
            Meta aMeta = JsonDataParser.getMeta(jsonData);

            if (aMeta == null) {
                throw new PuddingCameraNetException(PuddingCameraNetException.DATA_NULL_EX, "Data is null from api");
            }
            // A non-200 meta code is sent as text in the meta-code slot; a code of 404 becomes
            // "404", with the server's error message.
            if (aMeta.getCode() != 200) {
                throw new PuddingCameraNetException(PuddingCameraNetException.DATA_RESPONSE_META_EX, aMeta.getCode() + "", aMeta.getError_message());

            }

        } catch (PuddingCameraNetException ex) {
            // Rethrown unchanged so that the general catch below does not rewrap it as ETC_EX.
            throw ex;
        } catch (Exception ex) {
            // Any other failure, from the request or from parsing, becomes ETC_EX and keeps only
            // the original message.
            throw new PuddingCameraNetException(PuddingCameraNetException.ETC_EX, ex.getMessage());

        }

        return aNotices;

    }



    /**********************************************************************************
     *				Parameter
     **********************************************************************************/

    public static String newsNoticesParam() {
        String aReturn = "";
        StringBuffer sb = new StringBuffer();

        // The string begins with "?" and joins the parameters with "&"; only the device model is
        // URL-encoded here.
        sb.append("?did=").append(PreferenceStore.getDeviceId(mContext));

        sb.append("&platform=").append("android");

        sb.append("&platform_ver=").append(AppConstants.getPlatformVersion());

        sb.append("&model=").append(TextMetrics.urlEncode(Build.MODEL));

        sb.append("&lang=").append(AppConstants.getLanguage(mContext));
        sb.append("&timezone=").append(AppConstants.getTimezone());

        sb.append("&idd=").append(AppConstants.getIdd(mContext));

        sb.append("&appid=").append("camera");


        sb.append("&app_ver=").append(PreferenceStore.getAppVersion(mContext));
        sb.append("&flag=").append(AppConstants.getFlag(mContext));

        aReturn = sb.toString();

        sb = null;
        return aReturn;
    }


    private static final String News_URL = "http://api.photo-service.example/api/1.0/notice";

}
