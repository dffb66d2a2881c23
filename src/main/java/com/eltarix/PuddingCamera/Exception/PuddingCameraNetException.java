/*
 * Checked exception that carries a string error code, an optional server meta code and its own
 * message, which getMessage returns. Constructors set these values and setters can replace them
 * later. The code is meant to be one of the constants below. applyPuddingNetException returns at
 * once when given a null exception or a null code. Otherwise it reads the meta code only for
 * DATA_RESPONSE_META_EX and drops any Exception raised while doing so.
 */
package com.eltarix.PuddingCamera.Exception;

import android.content.Context;

public class PuddingCameraNetException extends Exception {
    /**
     * Starts as ETC_EX, but each constructor replaces it with the code passed in, which may be
     * null.
     */
    String mCode = ETC_EX;
    /**
     * Stays empty with the two-argument constructor; NewsApi fills it with the server's meta code
     * as text, such as "500".
     */
    String mMetaCode = "";
    /**
     * getMessage returns this field rather than the superclass message, so setMessage changes what
     * callers see while the superclass detail message keeps the constructor's msg.
     */
    String mMessage = "";

    public static final String ETC_EX = "1000";//    정의 되지 않은 오류
    public static final String NETWORK_EX = "1001";// 네트워크 오류
    public static final String SOCKET_TIMEOUT_EX = "1002";
    public static final String IO_EX = "1003";
    public static final String HTTP_RESPONSE_EX = "1004"; //   잘못된 HTTP 응답
    public static final String DATA_PARSING_EX = "1005"; //   잘못된 DataParsing 예외 Exception
    public static final String DATA_RESPONSE_META_EX = "1006"; //   응답 코드 오류
    public static final String DATA_NULL_EX = "1007"; //   데이터 오류
    public static final String JSON_SYNTAX_EX = "1105"; //   Json Syntax 오류
    public static final String BITMAP_NULL_EX = "2005"; //   비트맵 오류

    /**
     * Unlike the 1000-range codes, this value is the HTTP status number as text.
     */
    public static final String DATA_RESPONSE_COMMENT_WRITE_OVER = "412"; //  코멘트 작성 초과 (412 Precondition Failed)

    public PuddingCameraNetException(String code, String msg) {
        super(msg);
        mCode = code;
        mMessage = msg;
    }

    public PuddingCameraNetException(String code, String metaCode, String msg) {
        super(msg);

        mCode = code;
        mMetaCode = metaCode;
        mMessage = msg;
    }

    public String getCode() {
        return mCode;
    }

    public void setCode(String aCode) {
        mCode = aCode;
    }

    public String getMetaCode() {
        return mMetaCode;
    }

    public void setMetaCode(String aCode) {
        mMetaCode = aCode;
    }

    @Override
    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String aMessage) {
        mMessage = aMessage;
    }

    public static void applyPuddingNetException(Context aContext, int deviceFlag, PuddingCameraNetException aPuddingException) {
        if (aPuddingException == null || aPuddingException.getCode() == null) {
            return;
        }

        try {
            String code = aPuddingException.getCode();

            // The branch is taken only when the code equals DATA_RESPONSE_META_EX, since that
            // equality already rules out the four codes tested before it.
            if (!code.equals(NETWORK_EX) && !code.equals(IO_EX) && !code.equals(SOCKET_TIMEOUT_EX) && !code.equals(HTTP_RESPONSE_EX)
                    && code.equals(DATA_RESPONSE_META_EX)) {
                String metaCode = aPuddingException.getMetaCode();

                if (metaCode != null) {
                    metaCode.compareTo("500");
                }
            }
        } catch (Exception ex) {
        }
    }
}
