/*
 * Runs a long-lived Android service that hosts background HandlerThreads and a reminder message
 * handler. onCreate builds a handler on the main looper and a ReminderMessageHandler on the
 * sport-group thread's looper, and registers that handler with MessageCenter under key 23.
 * onStartCommand reads the intent action as an integer and forwards the codes 0, 3 and 1000 to
 * that handler as messages 0, 1 and 1000. onDestroy unregisters the handler, quits the looper of
 * each thread that was started, and then calls MsgReminder.startSyncService. The download and
 * upload threads start only when their getters are first called.
 */
package com.lorsarex.sports.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

import unnamed.Logger;
import unnamed.MessageCenter;
import unnamed.MsgReminder;
import unnamed.ReminderMessageHandler;
import unnamed.ServiceHandler;
import unnamed.SportsCoreBinder;

public class MySportsCoreService extends Service {
	
    public HandlerThread backgroundThread;
	
	private HandlerThread downloadThread;
	
	private HandlerThread uploadThread;
	
	private HandlerThread sportGroupThread;
	
	private Handler mainHandler;
	
	/**
	 * Static, so other code can post to it without a service reference; it is assigned in onCreate
	 * and set back to null in onDestroy.
	 */
	public static Handler messageHandler;
	
	@Override
	public IBinder onBind(Intent intent) {
		return new SportsCoreBinder(this);
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
        mainHandler = new ServiceHandler(getApplication().getMainLooper());
        // getSportGroupThread starts the thread first, so its looper exists before the handler is
        // bound to it.
        messageHandler = new ReminderMessageHandler(getSportGroupThread().getLooper());
        MessageCenter.register(23, messageHandler);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistered with the same key 23 and handler instance that onCreate registered.
		MessageCenter.unregister(23, messageHandler);
        	mainHandler = null;
        	messageHandler = null;

        	// Each thread is quit and nulled only if it was started; a later getter call would
        	// create a fresh one.
        	if (sportGroupThread != null) {
        		sportGroupThread.getLooper().quit();
        		sportGroupThread = null;
        	}
        
        	if (downloadThread != null) {
        		downloadThread.getLooper().quit();
        		downloadThread = null;
        	}
        
        	if (uploadThread != null) {
        		uploadThread.getLooper().quit();
        		uploadThread = null;
        	}
        	
            if (backgroundThread != null) {
                backgroundThread.getLooper().quit();
                backgroundThread = null;
            }
            MsgReminder.startSyncService();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		if(intent != null && intent.getAction() != null) {
			// A non-numeric action leaves -1, which falls through to the default case and sends
			// nothing.
			int action = -1;
			try{
				action = Integer.parseInt(intent.getAction());
			}catch(NumberFormatException ex) {
				Logger.error("MySportsCoreService", "action::" + action);
			}
			Logger.info("MySportsCoreService", "onStartCommand, action::" + action);
			switch(action) {
			case 0:
				messageHandler.sendEmptyMessage(0);
				break;
			case 3:
				messageHandler.sendEmptyMessage(1);
				break;
			case 1000:
				Logger.info("MySportsCoreService","onStartCommand --> sendEmptyMessage(LocalMessageBusiness.INTENT_KEY_CALL_REMIND)");
				messageHandler.sendEmptyMessage(1000);
				break;
			default: 
				break;
			}
		}
		
		// START_STICKY lets the system recreate the service after killing it, and it may then
		// deliver a null intent, which the check above skips.
		return Service.START_STICKY;
	}

	
	public final HandlerThread getDownloadThread() {
		if(downloadThread ==  null) {
			// The second argument is the thread priority passed to HandlerThread.
			downloadThread = new HandlerThread("DOWNLOAD_THREAD", 2);
			downloadThread.start();
		}
		return downloadThread;
	}
	
	
	public final HandlerThread getUploadThread() {
		if(uploadThread ==  null) {
			uploadThread = new HandlerThread("UPLOAD_THREAD", 1);
			uploadThread.start();
		}
		return uploadThread;
	}
	
	public final HandlerThread getSportGroupThread() {
		if(sportGroupThread ==  null) {
			sportGroupThread = new HandlerThread("SPORT_GROUP_THREAD", 5);
			sportGroupThread.start();
		}
		return sportGroupThread;
	}
}
