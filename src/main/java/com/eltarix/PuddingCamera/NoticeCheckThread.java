package com.eltarix.PuddingCamera;

import com.eltarix.PuddingCamera.network.HttpRequester;

import org.apache.http.client.ResponseHandler;

/**
 * Runs the notice request off the UI thread. url is the full query URL built in checkNotice.
 */
final class NoticeCheckThread extends Thread {
   final NoticeView owner;
   final ResponseHandler responseHandler;
   final String url;

   NoticeCheckThread(NoticeView owner, ResponseHandler responseHandler, String url) {
      this.owner = owner;
      this.responseHandler = responseHandler;
      this.url = url;
   }

   @Override
   public final void run() {
      // Checked again on the worker thread, so a notice dismissed before the thread runs sends no
      // request.
      if(this.owner.handler != null && this.owner.activity != null) {
         HttpRequester requester = new HttpRequester(this.responseHandler);
         requester.performGetRequest("application/x-www-form-urlencoded", this.url);
      }

   }
}
