/*
 * A started and bound Android service that holds an MP3 take in the foreground and relays
 * recording events to the main screen as local broadcasts on one action. While it exists, it
 * listens to the phone's call state and reports a ringing call only when the static recording flag
 * is set. Recorder sets that flag and the file path before starting the service, and clears the
 * flag before stopping it. onStartCommand then announces a started take, and onDestroy announces a
 * stop only if the flag is still set.
 */
package com.android.misoundrecorder;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.media.bestrecorder.audiorecorder.MainActivity;

import unnamed.NotificationHelper;

/**
 * Keeps an MP3 take in the foreground and tells the main screen, through local broadcasts, that
 * a take started, that a call is coming in during a take, or that the take failed. Its static
 * fields are the recording state that the screens share.
 */
public class RecorderService extends Service {
    /**
     * Every message goes out on this one action; a receiver tells them apart by which extra is
     * present: the state flag, the error code or the incoming-call flag.
     */
    private static final String RECORDER_SERVICE_BROADCAST_NAME = "com.android.misoundrecorder.broadcast";
    private static final String RECORDER_SERVICE_BROADCAST_STATE = "is_recording";
    private static final String RECORDER_SERVICE_BROADCAST_ERROR = "error_code";
    private static final String RECORDER_SERVICE_BROADCAST_INCOMING_CALL = "is_imcoming_call";
    /**
     * An intent without this extra reads as 0 in onStartCommand, so the take is announced only
     * when a start intent carries ACTION_RECORDING_STARTED.
     */
    private static final String ACTION_NAME = "action_type";
    private static final int ACTION_RECORDING_STARTED = 3;

    private static final int NOTIFICATION_ID = 62198738;
    private static final String CHANNEL_ID = "id_chanel_recorder_v3";

    public static final int STATE_STOP = 0;
    public static final int STATE_START = 1;
    public static final int STATE_PAUSE = 2;
    public static int recordingState = STATE_STOP;
    /**
     * Read by Recorder's recording thread after each buffer: while true, the microphone is still
     * read but the samples are neither encoded nor written.
     */
    public static boolean paused = false;

    // Seconds shown for the current take.
    public static int elapsedSeconds = 0;

    /**
     * The save folder that RemainingTimeCalculator measures free space at; the settings screen
     * updates it as soon as a new location is picked.
     */
    public static String pathLocationTemp;
    public static String pathExtSDCard;
    public static boolean isCantCalFreeSpace = false;
    public static String storageMemory = "";
    public static String storageTime = "";
    public static String storageMemorySDCard = "";
    public static String storageTimeSDCard = "";

    /**
     * Static so that Recorder, the call listener and the service's own callbacks share it without
     * binding. It gates each of the three broadcasts this service sends.
     */
    private static boolean recording = false;
    private static String filePath;

    /**
     * Returned from onBind so that a client in the same process can reach the service object
     * through getService.
     */
    private final Binder binder = new Binder();
    private TelephonyManager telephonyManager;

    private final PhoneStateListener phoneListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Idle and off-hook changes send nothing, and a ringing call outside a take is
            // ignored.
            if (state == TelephonyManager.CALL_STATE_RINGING && isRecording()) {
                Intent intent = new Intent(RECORDER_SERVICE_BROADCAST_NAME);
                intent.putExtra(RECORDER_SERVICE_BROADCAST_INCOMING_CALL, true);
                LocalBroadcastManager.getInstance(RecorderService.this).sendBroadcast(intent);
            }
        }
    };

    public static boolean isRecording() {
        return recording;
    }

    public static void setRecording(boolean isRecording) {
        recording = isRecording;
    }

    public static String getFilePath() {
        return filePath;
    }

    public static void setFilePath(String path) {
        filePath = path;
    }

    /**
     * Reports a recorder error to the main screen, which discards the take.
     */
    public static void sendError(Context context, int errorCode) {
        // Static and taking any Context, so Recorder can call it from a Runnable posted to the
        // main thread without holding the service.
        Intent intent = new Intent(RECORDER_SERVICE_BROADCAST_NAME);
        intent.putExtra(RECORDER_SERVICE_BROADCAST_ERROR, errorCode);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Registered here and removed in onDestroy, so call events are heard only while the
        // service exists.
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The service may be started as a foreground service, so every start enters the
        // foreground.
        startFgr();
        // Both tests must pass: the intent must carry action 3, and Recorder must already have set
        // the recording flag.
        if (intent != null && intent.getIntExtra(ACTION_NAME, 0) == ACTION_RECORDING_STARTED
                && isRecording()) {
            sendState(true);
        }
        // The take itself runs in the app's recording thread, so a restarted service would have
        // nothing to keep.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // Recorder.stopRecording clears the flag before stopping the service, so a normal stop
        // sends no state here; only a destroy while the flag is still set reports false.
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        if (isRecording()) {
            sendState(false);
        }
        stopFgr();
        super.onDestroy();
    }

    private void sendState(boolean isRecording) {
        Intent intent = new Intent(RECORDER_SERVICE_BROADCAST_NAME);
        intent.putExtra(RECORDER_SERVICE_BROADCAST_STATE, isRecording);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Puts the service in the foreground under notification 62198738. When the hide-notification
     * setting is on, the notification is a minimal, minimum-priority one with a transparent icon.
     */
    public void startFgr() {
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Tapping the notification opens the main screen.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, MainActivity.class), 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notification channels exist only from API 26, so older versions skip this. Creating
            // the channel again with the same id on a later start does not add a second one.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    getString(R.string.record_stop), NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }
        NotificationHelper.Builder builder = new NotificationHelper.Builder(this, CHANNEL_ID);
        Notification notification;
        if (!SoundRecorderPreferenceActivity.getHideNotification(this)) {
            notification = builder.setContentIntent(contentIntent).setSmallIcon(R.drawable.ic_rec)
                    .setTicker(getString(R.string.record_stop)).setWhen(System.currentTimeMillis())
                    .setOngoing(true).setContentTitle(getString(R.string.app_name))
                    .setContentText(getString(R.string.record_stop)).build();
            // This is an assignment, so it replaces whatever flags the builder set with these two,
            // which keep the notification from being swiped away.
            notification.flags = Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
        } else {
            notification = builder.setContentIntent(contentIntent)
                    .setPriority(Notification.PRIORITY_MIN)
                    .setSmallIcon(android.R.color.transparent, 0)
                    .build();
        }
        // A later start with the same id updates the one notification instead of adding another.
        startForeground(NOTIFICATION_ID, notification);
    }

    public void stopFgr() {
        // true also removes the notification.
        stopForeground(true);
    }

    public class Binder extends android.os.Binder {
        public RecorderService getService() {
            return RecorderService.this;
        }
    }
}
