/*
 * Drives BlueToothActivity under Robolectric with a shadow Bluetooth adapter. Bonded devices are
 * set before each test, discovery results arrive as ACTION_FOUND broadcasts, and the enable-radio
 * request is answered by hand. The tests check which devices are listed, that a tap stores the
 * address in a PortParamDataBase slot and connects, that a test print reaches the socket, and that
 * the copy count survives a restart. Other cases cover a missing adapter, a refused radio and an
 * empty discovery.
 */
package com.veltavel.microPos.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.veltavel.microPos.BlueTooTh.PortParamDataBase;
import com.veltavel.microPos.Entity.PersonCenterEntity.BlueToothEntity;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.SharepreferecesUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.LinkedHashSet;

public class BlueToothActivityTest extends AppTestSupport {
    private BluetoothAdapter adapter;
    private BlueToothActivity activity;

    @Before
    public void bondedDevices() {
        adapter = BluetoothAdapter.getDefaultAdapter();
        // Three bonded devices, of which the tests expect only the first two in the paired list.
        shadowOf(adapter).setBondedDevices(new LinkedHashSet<>(Arrays.asList(device("00:11:22:33:44:01", "Gprinter A", true),
                device("00:11:22:33:44:02", "Gprinter B", true), device("00:11:22:33:44:03", "Headset", true))));
    }

    /**
     * Gets the shadow device for the address and sets its name and bond state.
     */
    private BluetoothDevice device(String address, String name, boolean bonded) {
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setBondState(bonded ? BluetoothDevice.BOND_BONDED : BluetoothDevice.BOND_NONE);
        return device;
    }

    /**
     * The radio state is set before the activity is built, so the activity sees it while starting.
     */
    private void open(boolean radioOn) {
        shadowOf(adapter).setEnabled(radioOn);
        activity = Robolectric.buildActivity(BlueToothActivity.class).setup().get();
    }

    private ListView list(int id) {
        return (ListView) activity.findViewById(id);
    }

    private String address(int position) {
        return ((BlueToothEntity) list(R.id.lvPairedDevices).getAdapter().getItem(position)).address;
    }

