/*
 * Runs WAV recording in an Android service that is driven by intents. The static send methods put
 * an action code into an intent, and the start intent also carries a file name, a channel setting
 * and a sample rate. onStartCommand reads the action and starts, pauses, resumes or stops the
 * WavRecorder that this service holds. A placeholder foreground notification is posted first. It
 * is then replaced by a recording notification on start, and by a dismissible stopped notification
 * on stop, all under one id. Pause, resume and stop need an earlier start command, because only
 * start creates the recorder.
 */
package com.media.bestrecorder.audiorecorder.wav;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.android.misoundrecorder.RecorderService;
import com.android.misoundrecorder.SoundRecorderPreferenceActivity;
import com.media.bestrecorder.audiorecorder.MainActivity;
import com.media.bestrecorder.audiorecorder.R;

import unnamed.AdPolicy;
import unnamed.NotificationHelper;
import unnamed.WavRecorder;

public class RecordServiceWAV extends Service {
    /**
     * Set to true after the recorder starts and to false after it stops. startForegroundCompat
     * reads it so that it skips the placeholder notification during a take.
     */
    public static boolean isRecording;
    /**
     * Extra key under which every send method stores its action code. onStartCommand returns early
     * for any intent whose extras lack this key.
     */
    public static String actionKey;
    public static int actionStart;
    public static int actionStop;
    public static int actionPause;
    public static int actionResume;
    /**
     * These defaults come from the static block. Each start command overwrites them with the
     * values from its extras.
     */
    private static int sampleRate;
    private static int channels;
    private WavRecorder recorder;
    /**
     * Holds the name given at start with ".wav" appended, so "take1" becomes "take1.wav". It is
     * static, so it outlives the service object and stays readable through getFileName.
     */
    private static String fileName;
    /**
     * The service that last received a command. onDestroy clears it only if it still points to
     * this object, so destroying an older instance never wipes a newer one.
     */
    private static RecordServiceWAV instance;
    private LocalBinder binder;
    private NotificationManager notificationManager;
    private TelephonyManager telephonyManager;
    Context context;

    /**
     * Registered for call-state changes in onCreate and unregistered in onDestroy; its callback
     * takes no action.
     */
    private final PhoneStateListener phoneListener = new PhoneStateListener() {
        public void onCallStateChanged(int state, String incomingNumber) {

        }
    };

    public IBinder onBind(Intent intent) {
        return this.binder;
    }

