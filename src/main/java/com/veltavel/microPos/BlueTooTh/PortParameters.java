/*
 * Plain holder for one printer port's settings, filled from PortParamDataBase when a row exists.
 */
package com.veltavel.microPos.BlueTooTh;

/**
 * 打印机端口：类型（4 为蓝牙）、蓝牙地址、是否已打开
 */
public class PortParameters {
    private int portType;
    /**
     * Starts non-null, so a port read back with no saved row still has an address string.
     */
    private String bluetoothAddr = "";
    /**
     * Only stored here; nothing in this class changes it by itself.
     */
    private boolean portOpenState;

    public int getPortType() {
        return portType;
    }

    public void setPortType(int portType) {
        this.portType = portType;
    }

    public String getBluetoothAddr() {
        return bluetoothAddr;
    }

    public void setBluetoothAddr(String bluetoothAddr) {
        this.bluetoothAddr = bluetoothAddr;
    }

    public boolean getPortOpenState() {
        return portOpenState;
    }

    public void setPortOpenState(boolean portOpenState) {
        this.portOpenState = portOpenState;
    }
}