    private void found(BluetoothDevice device) {
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        // Idling the main looper delivers the broadcast to the activity's receiver before the test
        // goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void answerEnableRequest(int resultCode) {
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.getAction());
        // The radio is switched on before the result arrives, matching what happens after the user
        // agrees.
        shadowOf(adapter).setEnabled(resultCode == Activity.RESULT_OK);
        shadowOf(activity).receiveResult(request, resultCode, null);
    }

    private void saveCopies(String copies) {
        TextView editer = (TextView) activity.findViewById(R.id.bluttooth_editer);
        EditText field = (EditText) activity.findViewById(R.id.et_member_bluttooth);
        assertFalse(field.isEnabled());
        // The first click relabels the button to save. After the text is set, the second click
        // saves, disables the field and relabels the button to edit.
        editer.performClick();
        assertEquals(app.getString(R.string.bluetooth_save), editer.getText().toString());
        field.setText(copies);
        editer.performClick();
        assertFalse(field.isEnabled());
        assertEquals(app.getString(R.string.bluetooth_edit), editer.getText().toString());
    }

    private String copiesAfterRestart() {
        activity.finish();
        // Reopening with the radio on skips the enable request, so the field shows the copy count
        // the activity read at startup.
        open(true);
        return ((EditText) activity.findViewById(R.id.et_member_bluttooth)).getText().toString();
    }

    @Test
    public void listsConnectsKeepsCopiesAndPrintsTest() throws Exception {
        open(false);
        adapter.cancelDiscovery(); // with the radio off no scan runs
        answerEnableRequest(Activity.RESULT_OK);
        // Once the radio is on, a scan runs and two of the three bonded devices are listed.
        assertTrue(adapter.isDiscovering());
        assertEquals(2, list(R.id.lvPairedDevices).getCount());
        found(device("00:11:22:33:44:04", "Gprinter C", false));
        found(device("00:11:22:33:44:04", "Gprinter C", false));
        found(device("00:11:22:33:44:05", "Phone", false));
        // The repeated address and the phone are left out, so only one new device is listed.
        assertEquals(1, list(R.id.lvNewDevices).getCount());

        String first = address(0);
        shadowOf(list(R.id.lvPairedDevices)).performItemClick(0);
        // The tap stores the first device's address in slot "0" at once; the connection reports
        // success later through a toast.
        assertEquals(first, new PortParamDataBase(app).queryPortParamDataBase("0").getBluetoothAddr());
        waitFor(() -> app.getString(R.string.bluetooth_connect_success).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.getConnectState()[0]);
        activity.findViewById(R.id.printtest).performClick();
        // The test print lands on that device's socket, starting with the prefix shown and then
        // the test message.
        assertTrue(printed(first).startsWith("\u001B@打印测试"));
        shadowOf(list(R.id.lvPairedDevices)).performItemClick(0);
        // A second tap on the connected device ends with the failure toast, and slot 0 is no
        // longer connected.
        waitFor(() -> app.getString(R.string.bluetooth_connect_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.getConnectState()[0]);

        // Switching the radio off empties both lists; switching it back on refills the paired
        // list.
        activity.findViewById(R.id.im_bluetooth_OnOff).performClick();
        assertEquals(0, list(R.id.lvPairedDevices).getCount());
        assertEquals(0, list(R.id.lvNewDevices).getCount());
        activity.findViewById(R.id.im_bluetooth_OnOff).performClick();
        assertEquals(2, list(R.id.lvPairedDevices).getCount());

        saveCopies("3");
        assertEquals("3", copiesAfterRestart());
        saveCopies("");
        // An empty copy count shows as "1" after a restart, matching the single copy the printer
        // code uses for an empty setting.
        assertEquals("1", copiesAfterRestart());
    }

    @Test
    public void secondDeviceTappedFirstConnectsThatDevice() {
        open(true);
        shadowOf(list(R.id.lvPairedDevices)).performItemClick(1);
        waitFor(() -> activity.getConnectState()[1]);
        assertEquals(address(1), new PortParamDataBase(app).queryPortParamDataBase("1").getBluetoothAddr());
        assertEquals("", new PortParamDataBase(app).queryPortParamDataBase("0").getBluetoothAddr());
        // mPrinterId names the slot in use, and GpPrinterComsing.print sends to that id.
        assertEquals("1", SharepreferecesUtils.getSharedPreferences(app, "mPrinterId"));
    }

    @Test
    public void fourthPrinterConnectsInTheFirstSlot() {
        shadowOf(adapter).setBondedDevices(new LinkedHashSet<>(Arrays.asList(device("00:11:22:33:44:01", "Gprinter A", true),
                device("00:11:22:33:44:02", "Gprinter B", true), device("00:11:22:33:44:06", "Gprinter D", true),
                device("00:11:22:33:44:07", "Gprinter E", true))));
        open(true);
        shadowOf(list(R.id.lvPairedDevices)).performItemClick(3);
        waitFor(() -> activity.getConnectState()[0]);
        assertEquals(address(3), new PortParamDataBase(app).queryPortParamDataBase("0").getBluetoothAddr());
    }

    @Test
    public void noAdapterToastsAndCloses() {
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        open(false);
        // The toast appears during startup and the activity finishes at once.
        assertEquals(app.getString(R.string.bluetooth_no_find), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void radioRefusedCloses() {
        open(false);
        answerEnableRequest(Activity.RESULT_CANCELED);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void discoveryFinishedWithNoneFoundToasts() {
        open(true);
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        shadowOf(Looper.getMainLooper()).idle();
        // A finished discovery with nothing found ends in the no-device toast.
        assertEquals(app.getString(R.string.bluetooth_no_finddevice), ShadowToast.getTextOfLatestToast());
    }
}