    public void onCreate() {
        super.onCreate();
        this.startForegroundCompat();
        this.notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        this.telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        // Passing LISTEN_NONE in onDestroy unregisters the same listener.
        this.telephonyManager.listen(this.phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        context = this;
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        // This runs on every command, not only in onCreate, so a service that already exists and
        // is not recording still posts the placeholder.
        this.startForegroundCompat();
        Bundle bundle = null;
        if (intent != null) {
            bundle = intent.getExtras();
        } else {
            // The system passes a null intent when it restarts this sticky service. The
            // notification is cleared, and because the bundle stays null, the method returns at
            // the next check.
            this.cancelNotification();
        }
        // This is set even for commands that carry no action.
        instance = this;
        if (bundle == null || !bundle.containsKey(actionKey)) {
            return START_STICKY;
        }
        // The default 0 matches none of the codes, so it falls into the stop branch, and so does
        // any unknown code such as 7.
        int action = bundle.getInt(actionKey, 0);
        if (action == actionStart) {
            channels = bundle.getInt("chanel");
            sampleRate = bundle.getInt("sample_rate");
            fileName = bundle.getString("file_name");
            fileName += ".wav";
            // A new recorder is built for each start. Output file, channels and rate are set
            // before start() is called.
            setRecorder(new WavRecorder(context));
            getRecorder().setOutputFile(fileName);
            getRecorder().setChannels(channels);
            getRecorder().setSampleRate(sampleRate);
            getRecorder().start();
            // Setting this flag makes later commands skip the placeholder in
            // startForegroundCompat, so the recording notification stays up during the take.
            isRecording = true;
            startRecordingState();
        } else if (action == actionResume) {
            // Pause and resume use the recorder created by an earlier start command. Before any
            // start, getRecorder() returns null.
            getRecorder().resume();
        } else if (action == actionPause) {
            getRecorder().pause();
        } else {
            stopRecording(this);
        }

        return START_STICKY;
    }

    /**
     * Publishes the recording state through RecorderService, then swaps the placeholder for the
     * recording notification under the same id.
     */
    private void startRecordingState() {
        RecorderService.setRecording(true);
        this.showForegroundNotification();
    }

    /**
     * Stops the recorder and clears both recording flags before posting the stopped notification.
     */
    private void stopRecording(Context context) {
        getRecorder().stop();
        isRecording = false;
        RecorderService.setRecording(false);
        this.showStoppedNotification();
    }

    public void onDestroy() {
        this.telephonyManager.listen(this.phoneListener, PhoneStateListener.LISTEN_NONE);
        // Recorder states 2 and 3 are the only states in which stop() is issued on destroy. A
        // service that never got a start command has no recorder.
        if (getRecorder() != null && (getRecorder().getState() == 2
                || getRecorder().getState() == 3)) {
            getRecorder().stop();
        }
        if (instance == this) instance = null;
        super.onDestroy();
    }

    /**
     * The extra keys "file_name", "chanel" and "sample_rate" must match the ones onStartCommand
     * reads in its start branch.
     */
    public static void sendStartIntent(Context context, String fileName, int chanel, int sampleRate) {
        Intent intent = new Intent(context, RecordServiceWAV.class);
        intent.putExtra(actionKey, actionStart);
        intent.putExtra("file_name", fileName);
        intent.putExtra("chanel", chanel);
        intent.putExtra("sample_rate", sampleRate);
        AdPolicy.startService(context, intent);
    }

    public static void sendStopIntent(Context context) {
        Intent intent = new Intent(context, RecordServiceWAV.class);
        intent.putExtra(actionKey, actionStop);
        AdPolicy.startService(context, intent);
    }

    public static void sendResumeIntent(Context context) {
        Intent intent = new Intent(context, RecordServiceWAV.class);
        intent.putExtra(actionKey, actionResume);
        AdPolicy.startService(context, intent);
    }

    public static void sendPauseIntent(Context context) {
        Intent intent = new Intent(context, RecordServiceWAV.class);
        intent.putExtra(actionKey, actionPause);
        AdPolicy.startService(context, intent);
    }

    public static RecordServiceWAV getInstance() {
        return instance;
    }

    private void showForegroundNotification() {

        // Tapping the notification opens MainActivity.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), 0);
        // The builder uses the same channel id that createRecorderChannel registers.
        NotificationHelper.Builder builder = new NotificationHelper.Builder(this, "id_chanel_recorder_v3");
        // When the hide-notification preference is on, the service still needs startForeground. In
        // that case it uses a minimal, minimum-priority notification with a transparent icon.
        if (!SoundRecorderPreferenceActivity.getHideNotification(context)) {
            Notification notification;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notification = builder.setContentIntent(contentIntent).setPriority(NotificationManager.IMPORTANCE_HIGH).setSmallIcon(R.drawable.ic_rec).
                        setTicker(getString(R.string.record_stop)).setWhen(System.currentTimeMillis()).setOngoing(true).
                        setContentTitle(getString(R.string.app_name)).setContentText(getString(R.string.record_stop)).build();
                // Assigning first replaces any flags the builder set.
                notification.flags = Notification.FLAG_NO_CLEAR;
                notification.flags |= Notification.FLAG_ONGOING_EVENT;
                // The channel is created before startForeground posts on it. Creating a channel id
                // that already exists does not add a second channel.
                createRecorderChannel();
            } else {
                notification = builder.setContentIntent(contentIntent).setSmallIcon(R.drawable.ic_rec).
                        setTicker(getString(R.string.record_stop)).setWhen(System.currentTimeMillis()).setOngoing(true).
                        setContentTitle(getString(R.string.app_name)).setContentText(getString(R.string.record_stop)).build();
                notification.flags = Notification.FLAG_NO_CLEAR;
                notification.flags |= Notification.FLAG_ONGOING_EVENT;
            }

            // The id matches the placeholder's id, so this notification replaces it instead of
            // adding a second one.
            startForeground(62198738, notification);
        } else {
            Notification notification = builder.setContentIntent(contentIntent).setPriority(Notification.PRIORITY_MIN)
                    .setSmallIcon(android.R.color.transparent, 0)
                    .build();
            startForeground(62198738, notification);
        }
    }

