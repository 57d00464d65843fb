/*
 * Process-wide holder. onCreate records the application instance, creates the printer service and
 * sets up the image loader, and static getters hand these to code that has no Context. The chosen
 * Bluetooth device is kept only in memory, while the user and store ids are read from shared
 * preferences on every call.
 */
package com.veltavel.microPos.Activity;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.veltavel.microPos.Entity.PersonCenterEntity.BlueToothEntity;
import com.veltavel.microPos.GpService;
import com.veltavel.microPos.Utils.UserSharedpreferences;
import com.veltavel.microPos.stubs.GpServiceStandIn;

public class MicroApplication extends Application {
    private static MicroApplication instance;
    private static GpService gpService;
    private static BlueToothEntity blueToothPorEntity;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be set before anything calls getInstance; HttpRequestAsyncTask uses it to read
        // server_url and its messages.
        instance = this;
        // 打印服务：厂商服务的替身（stubs/printer）
        gpService = new GpServiceStandIn(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public static MicroApplication getInstance() {
        return instance;
    }

    public static GpService getGpService() {
        return gpService;
    }

    public static BlueToothEntity getBlueToothPorEntity() {
        return blueToothPorEntity;
    }

    public static void setBlueToothPorEntity(BlueToothEntity entity) {
        blueToothPorEntity = entity;
    }

    public static String getUserId_2() {
        // Returns whatever LoginActivity last saved. It goes through instance, so it works only
        // after onCreate has run.
        return UserSharedpreferences.getUserId(instance);
    }

    public static String getStoreId() {
        return UserSharedpreferences.getStoreId(instance);
    }
}
