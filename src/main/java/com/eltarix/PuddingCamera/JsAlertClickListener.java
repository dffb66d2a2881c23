/*
 * Positive-button handler for the JavaScript alert dialog; confirming the stored JsResult resumes
 * the page's waiting alert call.
 */
package com.eltarix.PuddingCamera;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsAlertClickListener implements DialogInterface.OnClickListener {
   final WebAlertChromeClient parent;
   final JsResult result;

   JsAlertClickListener(WebAlertChromeClient parent, JsResult result) {
      this.parent = parent;
      this.result = result;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      // The dialog is built non-cancelable, so this is the only path that confirms the result.
      this.result.confirm();
   }
}