    private void showStoppedNotification() {
        // Leaving the foreground first means the stopped notification below is posted as an
        // ordinary notification that the user can dismiss.
        this.cancelNotification();
        NotificationHelper.Builder builder = new NotificationHelper.Builder(this, "id_chanel_recorder_v3");
        // When the hide-notification preference is on, nothing is shown after a stop.
        if (!SoundRecorderPreferenceActivity.getHideNotification(context)) {
            Notification notification = builder.setSmallIcon(R.drawable.ic_rec).setTicker(this.getString(R.string.recorder_stopped)).setWhen(System.currentTimeMillis()).setOngoing(true).setContentTitle(this.getString(R.string.app_name)).setContentText(this.getString(R.string.recorder_stopped)).build();
            // Tapping the notification dismisses it.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            this.notificationManager.notify(62198738, notification);
        }

    }

    public WavRecorder getRecorder() {
        return recorder;
    }

    public void setRecorder(WavRecorder recorder) {
        this.recorder = recorder;
    }


    /**
     * onBind returns this binder, so an in-process client can call getService and use the running
     * instance directly.
     */
    public class LocalBinder extends Binder {
        public RecordServiceWAV getService() {
            return RecordServiceWAV.this;
        }

        public LocalBinder() {
        }
    }

    static {
        // The four action codes are distinct so that onStartCommand can tell them apart. The
        // defaults of 44100 Hz and mono apply until a start command replaces them.
        isRecording = false;
        actionKey = "action";
        actionStart = 1;
        actionStop = 2;
        actionPause = 3;
        actionResume = 4;
        sampleRate = 44100;
        channels = AudioFormat.CHANNEL_IN_MONO;

    }

    public static String getFileName() {
        return fileName;
    }

    public static void setFileName(String fileName) {
        RecordServiceWAV.fileName = fileName;
    }

    /**
     * The binder is created for each instance, so onBind never returns null.
     */
    public RecordServiceWAV() {
        this.binder = new LocalBinder();
    }

    public void startForegroundCompat() {
        // During a take the service is already in the foreground: its recording notification stays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !isRecording) {
            // On API 26 and later a started service must enter the foreground quickly, so a
            // placeholder notification, on the recorder's channel and with its icon, is posted
            // before any extras are read. It is replaced later under the same id 62198738.
            createRecorderChannel();
            startForeground(62198738, new NotificationHelper.Builder(this, "id_chanel_recorder_v3")
                    .setSmallIcon(R.drawable.ic_rec).build());
        }
    }

    /**
     * NotificationChannel needs API 26 or later. Both callers reach this method only under that
     * version check.
     */
    private void createRecorderChannel() {
        getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(
                "id_chanel_recorder_v3", getString(R.string.record_stop), NotificationManager.IMPORTANCE_HIGH));
    }

    /**
     * Removes the notification with the shared id and takes the service out of the foreground. It
     * runs when the service is restarted with a null intent and before the stopped notification is
     * posted.
     */
    public void cancelNotification() {
        notificationManager.cancel(62198738);
        stopForeground(true);
    }
}
