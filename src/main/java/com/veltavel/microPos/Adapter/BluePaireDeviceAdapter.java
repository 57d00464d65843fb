/*
 * Lists Bluetooth devices: the name on the first line, and the address on the second, with the
 * selected label appended when state is true.
 */
package com.veltavel.microPos.Adapter;

import android.content.Context;
import android.widget.TextView;

import com.veltavel.microPos.Entity.PersonCenterEntity.BlueToothEntity;
import com.veltavel.microPos.R;

import java.util.List;

/**
 * 蓝牙设备列表：名称、地址、是否选中
 */
public class BluePaireDeviceAdapter extends TwoLineAdapter<BlueToothEntity> {
    public BluePaireDeviceAdapter(Context context) {
        super(context);
    }

    /**
     * Replaces the list without notifying. Callers must call notifyDataSetChanged, and a null list
     * makes getCount throw.
     */
    public void setList_Paire(List<BlueToothEntity> list) {
        this.list = list;
    }

    @Override
    protected void bind(int position, BlueToothEntity entity, TextView text1, TextView text2) {
        text1.setText(entity.blueName);
        text2.setText(entity.address + (entity.state ? context.getString(R.string.bluetooth_selected) : ""));
    }
}
