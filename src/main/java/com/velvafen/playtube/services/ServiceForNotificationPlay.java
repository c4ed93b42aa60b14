package com.velvafen.playtube.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.velvafen.playtube.MainActivity;

/**
 * Started service that owns the notification and links its buttons to MainActivity.
 */
public class ServiceForNotificationPlay extends Service {

    NotificationSystem mNotification;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command builds a new NotificationSystem in place of the one before.
        if (mNotification != null) {
            mNotification.destroy();
        }
        startNotification();
        // Not restarted if the system kills it.
        return START_NOT_STICKY;
    }

    /**
     * Close button: stops the service, removes the notification, then closes the player and
     * finishes MainActivity. The null check makes repeated clicks no-ops.
     */
    void stopServiceAndShutNotification() {
        try {
            if (mNotification != null) {
                stopSelf();
                if (mNotification != null) {
                    mNotification.destroy();
                    mNotification = null;
                }

                MainActivity.getInstance().closePlayer();
                MainActivity.getInstance().finish();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as above but leaves MainActivity running.
     */
    void stopServiceAndShutNotificationPlayer() {
        try {
            if (mNotification != null) {
                stopSelf();
                if (mNotification != null) {
                    mNotification.destroy();
                    mNotification = null;
                }

            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroy() {
        if (mNotification != null) {
            mNotification.destroy();
            mNotification = null;
        }
        super.onDestroy();
    }

    public void startNotification() {
        mNotification = new NotificationSystem(new NotificationSystem.NotificationListener() {
            @Override
            public final void onNotificationPre() {
                // Clicks are ignored while no MainActivity instance exists.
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
        mNotification.recreateAndShowNotificationForeground();
    }
}
