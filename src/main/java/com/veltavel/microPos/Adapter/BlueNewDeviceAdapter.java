/*
 * Same rows as the paired-device list. setList_Newd only stores the list and does not notify, so
 * callers refresh the view themselves.
 */
package com.veltavel.microPos.Adapter;

import android.content.Context;

import com.veltavel.microPos.Entity.PersonCenterEntity.BlueToothEntity;

import java.util.List;

/**
 * 新发现的蓝牙设备，行与已配对设备相同
 */
public class BlueNewDeviceAdapter extends BluePaireDeviceAdapter {
    public BlueNewDeviceAdapter(Context context) {
        super(context);
    }

    public void setList_Newd(List<BlueToothEntity> list) {
        setList_Paire(list);
    }
}
