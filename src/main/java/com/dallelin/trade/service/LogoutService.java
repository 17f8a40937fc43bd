/*
 * A started service that clears the image loader's memory cache and then stops itself.
 */
package com.dallelin.trade.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 退出应用后的清理：清除图片内存缓存后结束自己
 */
public class LogoutService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ImageLoader.getInstance().clearMemoryCache();
        // stopSelf(startId) stops the service only if no newer start has arrived. START_NOT_STICKY
        // means the system does not restart it if the process is killed.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service cannot be bound; it can only be started.
        return null;
    }
}
