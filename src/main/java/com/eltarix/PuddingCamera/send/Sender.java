/*
 * Runs one upload per call to upload, each on a fresh thread. run takes the photo, builds the
 * multipart form from the non-null AppConfig fields and executes the POST unless cancelled. On a
 * 200 reply it stores the returned fileUrl and postNo through GalleryDatabase. cancel and release
 * may be called from another thread; they act through the volatile request and cancelled fields,
 * and release also detaches the handler.
 */
package com.eltarix.PuddingCamera.send;

import android.os.Handler;

import com.eltarix.PuddingCamera.AppConfig;
import com.eltarix.PuddingCamera.GalleryDatabase;
import com.eltarix.PuddingCamera.model.Photo;
import com.eltarix.util.Logger;

import java.io.File;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Uploads one photo to the photo service as a multipart POST (the file, the service keys and what
 * the writer page gave) on its own thread. The reply's post number and file URL are saved on the
 * photo's row. The handler hears 0 with the progress in arg1 (0 at the start, 100 when sent),
 * then 1 when done or 2 when it failed or was cancelled.
 */
public class Sender implements Runnable {
	private Handler handler;
	private Photo photo;
	/**
	 * Holds the POST from just before it executes until run ends, so cancel can abort it
	 * mid-transfer.
	 */
	private volatile HttpPost request;
	private volatile boolean cancelled = false;

	public Sender(Handler handler) {
		this.handler = handler;
	}

	public void upload(Photo photo) {
		this.photo = photo;
		// Reset so that a cancel from an earlier run does not stop this one.
		cancelled = false;
		new Thread(this, "Sender").start();
	}

	public String getFilePath() {
		return photo == null ? null : photo.getPath();
	}

	public void cancel() {
		cancelled = true;
		// Read once into a local, so the field cannot turn null between the check and the abort.
		HttpPost running = request;
		if (running != null) {
			running.abort();
		}
	}

	public void release() {
		cancel();
		// With the handler cleared, report drops every later message from an upload still running.
		handler = null;
	}

	@Override
	public void run() {
		Photo p = photo;
		// Stays false unless the database update returns true, so an exception, a non-200 status
		// or a cancellation all end in message 2.
		boolean done = false;
		report(0, 0);
		try {
			MultipartEntityBuilder form = MultipartEntityBuilder.create();
			// The part's file name is the photo's title plus .jpg, so title IMG_01 is sent as
			// IMG_01.jpg.
			form.addBinaryBody("file", new File(p.getPath()), ContentType.create("image/jpeg"), p.getTitle() + ".jpg");
			addText(form, "apikey", AppConfig.apiKey);
			addText(form, "svckey", AppConfig.serviceKey);
			addText(form, "contents", AppConfig.message);
			addText(form, "viewAuth", AppConfig.viewAuth);
			addText(form, "ckInfo", AppConfig.snsCheck);
			HttpPost post = new HttpPost(AppConfig.uploadUrl);
			post.setEntity(form.build());
			// Published before the cancelled check: a cancel after this line either keeps execute
			// from starting or aborts it through request.
			request = post;
			if (!cancelled) {
				HttpResponse response = new DefaultHttpClient().execute(post);
				String body = EntityUtils.toString(response.getEntity(), "UTF-8");
				// Only a 200 reply is parsed; any other status leaves done false.
				if (response.getStatusLine().getStatusCode() == 200) {
					JSONObject reply = new JSONObject(body);
					done = GalleryDatabase.getInstance().updateShareInfo(p.getId(), reply.getString("fileUrl"), reply.getString("postNo"));
				}
			}
		} catch (Exception e) {
			Logger.logTagged("UPLOAD", "upload failed: " + e);
		}
		// Cleared so that a later cancel has no finished request to abort.
		request = null;
		if (done) {
			// The 100 report comes only on success and before the final message, so listeners see
			// 0, then 100, then 1.
			report(0, 100);
		}
		report(done ? 1 : 2, 0);
	}

	/**
	 * Null values are left out of the form rather than sent as empty fields.
	 */
	private static void addText(MultipartEntityBuilder form, String name, String value) {
		if (value != null) {
			form.addTextBody(name, value, ContentType.create("text/plain", "UTF-8"));
		}
	}

	private void report(int what, int progress) {
		// Copied to a local because release may null the field from another thread.
		Handler h = handler;
		if (h != null) {
			h.obtainMessage(what, progress, 0).sendToTarget();
		}
	}
}
