package com.veltavel.microPos.stubs;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;

import com.veltavel.microPos.GpService;

import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReferenceArray;

/**
 * Stand-in for the printer maker's print service, which can't be had here. It opens a Bluetooth
 * port (type 4) as an RFCOMM serial socket on a worker thread, broadcasts "action.connect.status"
 * (2 connecting, 5 open, 0 failed or closed) and writes the bytes it is sent to that socket.
 */
public class GpServiceStandIn implements GpService {
    private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private final Context context;
    private final AtomicReferenceArray<BluetoothSocket> sockets = new AtomicReferenceArray<>(3);
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public GpServiceStandIn(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void openPort(int printerId, int portType, String address, int port) {
        worker.execute(() -> {
            broadcast(printerId, 2);
            try {
                if (portType != 4) {
                    throw new IOException("port type " + portType);
                }
                BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
                        .createRfcommSocketToServiceRecord(SERIAL_PORT);
                socket.connect();
                sockets.set(printerId, socket);
                broadcast(printerId, 5);
            } catch (IOException | RuntimeException e) {
                broadcast(printerId, 0);
            }
        });
    }

    @Override
    public void closePort(int printerId) {
        BluetoothSocket socket = sockets.getAndSet(printerId, null);
        worker.execute(() -> {
            close(socket);
            broadcast(printerId, 0);
        });
    }

    @Override
    public int getPrinterConnectStatus(int printerId) {
        return sockets.get(printerId) != null ? 3 : 0;
    }

    @Override
    public boolean sendData(int printerId, byte[] data) {
        BluetoothSocket socket = sockets.get(printerId);
        if (socket == null) {
            return false;
        }
        worker.execute(() -> {
            try {
                socket.getOutputStream().write(data);
                socket.getOutputStream().flush();
            } catch (IOException e) {
                sockets.compareAndSet(printerId, socket, null);
                close(socket);
                broadcast(printerId, 0);
            }
        });
        return true;
    }

    private static void close(BluetoothSocket socket) {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException ignored) {
        }
    }

    private void broadcast(int printerId, int status) {
        Intent intent = new Intent("action.connect.status");
        intent.putExtra("connect.status", status);
        intent.putExtra("printer.id", printerId);
        context.sendBroadcast(intent);
    }
}
