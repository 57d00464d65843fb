/*
 * Base class for the Robolectric screen tests: it starts a BackendServer before each test on the
 * port taken from the server_url string, and stops it after. Tests drive real activities and use
 * waitFor while background requests and main-looper callbacks complete. printed reads what was
 * written to a printer's Bluetooth socket, and signIn stores a fixed user through
 * UserSharedpreferences.
 */
package com.veltavel.microPos.Activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.net.Uri;
import android.os.Looper;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.UserSharedpreferences;
import com.veltavel.microPos.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.time.Duration;
import java.util.UUID;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

/** Starts the backend stand-in on the port the app's setting names; helpers for the screen tests. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    protected Application app;
    protected BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = new BackendServer(Uri.parse(app.getString(R.string.server_url)).getPort());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    protected void signIn() {
        UserSharedpreferences.saveUser(app, "u1", "s1", "http://localhost:18080/logo/s1.png");
    }

    /** What the printer at this address has been sent so far, read as GBK text; waits for the first bytes. */
    protected static String printed(String address) throws IOException {
        // Creates a shadow socket for this address and the fixed service record; its output sink
        // holds the bytes written to the socket's output stream.
        BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
                .createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        InputStream sink = shadowOf(socket).getOutputStreamSink();
        waitFor(() -> {
            try {
                return sink.available() > 0;
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
        // After the first bytes arrive, a 200 ms pause lets the rest of the job land before
        // everything available is read. The bytes are decoded as GBK, the charset GpPrinterComsing
        // encodes with.
        LockSupport.parkNanos(200_000_000);
        byte[] bytes = new byte[sink.available()];
        sink.read(bytes);
        return new String(bytes, Charset.forName("GBK"));
    }

    /** Runs the main looper until the condition holds; requests run on real threads. */
    protected static void waitFor(BooleanSupplier condition) {
        // Polls until the condition holds and fails with "timed out" after 10 seconds. Each round
        // parks 10 ms so other threads can run, then advances the main looper by 20 ms so posted
        // callbacks such as toasts run.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            LockSupport.parkNanos(10_000_000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
