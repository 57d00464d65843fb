/*
 * One Bluetooth device in the lists: its name, its address and whether it is the chosen one.
 */
package com.veltavel.microPos.Entity.PersonCenterEntity;

public class BlueToothEntity {
    public String blueName;
    public String address;
    public boolean state;//是否为选中的设备
}
