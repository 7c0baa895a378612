package com.me.me13.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

// Keep-alive service MCApplication starts and stops; restarted by the system if killed.
public class WhiteService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system recreates the service after killing it, possibly with a null intent.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Not bindable; it is only started and stopped.
        return null;
    }
}
