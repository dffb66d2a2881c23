/*
 * Turns an HTTP response into an Android Message on a given Handler, carrying either the body or
 * an error text in a Bundle. Each message carries RESPONSE, TYPE and STATUS, plus LOCATION when a
 * body-less response has one. arg1 holds messageId so the receiver can tell requests apart.
 * handleResponse always returns null, so the data reaches the caller only through the Handler.
 */
package com.eltarix.PuddingCamera.network;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.eltarix.util.Logger;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;

final class MessageResponseHandler implements ResponseHandler<String> {
	
	// ===========================================================
	// Fields
	// ===========================================================
	final String type;
	/**
	 * When true, responses are read by nothing and no message is sent.
	 */
	final boolean discardResponse;
	final Handler handler;
	final int messageId;
	
	// ===========================================================
	// Constructors
	// ===========================================================
	
	MessageResponseHandler(
			boolean discardResponse, Handler mHandler, String actionType, int msgId)
	{
		this.discardResponse = discardResponse;
		handler = mHandler;
		type = actionType;
		messageId = msgId;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================
	
	@Override
	public final String handleResponse(HttpResponse response) {
		return sendResponse(response);
	}
	// ===========================================================
	// Methods
	// ===========================================================
	
	public final String sendResponse(HttpResponse response){
		
		// A message is sent only when discardResponse is false. Otherwise the response is dropped. Both
		// paths return null.
		if(!discardResponse)
		{
			// The message is taken from the Handler's pool and is already targeted at that
			// Handler.
			Message message = handler.obtainMessage();
			Bundle bundle = new Bundle();
			
			HttpEntity entity = response.getEntity();
			
			// No entity means there is no body, as with the synthetic 500 built by HttpRequester.
			// The name match is case-sensitive, so a header named "location" is not copied.
			if (entity == null)
			{
				Logger.logDebugTagged("HTTPNET", " empty response entity, HTTP error occurred");
				
				Header[] headers = response.getAllHeaders();
				String location = null;
				for (Header current : headers)
				{					
					if(current.getName().equals("Location"))
					{
						location = current.getValue();
						break;
					}					
				}
				// For example, status 500 with reason "timeout" gives RESPONSE "Error - timeout"
				// and STATUS 500.
				bundle.putString("RESPONSE", "Error - "+response.getStatusLine().getReasonPhrase());
				if(location != null){
					bundle.putString("LOCATION", location);
				}
				bundle.putString("TYPE", type);
				bundle.putInt("STATUS", response.getStatusLine().getStatusCode());
				
				message.setData(bundle);
				message.arg1 = messageId;

				handler.sendMessage(message);	
			}
			else
			{									
				try
				{
					// This reads the entity stream to the end, so the body cannot be read again.
					String msg = HttpRequester.readStream(entity.getContent());
					bundle.putString("RESPONSE", msg);
					bundle.putString("TYPE", type);
					bundle.putInt("STATUS", response.getStatusLine().getStatusCode());
				
					// Process Data to Handler
					message.setData(bundle);
					message.arg1 = messageId;

					handler.sendMessage(message);
				}
				catch(IOException ex)
				{
					// STATUS still carries the real status code even though RESPONSE is an error
					// text, and no LOCATION is added.
					Logger.logTagged("HTTPNET", ex.getMessage());
					bundle.putString("RESPONSE", "Error - "+ex.getMessage());
					bundle.putString("TYPE", type);
					bundle.putInt("STATUS", response.getStatusLine().getStatusCode());
					
					message.arg1 = messageId;
					message.setData(bundle);
					
					handler.sendMessage(message);				
				}		
			}

		}
		return null;
	}

}
