/*
 * Throwable holding a message and optionally an error type and integer code; with the
 * single-argument constructor the code stays 0 and the type null.
 */
package com.eltarix.PuddingCamera.SNS.Facebook;

public class FacebookError extends Throwable {

	private static final long serialVersionUID = 1L;

	private int mErrorCode = 0;
	
	private String mErrorType;
	
	public FacebookError(String message) { 
		super(message);
	}
	
	public FacebookError(String message, String type, int code) {
		super(message);
		mErrorType = type;
		mErrorCode = code;
	}
	
	public int getErrorCode() {
		return mErrorCode;
	}
	
	public String getErrorType() {
		return mErrorType;
	}
}
