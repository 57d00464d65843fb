/*
 * Lets the user pick a paired or newly found Bluetooth printer, opens or closes its port through
 * the GpService, and stores the number of print copies in shared preferences. formatContent loads
 * three saved port slots from PortParamDataBase, marks each open or closed from the service's live
 * status, registers the receivers, then lists bonded devices and starts a scan. Scan results
 * arrive through mFindBlueToothReceiver into list_newd. A click on either list stores the chosen
 * entity in MicroApplication, writes its address into the slot picked by the list position and
 * toggles that port. Connection results come back as ACTION_CONNECT_STATUS broadcasts, which
 * update the slot's open flag and the screen.
 */
package com.veltavel.microPos.Activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.RemoteException;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.veltavel.microPos.Adapter.BlueNewDeviceAdapter;
import com.veltavel.microPos.Adapter.BluePaireDeviceAdapter;
import com.veltavel.microPos.Animation.AnimationUtils;
import com.veltavel.microPos.BlueTooTh.PortParamDataBase;
import com.veltavel.microPos.BlueTooTh.PortParameters;
import com.veltavel.microPos.Entity.PersonCenterEntity.BlueToothEntity;
import com.veltavel.microPos.GpService;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.GpPrinterComsing;
import com.veltavel.microPos.Utils.LogUtils;
import com.veltavel.microPos.Utils.SharepreferecesUtils;
import com.veltavel.microPos.Utils.ValuesUtil;
import com.veltavel.microPos.Utils.WinToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class BlueToothActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Action PrinterStatusBroadcastReceiver listens for; its int extras "connect.status" and
     * "printer.id" both default to 0 when absent.
     */
    public static final String ACTION_CONNECT_STATUS = "action.connect.status";
    /**
     * Index into mPortParam. Connecting sets it from the clicked list position, wrapped to the
     * three slots.
     */
    private int mPrinterId = 0;
    /**
     * Request code for the enable-Bluetooth prompt, matched again in onActivityResult.
     */
    private static final int CHECK_THE_STATE = 0x01;
    /**
     * Taken from MicroApplication in initData; when it is null, getConnectState reports every slot
     * closed.
     */
    private GpService micGpservice;
    private ImageView im_bluetooth_OnOff;
    private ImageView image_paired;
    private ImageView image_available_devices;
    private TextView bluttooth_break;
    private TextView bluttooth_editer;
    private EditText et_member_bluttooth;
    private TextView printtest;
    private ListView lvPairedDevice;
    private ListView lvNewDevice;
    private BluePaireDeviceAdapter mPairedDevices;
    private BlueNewDeviceAdapter mNewDevices;
    /**
     * Paired devices shown in lvPairedDevice, filled by getDeviceList and indexed by list position
     * on click.
     */
    private List<BlueToothEntity> list_paire = new ArrayList<BlueToothEntity>();
    /**
     * Unbonded devices found by scans, appended once per address by mFindBlueToothReceiver.
     */
    private List<BlueToothEntity> list_newd = new ArrayList<BlueToothEntity>();
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Tracks the on/off switch image only: toggling it clears or refills the lists but never turns
     * the adapter's radio on or off.
     */
    private boolean is_bluetooth = true;
    /**
     * Three printer port slots, loaded from PortParamDataBase under the keys "0" to "2"; each
     * holds an address, a port type and an open flag.
     */
    private PortParameters[] mPortParam = new PortParameters[3];

    @Override
    protected void setView() {
        setContentView(R.layout.bluetooth_setting_main);
    }

    @Override
    protected void initView() {
        initToothToolBar();
        im_bluetooth_OnOff = (ImageView) findViewById(R.id.im_bluetooth_OnOff);
        im_bluetooth_OnOff.setOnClickListener(this);
        // Starts in the on image to match is_bluetooth = true.
        im_bluetooth_OnOff.setBackgroundResource(R.mipmap.menu_checkbox_on);
        image_paired = (ImageView) findViewById(R.id.image_paired);
        image_paired.setVisibility(View.GONE);
        image_available_devices = (ImageView) findViewById(R.id.image_available_devices);
        image_available_devices.setVisibility(View.GONE);
        bluttooth_break = (TextView) findViewById(R.id.bluttooth_break);
        bluttooth_break.setOnClickListener(this);
        bluttooth_editer = (TextView) findViewById(R.id.bluttooth_editer);
        bluttooth_editer.setOnClickListener(this);
        et_member_bluttooth = (EditText) findViewById(R.id.et_member_bluttooth);
        // An empty stored value falls back to one copy.
        String number_copies=SharepreferecesUtils.getSharedPreferences(context,"NUMBER_COPIES");
        if(number_copies.equals("")){
            et_member_bluttooth.setText("1");
        }else{
            et_member_bluttooth.setText(number_copies);
        }
        printtest= (TextView) findViewById(R.id.printtest);
        printtest.setOnClickListener(this);
        lvPairedDevice = (ListView) findViewById(R.id.lvPairedDevices);
        lvNewDevice = (ListView) findViewById(R.id.lvNewDevices);
    }

    @Override
    protected void initData() {
        micGpservice = MicroApplication.getGpService();
    }

    @Override
    protected void formatContent() {
        // Live status is read first so each slot loaded below takes its open flag from the service
        // rather than from storage.
        boolean[] state = getConnectState();
        for (int i = 0; i < 3; i++) {
            PortParamDataBase database = new PortParamDataBase(this);
            // Slot i is stored under the string form of its index, the same key monItemClick
            // deletes and rewrites.
            mPortParam[i] = database.queryPortParamDataBase("" + i);
            mPortParam[i].setPortOpenState(state[i]);
        }
        // Receivers are registered before the scan starts so found devices are not missed.
        registerBroadcast();
        // checkBlueTooth may finish the activity with a null adapter, in which case
        // discoveryDevice returns at once.
        checkBlueTooth();
        discoveryDevice();
    }

    private void initToothToolBar(){
        Toolbar toolbar=initToolBar();
        setToolBarTitle(toolbar, ValuesUtil.getStringResources(context, R.string.bluetooth_title));
        setMenuOneVisible(toolbar.getMenu(),R.id.action_notification, R.mipmap.bg_white);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.im_bluetooth_OnOff: {
                // Turning the switch off empties both lists and pushes the empty lists to their
                // adapters; turning it on rebuilds both adapters and the paired list through
                // getDeviceList.
                if (is_bluetooth) {
                    im_bluetooth_OnOff.setBackgroundResource(R.mipmap.menu_checkbox_off);
                    is_bluetooth = false;
                    list_newd.clear();
                    list_paire.clear();
                    mPairedDevices.setList_Paire(list_paire);
                    mPairedDevices.notifyDataSetChanged();
                    mNewDevices.setList_Newd(list_newd);
                    mNewDevices.notifyDataSetChanged();
                } else {
                    im_bluetooth_OnOff.setBackgroundResource(R.mipmap.menu_checkbox_on);
                    is_bluetooth = true;
                    getDeviceList();
                }
            }
            break;
            case R.id.bluttooth_editer: {
                String string_editer = ValuesUtil.getStringResources(context, R.string.bluetooth_edit);
                String string_save = ValuesUtil.getStringResources(context, R.string.bluetooth_save);
                // The button label doubles as the mode: the edit label unlocks the copies field,
                // the save label locks it again and stores the text under NUMBER_COPIES. A label
                // matching neither string does nothing.
                if (bluttooth_editer.getText().toString().trim().equals(string_editer)) {
                    bluttooth_editer.setText(string_save);
                    et_member_bluttooth.setEnabled(true);
                } else if (bluttooth_editer.getText().toString().trim().equals(string_save)) {
                    et_member_bluttooth.setEnabled(false);
                    bluttooth_editer.setText(string_editer);
                    String number_copies=et_member_bluttooth.getText().toString().trim();
                    // The trimmed text is stored as typed, so an empty or non-numeric entry is
                    // saved unchanged.
                    SharepreferecesUtils.setSharedPreferences(context, "NUMBER_COPIES",number_copies);
                }
            }
            break;
            case R.id.bluttooth_break: {
                // Restarts the scan; list_newd keeps earlier finds and the receiver skips
                // addresses already in it.
                discoveryDevice();
            }
            break;
            case R.id.printtest:{
                new GpPrinterComsing(context).setPrintTest();
            }
            break;
            default:
                break;
        }
    }
    private  void registerBroadcast(){
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_CONNECT_STATUS);
        // Both receivers are unregistered in onDestroy.
        registerReceiver(PrinterStatusBroadcastReceiver, filter);
        IntentFilter filter_found = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        registerReceiver(mFindBlueToothReceiver, filter_found);
        IntentFilter filter_finish = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        // One receiver serves both found and finished actions and branches on the action.
        registerReceiver(mFindBlueToothReceiver, filter_finish);
    }
    private BroadcastReceiver PrinterStatusBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_CONNECT_STATUS.equals(action)) {
                // Status codes are handled by effect: 2 shows the spinner and marks the slot
                // closed; 0 stops the connect animation, shows the failure message and marks it
                // closed; 5 refreshes both lists, shows the success message and marks it open; 4
                // only shows its message and hides the spinner. Any other value is ignored.
                // printer.id indexes mPortParam directly.
                int type = intent.getIntExtra("connect.status", 0);
                int id = intent.getIntExtra("printer.id", 0);
                if (type == 2) {
                    setProgressBarIndeterminateVisibility(true);
                    mPortParam[id].setPortOpenState(false);
                } else if (type == 0) {
                    image_paired.clearAnimation();
                    image_paired.setVisibility(View.GONE);
                    WinToast.toast(context, ValuesUtil.getStringResources(context, R.string.bluetooth_connect_failed));
                    setProgressBarIndeterminateVisibility(false);
                    mPortParam[id].setPortOpenState(false);
                } else if (type == 5) {
                    // Re-pushing the lists redraws items whose state flags the click handlers
                    // changed.
                    mPairedDevices.setList_Paire(list_paire);
                    mPairedDevices.notifyDataSetChanged();
                    mNewDevices.setList_Newd(list_newd);
                    mNewDevices.notifyDataSetChanged();
                    WinToast.toast(context, ValuesUtil.getStringResources(context, R.string.bluetooth_connect_success));
                    image_paired.clearAnimation();
                    image_paired.setVisibility(View.GONE);
                    setProgressBarIndeterminateVisibility(false);
                    mPortParam[id].setPortOpenState(true);
                } else if (type == 4) {
                    WinToast.toast(context, ValuesUtil.getStringResources(context, R.string.bluetooth_please_print));
                    setProgressBarIndeterminateVisibility(false);
                }
            }
        }
    };
    private BroadcastReceiver mFindBlueToothReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action=intent.getAction();
            if(BluetoothDevice.ACTION_FOUND.equals(action)){
                BluetoothDevice device=intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Bonded devices are left out here because getDeviceList already lists them.
                if(device.getBondState()!=BluetoothDevice.BOND_BONDED){
                    boolean isadd=true;
                    // Linear search by address, so a device reported more than once is added only
                    // once.
                    for(BlueToothEntity blueToothEntity:list_newd){
                        if(blueToothEntity.address.equals(device.getAddress())){
                            isadd=false;
                        }
                    }
                    if(isadd){
                        // Unnamed devices and names without the printer marker are dropped, the
                        // same filter getDeviceList applies to bonded devices.
                        if(device.getName()!=null&&!device.getName().equals("")){
                            if(device.getName().contains("Gprinter")){
                                BlueToothEntity blueToothEntity=new BlueToothEntity();
                                blueToothEntity.blueName=device.getName();
                                blueToothEntity.address=device.getAddress();
                                // New finds start unselected.
                                blueToothEntity.state=false;
                                list_newd.add(blueToothEntity);

                                mNewDevices.setList_Newd(list_newd);
                                mNewDevices.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }else if(BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)){
                image_available_devices.clearAnimation();
                image_available_devices.setVisibility(View.GONE);
                setProgressBarIndeterminateVisibility(false);
                // Counts the whole list, so finds kept from an earlier scan suppress the
                // empty-result message.
                if(mNewDevices.getCount()==0){
                    WinToast.toast(context, ValuesUtil.getStringResources(context, R.string.bluetooth_no_finddevice));
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (PrinterStatusBroadcastReceiver != null) {
            unregisterReceiver(PrinterStatusBroadcastReceiver);
        }
        // Discovery runs in the system adapter, not in this screen, so it is cancelled explicitly
        // when the screen closes.
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter.cancelDiscovery();
        }
        if(mFindBlueToothReceiver!=null){
            unregisterReceiver(mFindBlueToothReceiver);
        }
    }

    /**
     * With no adapter, the screen shows a notice and closes. With the radio off, the user is asked
     * to enable it, and the lists are built and the scan restarted in onActivityResult once that
     * succeeds.
     */
    protected void checkBlueTooth() {
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            Toast.makeText(this, ValuesUtil.getStringResources(context, R.string.bluetooth_no_find), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        if (!mBluetoothAdapter.isEnabled()) {
            // The system prompt's answer returns to onActivityResult under CHECK_THE_STATE.
            Intent mIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            BlueToothActivity.this.startActivityForResult(mIntent, CHECK_THE_STATE);
        } else {
            getDeviceList();
        }
    }

    /**
     * Creates fresh adapters for both lists, wires their click handlers, then appends each bonded
     * device whose name carries the printer marker to list_paire. list_paire is appended to, not
     * cleared; the switch handler empties it before calling this again.
     */
    protected void getDeviceList() {
        mPairedDevices = new BluePaireDeviceAdapter(context);
        lvPairedDevice.setAdapter(mPairedDevices);
        lvPairedDevice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into list_paire, the list the adapter was given
                // through setList_Paire.
                BlueToothEntity blueToothEntity = list_paire.get(position);
                if (blueToothEntity != null) {
                    // Stores the choice app-wide; getDeviceList reads it back to pre-mark the
                    // remembered device.
                    MicroApplication.setBlueToothPorEntity(blueToothEntity);
                    monItemClick(position, blueToothEntity.address);
                }
                // Marks only the clicked address as selected; the list redraws with this on the
                // next notify, such as the success broadcast.
                for (BlueToothEntity blue : list_paire) {
                    if (!blue.address.equals(blueToothEntity.address)) {
                        blue.state = false;
                    } else {
                        blue.state = true;
                    }
                }
            }
        });

        mNewDevices = new BlueNewDeviceAdapter(context);
        lvNewDevice.setAdapter(mNewDevices);
        lvNewDevice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same flow as the paired list, over list_newd.
                BlueToothEntity blueToothEntity = list_newd.get(position);
                if (blueToothEntity != null) {
                    MicroApplication.setBlueToothPorEntity(blueToothEntity);
                    monItemClick(position, blueToothEntity.address);
                }
                for (BlueToothEntity blue : list_newd) {
                    if (!blue.address.equals(blueToothEntity.address)) {
                        blue.state = false;
                    } else {
                        blue.state = true;
                    }
                }
            }
        });

        //初始化设备数据
        Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
        // The entity chosen by an earlier click, or null.
        BlueToothEntity his_blutooth = MicroApplication.getBlueToothPorEntity();
        if (pairedDevices.size() > 0) {
            for (BluetoothDevice device : pairedDevices) {
                if (device.getName() != null && !device.getName().equals("")) {
                    if (device.getName().contains("Gprinter")) {
                        BlueToothEntity blueToothEntity = new BlueToothEntity();
                        blueToothEntity.blueName = device.getName();
                        blueToothEntity.address = device.getAddress();
                        // A device is pre-marked only when its address matches the stored entity
                        // and that entity's state is true.
                        if (his_blutooth != null) {
                            if (his_blutooth.address.equals(device.getAddress()) && his_blutooth.state) {
                                blueToothEntity.state = true;
                            } else {
                                blueToothEntity.state = false;
                            }
                        } else {
                            blueToothEntity.state = false;
                        }

                        list_paire.add(blueToothEntity);
                    }
                }
            }
        }
        mPairedDevices.setList_Paire(list_paire);
        mPairedDevices.notifyDataSetChanged();
    }

    /**
     * Starts the connect animation and stops any scan, then, unless the address equals one of the
     * two placeholder strings, writes it into a slot and toggles that port. The slot is position
     * modulo 3: item 4 uses slot 1, so items 1 and 4 share a slot and its saved address.
     */
    public void monItemClick(int position, String maddress) {
        image_paired.setVisibility(View.VISIBLE);
        Animation animation_connect = AnimationUtils.blueThoothScan(context);
        image_paired.startAnimation(animation_connect);
        // Discovery is stopped before connecting because a running scan competes with the
        // connection for the radio.
        mBluetoothAdapter.cancelDiscovery();
        String noDevices = ValuesUtil.getStringResources(context, R.string.bluetooth_no_findpare);
        String noNewDevice = ValuesUtil.getStringResources(context, R.string.bluetooth_no_finddevice);
        if (!maddress.equals(noDevices) && !maddress.equals(noNewDevice)) {
            // Keeps the last 17 characters, the length of a colon-separated Bluetooth address; for
            // "00:11:22:33:44:55" this is the whole string. A shorter string throws.
            String address = maddress.substring(maddress.length() - 17);
            mPrinterId = position % mPortParam.length;
            mPortParam[mPrinterId].setBluetoothAddr(address);
            mPortParam[mPrinterId].setPortType(4);
            // Only a valid type-4 slot is saved: its row is deleted and rewritten under its index
            // key.
            if (CheckPortParamters(mPortParam[mPrinterId])) {
                PortParamDataBase database = new PortParamDataBase(this);
                database.deleteDataBase("" + mPrinterId);
                database.insertPortParam(mPrinterId, mPortParam[mPrinterId]);
            }
            // Connects if the slot is marked closed, disconnects if it is marked open.
            connectOrDisConnectToDevice(mPrinterId);
        }
    }

    private void discoveryDevice() {
        // no adapter: the activity is already finishing
        if (mBluetoothAdapter == null) {
            return;
        }
        // Shows and restarts the scan animation; the discovery-finished broadcast hides it.
        image_available_devices.setVisibility(View.VISIBLE);
        image_available_devices.clearAnimation();
        Animation animation_devices = AnimationUtils.blueThoothScan(context);
        image_available_devices.startAnimation(animation_devices);
        setProgressBarIndeterminateVisibility(true);
        lvNewDevice.setVisibility(View.VISIBLE);
        // A running scan is cancelled first so startDiscovery begins a fresh one.
        if (mBluetoothAdapter.isDiscovering()) {
            mBluetoothAdapter.cancelDiscovery();
        }
        mBluetoothAdapter.startDiscovery();
    }

    /**
     * True only for port type 4 with a non-empty Bluetooth address; every other type fails.
     */
    Boolean CheckPortParamters(PortParameters param) {
        boolean rel = false;
        if (param.getPortType() == 4) {
            if (!param.getBluetoothAddr().equals("")) {
                rel = true;
            }
        }
        return rel;
    }

    /**
     * The printer id, the slot taken from the list position, is also saved as a string under
     * "mPrinterId". A closed port is opened; an open one is closed, and the result arrives through
     * PrinterStatusBroadcastReceiver.
     */
    public void connectOrDisConnectToDevice(int PrinterId) {
        mPrinterId = PrinterId;
        SharepreferecesUtils.setSharedPreferences(context, "mPrinterId", "" + mPrinterId);
        if (mPortParam[PrinterId].getPortOpenState() == false) {
            if (CheckPortParamters(mPortParam[PrinterId])) {
                // CheckPortParamters already limits this to type 4, the only case handled.
                switch (mPortParam[PrinterId].getPortType()) {
                    case 4:
                        try {
                            LogUtils.e(mPortParam[PrinterId].getBluetoothAddr());
                            // The slot is not marked open here; that waits for a status broadcast
                            // of type 5.
                            micGpservice.openPort(PrinterId, mPortParam[PrinterId]
                                            .getPortType(),
                                    mPortParam[PrinterId].getBluetoothAddr(),
                                    0);
                        } catch (RemoteException e) {
                            // A failed remote call is only logged, so the slot stays closed and no
                            // message appears.
                            e.printStackTrace();
                        }
                        break;
                }
            }
        } else {
            // The spinner stays on until a status broadcast turns it off.
            setProgressBarIndeterminateVisibility(true);
            // 关闭链接动作
            try {
                micGpservice.closePort(PrinterId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CHECK_THE_STATE:
                // Once the user enables the radio, the lists and scan that checkBlueTooth skipped
                // are set up; declining closes the screen, and other result codes are ignored.
                if (resultCode == Activity.RESULT_OK) {
                    getDeviceList();
                    discoveryDevice();
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    finish();
                }
                break;
        }
    }

    /**
     * Returns one flag per slot, true only where the service reports status 3; a null service or a
     * RemoteException leaves that slot false.
     */
    public boolean[] getConnectState() {
        boolean[] state = new boolean[3];
        for (int i = 0; i < 3; i++) {
            state[i] = false;
        }
        for (int i = 0; i < 3; i++) {
            try {
                if (micGpservice != null) {
                    if (micGpservice.getPrinterConnectStatus(i) == 3)
                        state[i] = true;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return state;
    }
}
