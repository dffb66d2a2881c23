/*
 * Turns the outcome of an asynchronous Facebook logout into a message on the activity's
 * facebookLogoutHandler: 1 from onComplete, and 0 from each exception callback and from
 * onFacebookError. FacebookLogoutResultHandler reads that code, so the result work runs on the
 * handler's thread rather than inside these callbacks.
 */
package com.eltarix.PuddingCamera.Setting;

import com.eltarix.PuddingCamera.SNS.Facebook.AsyncFacebookRunner;
import com.eltarix.PuddingCamera.SNS.Facebook.FacebookError;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

final class FacebookLogoutListener
    implements AsyncFacebookRunner.RequestListener
{

    /**
     * Held only to reach its activity and, through it, the facebookLogoutHandler that each
     * callback posts to.
     */
    final LogoutHandlerCallback handler;

    @Override
    public final void onMalformedURLException(MalformedURLException e, Object state)
    {
        handler.activity.facebookLogoutHandler.sendEmptyMessage(0);
    }

    @Override
    public final void onIOException(IOException e, Object state)
    {
        handler.activity.facebookLogoutHandler.sendEmptyMessage(0);
    }

    @Override
    public final void onFileNotFoundException(FileNotFoundException e, Object state)
    {
        handler.activity.facebookLogoutHandler.sendEmptyMessage(0);
    }

    @Override
    public final void onFacebookError(FacebookError e, Object state)
    {
        handler.activity.facebookLogoutHandler.sendEmptyMessage(0);
    }

    @Override
    public final void onComplete(String response, Object state)
    {
        handler.activity.facebookLogoutHandler.sendEmptyMessage(1);
    }

    FacebookLogoutListener(LogoutHandlerCallback handler)
    {
        this.handler = handler;
    }
}
