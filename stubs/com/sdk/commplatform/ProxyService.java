package com.sdk.commplatform;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the SDK shell's proxy service, which hosts the plug-in's services: it starts the
 * dynamic service named by the extra "extra.class", passing the extras on, and stops.
 */
public class ProxyService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Intent dynamic = new Intent(intent);
        dynamic.setClassName(this, intent.getStringExtra("extra.class"));
        startService(dynamic);
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
