package com.zenvino.islamicfullscreenvideostatus.Service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The app's notification service, which the exit screen stops.
 */
public class IslamicFullVdoNotificationService extends Service {

    /**
     * Returns null, so clients cannot bind. The service is only started and stopped.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
