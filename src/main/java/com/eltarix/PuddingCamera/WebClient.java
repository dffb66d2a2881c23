package com.eltarix.PuddingCamera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eltarix.util.Logger;

public final class WebClient extends WebViewClient {
   final WebPageActivity activity;

   public WebClient(WebPageActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onPageFinished(WebView view, String url) {
      // cleanupTask runs synchronously on this callback's thread before the cookies are synced.
      this.activity.cleanupTask.run();
      // Cookies are persisted after every finished page.
      CookieSyncManager.getInstance().sync();
      super.onPageFinished(view, url);
   }

   @Override
   public final void onPageStarted(WebView view, String url, Bitmap favicon) {
      Logger.logDebug("WebActivity-onPageStarted:" + url);
      if(!this.activity.progressDialog.isShowing()) {
         this.activity.progressDialog.show();
      }

      // the page requests closing this screen by loading this address
      if(url.equals("http://prev/")) {
         view.stopLoading();
         this.activity.handler.sendEmptyMessage(0);
      } else if(url.startsWith("tel:")) {
         Intent intent = new Intent("android.intent.action.DIAL", Uri.parse(url));
         this.activity.startActivity(intent);
      } else if(url.startsWith("mailto:")) {
         Intent intent = new Intent("android.intent.action.SENDTO", Uri.parse(url));
         this.activity.startActivity(intent);
      } else {
         super.onPageStarted(view, url, favicon);
      }
   }

   @Override
   public final boolean shouldOverrideUrlLoading(WebView view, String url) {
      Logger.logDebug("shouldOverrideUrlLoading:" + url);
      if(url.startsWith("tel:")) {
         Intent intent = new Intent("android.intent.action.DIAL", Uri.parse(url));
         this.activity.startActivity(intent);
         return true;
      } else if(url.startsWith("market://")) {
         Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
         this.activity.startActivity(intent);
         return true;
      } else if(url.startsWith("mailto:")) {
         Intent intent = new Intent("android.intent.action.SENDTO", Uri.parse(url));
         this.activity.startActivity(intent);
         return true;
      } else {
         // Returning false lets the WebView load all other URLs itself, with the progress dialog
         // shown.
         if(!this.activity.progressDialog.isShowing()) {
            this.activity.progressDialog.show();
         }

         return false;
      }
   }
}
