/*
 * Drives a media-control notification for a foreground service. It builds a custom RemoteViews
 * notification whose previous, next, play and close buttons each fire a broadcast, then receives
 * those broadcasts itself and hands them to a NotificationListener. The constructor registers the
 * receiver and stores the service. recreateAndShowNotificationForeground builds the notification
 * and puts the service in the foreground with it, and a refresh broadcast repeats that build so
 * the shown title follows the current video. destroy unregisters the receiver and removes the
 * notification; notification id 1 is shared by the foreground and cancel calls.
 */
package com.velvafen.playtube.services;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertController;
import android.widget.RemoteViews;

import com.velvafen.playtube.MainActivity;
import com.velvafen.playtube.R;

import unnamed.VideoItem;
import unnamed.AppManager;

public class NotificationSystem extends BroadcastReceiver  {

    /**
     * The service passed to the constructor; destroy sets it to null.
     */
    Context mContext;
    RemoteViews mRemoteView;
    NotificationListener mListener;
    /**
     * These action strings serve both as the intent filter and as the intents behind the
     * notification buttons, so changing a value here changes both ends together.
     */
    public static final String NOTIFICATION_ACTION_PRE = "com.velvafen.playtube.services.ACTION_PRE_NEW";
    public static final String NOTIFICATION_ACTION_NEXT = "com.velvafen.playtube.services.ACTION_NEXT_NEW";
    public static final String NOTIFICATION_ACTION_PLAY = "com.velvafen.playtube.services.ACTION_PLAY_NEW";
    public static final String NOTIFICATION_ACTION_CLOSE = "com.velvafen.playtube.services.ACTION_CLOSE_NEW";
    public static final String NOTIFICATION_ACTION_CLOSE_PLAYER = "com.velvafen.playtube.services.ACTION_CLOSE_PLAYER_NEW";
    public static final String NOTIFICATION_REFRESH_NOTIFICATION = "com.velvafen.playtube.services.ACTION_ON_NEW_SONG_NEW";
    Notification mNotification;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        try {
            // Any exception from a listener call or the rebuild is caught and printed below, so a
            // failing button press does not escape onReceive.
            if (action.equals(NOTIFICATION_ACTION_PRE)) {
                mListener.onNotificationPre();
            } else if (action.equals(NOTIFICATION_ACTION_NEXT)) {
                mListener.onNotificationNext();
            } else if (action.equals(NOTIFICATION_ACTION_PLAY)) {
                mListener.onNotificationPlay();
            } else if (action.equals(NOTIFICATION_ACTION_CLOSE)) {
                mListener.onNotificationClose();
            } else if (action.equals(NOTIFICATION_ACTION_CLOSE_PLAYER)) {
                // No button in createNotification sends this action; it is handled only when some
                // other sender broadcasts it.
                mListener.onNotificationClosePlayer();
            } else if (action.equals(NOTIFICATION_REFRESH_NOTIFICATION)) {
                // The whole notification is rebuilt rather than the stored RemoteViews patched, so
                // the layout choice and the title are read fresh.
                recreateAndShowNotificationForeground();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public interface NotificationListener {
        void onNotificationPre();
        void onNotificationPlay();
        void onNotificationNext();
        void onNotificationClose();
        void onNotificationClosePlayer();
    }

    public NotificationSystem(NotificationListener listener, Service service) {
        mListener = listener;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(NotificationSystem.NOTIFICATION_ACTION_PRE);
        intentFilter.addAction(NotificationSystem.NOTIFICATION_ACTION_NEXT);
        intentFilter.addAction(NotificationSystem.NOTIFICATION_ACTION_PLAY);
        intentFilter.addAction(NotificationSystem.NOTIFICATION_ACTION_CLOSE);
        intentFilter.addAction(NotificationSystem.NOTIFICATION_ACTION_CLOSE_PLAYER);
        intentFilter.addAction(NotificationSystem.NOTIFICATION_REFRESH_NOTIFICATION);
        // Registered both with the context and with LocalBroadcastManager, so a matching action
        // reaches onReceive whether it comes as a system broadcast, as the notification's
        // PendingIntents do, or locally; destroy undoes both.
        service.registerReceiver(this, intentFilter);
        LocalBroadcastManager.getInstance(service).registerReceiver(this, intentFilter);
        mContext = service;
    }

    public void recreateAndShowNotificationForeground() {
        Notification n = createNotification();
        // After destroy mContext is null, so the cast yields null and showNotificationForeground
        // skips startForeground.
        showNotificationForeground((Service)mContext, n);
        mNotification = n;
    }

    Notification createNotification() {
        // Needs a live MainActivity instance, which serves as the context for the intents and the
        // builder and is queried for the layout.
        MainActivity activity =  MainActivity.getInstance();
        Intent mainIntent = new Intent(activity, MainActivity.class);
        // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with the same request code and
        // intent, so each rebuild gets a fresh one.
        PendingIntent mainPending = PendingIntent.getActivity(activity, 1, mainIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        Notification.Builder builder = new Notification.Builder(activity)
                .setSmallIcon(R.drawable.ic_notification).setAutoCancel(true)
                .setTicker(AlertController.b(R.string.notification_ticker))
                .setContentIntent(mainPending);

        VideoItem info = AppManager.mPlayingListInfo == null ? null : AppManager.mPlayingListInfo.currentVideoInfo;
        int layout;
        // The layout is picked from the activity's isCustomPlaying state at build time; a later
        // change shows only after a rebuild.
        if (MainActivity.getInstance().isCustomPlaying()){
            layout = R.layout.notification_player_playing;
        }else{
            layout = R.layout.notification_player;
        }
        RemoteViews remoteViews = new RemoteViews(activity.getPackageName(), layout);
        mRemoteView = remoteViews;
        remoteViews.setOnClickPendingIntent(R.id.notification_pre, notificationCreatePendingIntent(NOTIFICATION_ACTION_PRE, activity));
        remoteViews.setOnClickPendingIntent(R.id.notification_next, notificationCreatePendingIntent(NOTIFICATION_ACTION_NEXT, activity));
        remoteViews.setOnClickPendingIntent(R.id.notification_play, notificationCreatePendingIntent(NOTIFICATION_ACTION_PLAY, activity));
        remoteViews.setOnClickPendingIntent(R.id.notification_close, notificationCreatePendingIntent(NOTIFICATION_ACTION_CLOSE, activity));
        // With no playing list or no current video, the text view keeps the layout's own text.
        if (info != null) {
            remoteViews.setTextViewText(R.id.notification_text, info.title);
        }

        builder.setContent(remoteViews);

        Notification n;
        // build() exists from API 16, and older versions use getNotification(); the priority is
        // set on the built object's public field.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)  {
            n = builder.build();
            n.priority = Notification.PRIORITY_MAX;
        }else{
            n = builder.getNotification();
        }
        // FLAG_NO_CLEAR keeps the notification from being removed when the user clears all
        // notifications.
        n.flags |= Notification.FLAG_NO_CLEAR;

        return n;
    }

    void showNotificationForeground(Service service, Notification n) {
        if (service != null) {
            // Id 1 matches the cancel in destroy, and a repeat call with the same id replaces the
            // shown notification.
            service.startForeground(1, n);
        }
    }

    void showNotification(Activity activity, Notification n) {
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(1, n);
    }

    PendingIntent notificationCreatePendingIntent(String action, Activity activity) {
        Intent intent = new Intent(action);
        // Every button uses request code 1, but their intents differ by action, so each gets its
        // own PendingIntent; FLAG_UPDATE_CURRENT reuses the existing one for the same action.
        return PendingIntent.getBroadcast(activity, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public void destroy() {
        // Unregistering a receiver that is not registered throws, so destroy must run at most once
        // per instance; the service nulls its reference after each call.
        mContext.unregisterReceiver(this);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(this);
        mNotification = null;
        ((NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1);
        mContext = null;
    }
}
