/*
 * A foreground service that owns one NotificationSystem at a time and maps its button callbacks
 * onto the app. Previous, play and next are passed to MainActivity when an instance exists. The
 * two close actions stop the service and tear the notification down, and the first of them also
 * closes the player and finishes the activity. Each start command replaces the current
 * NotificationSystem, and every teardown path nulls the field after destroy so it is not destroyed
 * twice.
 */
package com.velvafen.playtube.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.velvafen.playtube.MainActivity;

public class ServiceForNotificationPlay extends Service {

    NotificationSystem mNotificationSystem;

    @Override
    public IBinder onBind(Intent intent) {
        // Returns no binder, so the service is used through start commands.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command builds a new NotificationSystem in place of the one before.
        if (mNotificationSystem != null) {
            mNotificationSystem.destroy();
        }
        startNotification();
        // START_NOT_STICKY means the system does not restart the service after killing its
        // process, so the notification is not rebuilt on its own.
        return START_NOT_STICKY;
    }

    void stopServiceAndShutNotification() {
        try {
            if (mNotificationSystem != null) {
                // stopSelf only requests the stop; onDestroy runs later and finds the field
                // already null, so destroy is not repeated.
                stopSelf();
                if (mNotificationSystem != null) {
                    mNotificationSystem.destroy();
                    mNotificationSystem = null;
                }

                // Unlike the player-only path, this also closes the player and finishes the
                // activity; if no activity instance exists the call throws and the catch below
                // absorbs it.
                MainActivity.getInstance().closePlayer();
                MainActivity.getInstance().finish();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    void stopServiceAndShutNotificationPlayer() {
        try {
            if (mNotificationSystem != null) {
                stopSelf();
                if (mNotificationSystem != null) {
                    mNotificationSystem.destroy();
                    mNotificationSystem = null;
                }

            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroy() {
        if (mNotificationSystem != null) {
            mNotificationSystem.destroy();
            mNotificationSystem = null;
        }
        super.onDestroy();
    }

    public void startNotification() {
        mNotificationSystem = new NotificationSystem(new NotificationSystem.NotificationListener() {
            @Override
            public final void onNotificationPre() {
                // Playback callbacks are dropped when there is no activity instance to receive
                // them.
                if (MainActivity.getInstance() != null) {
                    MainActivity.getInstance().onNotificationPre();
                }
            }

            @Override
            public final void onNotificationPlay() {
                if (MainActivity.getInstance() != null) {
                    MainActivity.getInstance().onNotificationPlay();
                }
            }

            @Override
            public final void onNotificationNext() {
                if (MainActivity.getInstance() != null) {
                    MainActivity.getInstance().onNotificationNext();
                }
            }

            @Override
            public final void onNotificationClose() {
                stopServiceAndShutNotification();
            }

            @Override
            public final void onNotificationClosePlayer() {
                stopServiceAndShutNotificationPlayer();
            }
        }, this);
        // Runs right after construction, so the service enters the foreground as soon as it is
        // started.
        mNotificationSystem.recreateAndShowNotificationForeground();
    }
}
