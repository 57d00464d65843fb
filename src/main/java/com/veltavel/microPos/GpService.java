/*
 * Printer service contract keyed by printer id. Every method declares RemoteException, so callers
 * must handle it around each open, close, status query and send.
 */
package com.veltavel.microPos;

import android.os.RemoteException;

/**
 * 打印服务：按打印机编号开关端口、查询状态、发送数据
 */
public interface GpService {
    void openPort(int printerId, int portType, String address, int port) throws RemoteException;

    void closePort(int printerId) throws RemoteException;

    /** 3 表示已连接 */
    int getPrinterConnectStatus(int printerId) throws RemoteException;

    /** 端口未打开时返回 false */
    boolean sendData(int printerId, byte[] data) throws RemoteException;
}
