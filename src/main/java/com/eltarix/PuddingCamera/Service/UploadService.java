/*
 * Service that hands gallery photos to a Sender for upload and reports progress to bound clients.
 * Each start request posts the upload loop task on the handler after 100 ms, and startUpload
 * passes an entry's photo to the Sender and marks an upload as in flight. When the service is
 * destroyed, the pending queue and any in-flight file are serialized to the private file
 * "dump_object.dmp". onCreate reads that file back into the queue and deletes it.
 */
package com.eltarix.PuddingCamera.Service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteCallbackList;

import com.eltarix.PuddingCamera.AppConfig;
import com.eltarix.PuddingCamera.GalleryDatabase;
import com.eltarix.util.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

public class UploadService extends Service {
	/**
	 * Static, so it is shared by every instance; onDestroy holds it while draining pending.
	 */
	static final Object lock = new Object();

	Handler handler;
	com.eltarix.PuddingCamera.send.Sender uploader;

	boolean running = false;
	long currentFileId = 0;

	final RemoteCallbackList callbacks = new RemoteCallbackList();
	/**
	 * Stays -1 until the first startUpload after a reset. Each upload advances it by one and uses
	 * it as that upload's slot in statuses.
	 */
	volatile int currentIndex = -1;
	int sentCount = 0;
	volatile LinkedList pending;
    volatile boolean broadcasting = false;
    ArrayList statuses = new ArrayList();
    
    // 2 while no upload is in flight, 0 while one runs
    int uploadState = 2;

	private final IUploadService binder = new UploadServiceStub(this);
	Runnable loopTask = new UploadLoop(this);

	private Handler progressHandler = new Handler(new ProgressCallback(this));
	private BroadcastReceiver stopReceiver = new StopReceiver(this);

	// Reports progress to the first registered callback along with the queue size
	static void notifyProgress(UploadService service, long fileId, int progress) {
		// Only the first registered callback is notified, and only while broadcasting is true.
		// finishBroadcast sits after the try, so it is paired with beginBroadcast even when the
		// callback throws.
		if (service.broadcasting) {
			service.callbacks.beginBroadcast();
			try {
				if (service.callbacks.getBroadcastItem(0) != null) {
					((IUploadCallback) service.callbacks.getBroadcastItem(0)).onProgress(fileId, progress, service.pending.size());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			service.callbacks.finishBroadcast();
		}
	}

	static void startUpload(UploadService service, UploadData data) {
		if (data != null) {
			AppConfig.initSettings(service.getApplicationContext());
			// The index advances before the insert, so after resetIndex the first upload records
			// status 1 at position 0. ArrayList.add throws if currentIndex is beyond
			// statuses.size().
			service.currentIndex++;
			service.statuses.add(service.currentIndex, 1);
			service.currentFileId = data.fileId;
			service.uploader.upload(GalleryDatabase.getInstance().getPhoto(data.fileId));
			service.sentCount = 0;
			// uploadState 0 tells onDestroy that currentFileId is still being sent, so it is added
			// to the dump as well.
			service.uploadState = 0;
		}
	}
	
	private void scheduleUpload() {
		running = true;
		// Posts loopTask once per start request, 100 ms later, on the handler created in onCreate.
		handler.postDelayed(loopTask, 100);
	}

	static void resetIndex(UploadService service) {
		service.currentIndex = -1;
	}

	@Override
	public IBinder onBind(Intent intent) {
		Logger.logDebug("UPload Service BIND !!!!");
		return binder;  
	}

	@Override
	public void onCreate() {
		Logger.logDebug("SERVICE PROCESS DB OPEN :::");
		AppConfig.rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "PuddingCamera";
		GalleryDatabase.ensureOpen(getApplicationContext());

		pending = new LinkedList();

		handler = new Handler();
		running = true;
		
		Logger.logDebug("UPload Service CREATE !!!!");
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.xenixstudio.service.action.stop");
		registerReceiver(stopReceiver, filter);
		
		uploader = new com.eltarix.PuddingCamera.send.Sender(progressHandler);
		
		// Restore the queue saved by onDestroy
		File dump = getFileStreamPath("dump_object.dmp");
		// The file is read with a single read call and deserialized only if that call returned
		// every byte. The finally deletes the dump even when reading fails, so a bad dump is
		// dropped rather than retried.
		if(dump.exists()) {
			FileInputStream fis = null;
			try {
				byte [] read = new byte[(int)dump.length()];
				fis = new FileInputStream(dump);
				int tot = fis.read(read);
				fis.close();
				if(tot == read.length) {
					ByteArrayInputStream bais = new ByteArrayInputStream(read);
					ObjectInputStream in = new ObjectInputStream(bais);
			
					try {
						ArrayList readData = (ArrayList)in.readObject();
						if(readData != null) {
							Iterator<UploadData> it = readData.iterator();
							while(it.hasNext()) {
								pending.offer(it.next());
							}
						}
					} finally {
						in.close();
					}
					
					bais.close();
					
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if(fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				dump.delete();
			}
		}	
	}

	@Override
	public void onDestroy() {
		running = false;
		Logger.logDebug("UPload Service DESTROY !!!!");
		// Removing loopTask before dropping the handler keeps an already queued loop run from
		// firing after teardown.
		handler.removeCallbacks(loopTask);
		handler = null;
		
		synchronized(lock) {
			if(pending.size() > 0) {
				ArrayList dumpData = new ArrayList();
				
				while(!pending.isEmpty()) {
					dumpData.add(pending.poll());
				}
				
				// The in-flight file is added after the pending entries, using its id and the
				// Sender's file path, so after a restore it sits at the end of the queue.
				if(uploader != null && uploadState != 2) {
					Logger.logDebug("CURRENT FILE DUMPING !!!");
					UploadData data = new UploadData();
					data.fileId = currentFileId;
					data.path = uploader.getFilePath();
					dumpData.add(data);
				}
				
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				ObjectOutputStream oos;
				try {
					oos = new ObjectOutputStream(baos);
					oos.writeObject(dumpData);
					
					FileOutputStream fos = openFileOutput("dump_object.dmp", MODE_PRIVATE);
					try {
						fos.write(baos.toByteArray());
					} finally {
						fos.close();
					}
					
					oos.flush();
					oos.close();
					baos.close();
					Logger.logDebug("DUMP FILE SAVE !!!");
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			pending.clear();
			pending = null;	
		}
		
		if(uploader != null) {
			uploader.release();
			uploader = null;
		}
		GalleryDatabase.closeInstance();
		unregisterReceiver(stopReceiver);

	}

	@Override
	public void onStart(Intent intent, int startId) {
		// Runs only if onStart is called directly, because onStartCommand below does not call
		// super, which is what would otherwise forward to it.
		scheduleUpload();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		scheduleUpload();

		// START_NOT_STICKY means the system does not recreate the service after killing it. Queued
		// work survives only through the dump written in onDestroy.
		return START_NOT_STICKY;
	}

}
