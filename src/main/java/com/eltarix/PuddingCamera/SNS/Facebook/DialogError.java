/*
 * Throwable that carries a message plus an integer error code and a failing URL, whose getters are
 * visible only inside this package.
 */
package com.eltarix.PuddingCamera.SNS.Facebook;

public class DialogError extends Throwable {

	private static final long serialVersionUID = 1L;

	private int mErrorCode;
	private String mFailingUrl;
	
	public DialogError(String message, int errorCode, String failingUrl) { 
		super(message);
		mErrorCode = errorCode;
		mFailingUrl = failingUrl;
	}

	int getErrorCode() {
		return mErrorCode;
	}
	
	String getFailingUrl() {
		return mFailingUrl;
	}
}
