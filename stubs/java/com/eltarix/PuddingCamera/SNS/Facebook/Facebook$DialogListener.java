/*
 * Stand-in for the Facebook SDK's login dialog listener, which no registry serves.
 */
package com.eltarix.PuddingCamera.SNS.Facebook;

import android.os.Bundle;

public interface Facebook$DialogListener {
	void onComplete(Bundle values);

	void onFacebookError(FacebookError e);

	void onError(DialogError e);

	void onCancel();
}
