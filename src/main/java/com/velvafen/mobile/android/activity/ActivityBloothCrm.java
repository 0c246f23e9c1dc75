/*
 * Lets an operator pick a nearby beacon found by ranging, write a new UUID, major and minor that
 * encode a supplier and branch, and register that binding with the server. It can also enable or
 * disable a supplier and list a supplier's contacts and devices. onCreate stops the background
 * BluetoothMonitor, and init starts ranging. Each ranging result refreshes the picker dialog's
 * rows, and a pick stores the beacon that submit later writes through updateBeacon. onDestroy
 * stops ranging, closes any open connection and restarts the monitor.
 */
package com.velvafen.mobile.android.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.zalvania.sdk.ZalvaNia;
import com.zalvania.sdk.ZalvaNiaConfig;
import com.zalvania.sdk.ZalvaNiaManager;
import com.zalvania.sdk.BRTRegion;
import com.zalvania.sdk.BRTThrowable;
import com.zalvania.sdk.RangingListener;
import com.zalvania.sdk.ServiceReadyCallback;
import com.zalvania.sdk.Utils;
import com.zalvania.sdk.connection.ZalvaNiaConnection;
import com.zalvania.sdk.connection.BeaconCharacteristics;
import com.zalvania.sdk.connection.ConnectionCallback;
import com.zalvania.sdk.connection.WriteCallback;
import com.zalvania.sdk.service.RangingResult;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.http.DadaApi;
import com.velvafen.mobile.android.pojo.Beacon;
import com.velvafen.mobile.android.utils.BluetoothMonitor;
import com.velvafen.mobile.library.a.BaseLayoutActivity;
import com.velvafen.mobile.library.http.RestOkCallback;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.library.utils.HttpAsyTask;
import com.pelbeza.commons.tools.ChainMap;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.Toasts;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ActivityBloothCrm extends BaseLayoutActivity {

    @InjectView(R.id.choose) Button chooseBtn;        //选择蓝牙设置的beacon
    @InjectView(R.id.use) Button useBtn;
    @InjectView(R.id.disuse) Button disuseBtn;
    @InjectView(R.id.content) TextView contentTV;
    @InjectView(R.id.et_supplier_id) EditText supplierIdET;
    @InjectView(R.id.et_supplier_contact_id) EditText contactIdET;
    @InjectView(R.id.et_branch_id) EditText branchIdET;

    /**
     * The same instance starts ranging in init and stops it in onDestroy.
     */
    final BRTRegion ALL_BRIGHT_BEACONS_REGION = new BRTRegion("rid", null, null, null, null);//蓝牙区域

    ZalvaNiaManager beaconRangeManager;    //BeaconManager监听beacon
    /**
     * Latest ranging result. It is static, so every instance of this activity shares it, and it
     * keeps its value after an instance is destroyed.
     */
    static List<ZalvaNia> beacons;
    /**
     * One of the two UUIDs that the picker lists; beacons with any other UUID are left out of the
     * rows.
     */
    String DEFAULT_UUID = "e2c56db5-dffb-48d2-b060-d0f5a71096e0";
    /**
     * Beacon picked in the dialog. It stays null until a pick is made, and submit refuses to write
     * while it is null.
     */
    ZalvaNia beacon;

    AlertDialog dialog;
    /**
     * Connection from the latest updateBeacon call. closeConnection clears it, and onDestroy
     * closes it if it is still set.
     */
    ZalvaNiaConnection connection;
    ArrayAdapter<String> adapter;
    /**
     * Beacons behind the adapter's rows, kept in the same order as the rows by the ranging
     * listener.
     */
    List<ZalvaNia> listedBeacons = new ArrayList<>();

    @Override protected int contentView() {
        return R.layout.activity_beacon_crm;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The background Bluetooth monitor is stopped while this screen ranges; onDestroy brings
        // it back through startIfNeed.
        BluetoothMonitor.stopService();
        init();
    }

    @OnClick(R.id.choose) void clickChoose() {
        // The dialog shares the adapter, so it first shows whatever rows the adapter last held,
        // and each ranging result that arrives while it is open refreshes them.
        dialog = new AlertDialog.Builder(getActivity()).setTitle("Beacon")
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        // which is a position in the adapter, and listedBeacons holds the listed
                        // beacons in the same order.
                        beacon = listedBeacons.get(which);
                        updateUI();
                    }
                }).setNegativeButton("关闭", null).create();
        dialog.show();
    }

    /**
     * Replaces the content text with the chosen beacon's UUID, major and minor, and sets its MAC
     * address as the title. With no beacon chosen it changes nothing.
     */
    void updateUI() {
        if (beacon != null){
            setTitle(beacon.macAddress);
            contentTV.setText("uuid:" + beacon.uuid);
            contentTV.append("\nmajor:" + beacon.major);
            contentTV.append("\nminor:" + beacon.minor);
        }
    }

    /**
     * Enables the supplier on the server. The supplier id is sent as the typed text and an empty
     * branch id is sent as "0"; a toast confirms success.
     */
    @OnClick(R.id.use) void use() {
        String supplierIdText = supplierIdET.getText().toString();
        if (TextUtils.isEmpty(supplierIdText)){
            Toasts.shortToast(getActivity(), "请输入商家id");
        }else{
            String branchIdText = branchIdET.getText().toString();
            if (TextUtils.isEmpty(branchIdText)){
                branchIdText = "0";
            }
            DadaApi.v1_0()
                    .beaconUse(ChainMap.create("supplier_id", supplierIdText).put("branch_id", branchIdText).map(),
                            new RestOkCallback(ActivityBloothCrm.this, true) {
                                @Override public void onOk(ResponseBody rb) {
                                    Toasts.shortToast(getApplicationContext(), "启用商家成功");
                                }
                            });
        }
    }

    /**
     * Same checks and parameters as use, but calls beaconDisuse, with its own success toast.
     */
    @OnClick(R.id.disuse) void disuse() {
        String supplierIdText = supplierIdET.getText().toString();
        if (TextUtils.isEmpty(supplierIdText)){
            Toasts.shortToast(getActivity(), "请输入商家id");
        }else{
            String branchIdText = branchIdET.getText().toString();
            if (TextUtils.isEmpty(branchIdText)){
                branchIdText = "0";
            }
            DadaApi.v1_0()
                    .beaconDisuse(ChainMap.create("supplier_id", supplierIdText).put("branch_id", branchIdText).map(),
                            new RestOkCallback(ActivityBloothCrm.this, true) {
                                @Override public void onOk(ResponseBody rb) {
                                    Toasts.shortToast(getApplicationContext(), "关闭商家成功");
                                }
                            });
        }
    }

    @OnClick(R.id.tickets_submit) void submit() {
        // Both ids must be numeric. Empty or non-numeric text shows a message and nothing is sent.
        // Only the branch id falls back to 0.
        int supplierId;
        int supplierContactId;
        try {
            supplierId = Integer.parseInt(supplierIdET.getText().toString());
            supplierContactId = Integer.parseInt(contactIdET.getText().toString());
        } catch (NumberFormatException e) {
            Toasts.shortToast(getActivity(), "请输入商家id和联系人id");
            return;
        }
        // Stays 0 when the branch field is empty or not a number, because the catch leaves it
        // unchanged.
        int branchId = 0;
        try {
            branchId = Integer.parseInt(branchIdET.getText().toString());
        }catch (Exception e){
            //门店id可不填，默认为0
        }

        // This uses whichever beacon was last picked in the dialog. If none was picked, nothing is
        // sent.
        if (beacon == null) {
            Toasts.shortToast(getActivity(), "请选择Beacon");
            return;
        }
        updateBeacon(beacon, supplierId, branchId, supplierContactId);
    }

    /**
     * Requests a supplier's contacts and devices by numeric supplier id and appends them to the
     * content text. Empty or non-numeric input only shows a toast.
     */
    @OnClick(R.id.btn_search) void fecthShopInfo() {
        int supplierId;
        try {
            supplierId = Integer.parseInt(supplierIdET.getText().toString());
        } catch (NumberFormatException e) {
            Toasts.shortToast(getActivity(), "请输入商家id");
            return;
        }
        DadaApi.v1_0()
                .beaconSupplierInfo(supplierId,
                        new RestOkCallback(getActivity(), true) {
                            @Override public void onOk(ResponseBody rb) {
                                JSONObject jsonObject =  rb.getContentAsObject();
                                JSONArray arrayDevice = jsonObject.optJSONArray("device_map");
                                JSONArray arrayContact = jsonObject.optJSONArray("address");
                                // With a beacon chosen, updateUI first resets the text to that
                                // beacon's values. With none chosen, the lists are appended after
                                // whatever the text already holds.
                                updateUI();
                                for (int i = 0;i < arrayContact.length(); i++) {
                                    JSONObject contact = arrayContact.optJSONObject(i);
                                    contentTV.append("\n=========contact=============");
                                    contentTV.append("\nid=" + contact.optInt("id"));
                                    contentTV.append("\nname="
                                            + contact.optString("name"));
                                    contentTV.append("\naddress="
                                            + contact.optString("address"));
                                    // The first contact's id goes into the contact field, so
                                    // submit can use it without typing.
                                    if (i == 0){
                                        contactIdET.setText("" + contact.optInt("id"));
                                    }
                                }

                                // optJSONArray returns null when device_map is absent, and then
                                // the device list is skipped.
                                if (arrayDevice != null){
                                    for (int i = 0;i < arrayDevice.length(); i++) {
                                        JSONObject device = arrayDevice.optJSONObject(i);

                                        contentTV.append("\n=========device_map=============");
                                        contentTV.append("\nbranch_id=" + device.optInt("branch_id"));
                                        contentTV.append("\nbeacon_device_id="
                                                + device.optInt("beacon_device_id"));
                                        contentTV.append("\nis_use="
                                                + device.optInt("is_use"));
                                    }

                                }

                            }
                        });
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        try {
            // Ranging is stopped with the same region object it was started with, before the
            // service is disconnected.
            beaconRangeManager.stopRanging(ALL_BRIGHT_BEACONS_REGION);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        beaconRangeManager.disconnect();
        if (connection != null) {
            closeConnection(connection);
        }
        // Pairs with the stopService call in onCreate.
        BluetoothMonitor.startIfNeed();

    }

    /**
     * Creates the empty adapter, sets up the ranging manager and its listener, then connects.
     * Ranging starts only in onServiceReady, once the service is ready.
     */
    @TargetApi(17) public void init() {

        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
        beaconRangeManager = new ZalvaNiaManager(getActivity());
        beaconRangeManager.setEnableBrightBeacon(true);
        beaconRangeManager.setRangingListener(new RangingListener() {
            @Override public void onBeaconsDiscovered(final RangingResult result) {
                DevUtil.d("zqt", "Beacon onBeaconsDiscovered");
                // Results are applied on the UI thread because they change the adapter and the
                // dialog.
                ActivityBloothCrm.this.runOnUiThread(new Runnable() {
                    @Override public void run() {
                        // beacons is replaced on every ranging result, even when the dialog is
                        // closed. A choice made in the dialog reads from listedBeacons, which is
                        // rebuilt together with the adapter.
                        beacons = result.beacons;
                        if (dialog != null && dialog.isShowing()) {
                            // The title counts every ranged beacon, not just the listed ones. With
                            // 5 beacons found and 2 of them matching a UUID, the title says 5 and
                            // the list has 2 rows.
                            dialog.setTitle("Beacon数: " + result.beacons.size());
                            List<String> macAddressList = new ArrayList<>();
                            // The address rows and listedBeacons are rebuilt in the same loop, so
                            // row i and listedBeacons.get(i) are the same beacon.
                            listedBeacons.clear();
                            for (ZalvaNia beacon : beacons) {
                                // The second UUID is the one updateBeacon writes, so beacons that
                                // are already bound stay in the list.
                                if (DEFAULT_UUID.equals(beacon.uuid) || "218d9b59-ef8c-4d80-b45b-d91182113d18".equals(beacon.uuid)) {
                                    // Each row shows the MAC address, the value from
                                    // Utils.computeAccuracy to two decimals, and the UUID on its
                                    // own line.
                                    macAddressList.add(beacon.macAddress
                                            + String.format(" %.2f米", Utils.computeAccuracy(beacon)) + "\n" + beacon.uuid);
                                    listedBeacons.add(beacon);
                                }
                            }
                            // All rows are replaced at once and then notified, so the dialog's
                            // list redraws.
                            adapter.clear();
                            adapter.addAll(macAddressList);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
        beaconRangeManager.connect(new ServiceReadyCallback() {

            @Override public void onServiceReady() {
                try {
                    beaconRangeManager.startRanging(ALL_BRIGHT_BEACONS_REGION);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Closes the given connection but clears the field only if it still holds that same one, so
     * closing an older connection never drops a newer one.
     */
    private void closeConnection(ZalvaNiaConnection conn) {
        conn.close();
        if (connection == conn) {
            connection = null;
        }
    }

    /**
     * Connects to the beacon and, once authenticated, writes a new UUID, mode, major, minor and
     * advertising interval. On success it updates the local beacon object and registers the
     * binding with the server. Each outcome closes the connection and shows a toast on the UI
     * thread.
     */
    void updateBeacon(final ZalvaNia beacon, final int supplierId, final int branchId, final int supplierContactId) {

        // One-slot holder, so that callbacks created before the connection exists can still reach
        // it later.
        final ZalvaNiaConnection[] current = new ZalvaNiaConnection[1];
        connection = new ZalvaNiaConnection(getActivity(), beacon, new ConnectionCallback() {
            // Guards the write, so a repeated onAuthenticated on this connection writes the config
            // only once.
            boolean tag = false;

            @Override public void onAuthenticated(final BeaconCharacteristics beaconChar) {
                DevUtil.d("zqt", "beacon onAuthenticated");
                if (!tag) {
                    tag = true;
                    final ZalvaNiaConfig config = new ZalvaNiaConfig();
                    config.setUuid("218d9b59-ef8c-4d80-b45b-d91182113d18");
                    config.setdevolMode(1);
                    //商家id低16位写入major，其余部分与门店id一起写入minor
                    config.major = supplierId % 65536;
                    config.minor = supplierId / 65536 + branchId * Beacon.BRANCH_MINOR;
                    // Advertising interval in milliseconds.
                    config.setAdIntervalMillis(1000);
                    current[0].setBeaconCharacteristic(config, new WriteCallback() {
                        @Override public void onSuccess() {
                            DevUtil.d("zqt", "beacon onAuthenticated onSuccess");
                            ActivityBloothCrm.this.runOnUiThread(new Runnable() {
                                @Override public void run() {
                                    closeConnection(current[0]);
                                    // The local beacon takes the written values before the bind
                                    // request, so the server receives the new UUID, major and
                                    // minor.
                                    beacon.setUuid(config.uuid);
                                    beacon.setMajor(config.major);
                                    beacon.setMinor(config.minor);
                                    Toasts.longToast(getActivity(), "更新UUID成功！");
                                    new HttpAsyTask<Void, Void>(getActivity(), true) {
                                        @Override public void onOk(ResponseBody responseBody) {
                                            new AlertDialog.Builder(getActivity()).setTitle("绑定成功！")
                                                    .setMessage("uuid:" + beacon.uuid + "\nmajor:" + beacon.major + "\nminor:"
                                                            + beacon.minor + "\nsupplierId:" + supplierId + "\nbranchId:" + branchId
                                                            + "\nsupplierContactId=" + supplierContactId)
                                                    .create().show();
                                        }

                                        // Builds the bind request from the updated beacon, its MAC
                                        // address and the three ids; onOk then shows the same
                                        // values in a dialog.
                                        @Override protected ResponseBody workInBackground(Void... params) {
                                            ChainMap map = ChainMap.create("beacon_uuid", beacon.uuid)
                                                    .put("beacon_mac", beacon.macAddress)
                                                    .put("beacon_minor", beacon.minor).put("beacon_major", beacon.major);
                                            map.put("supplier_id", supplierId);
                                            map.put("branch_id",branchId);
                                            map.put("supplier_contact_id", supplierContactId);
                                            return DadaApi.v1_0().beaconBindDevice(map.map());
                                        }
                                    }.exec();
                                }
                            });
                        }

                        @Override public void onError(BRTThrowable throwable) {
                            ActivityBloothCrm.this.runOnUiThread(new Runnable() {
                                @Override public void run() {
                                    // A failed write closes the connection and shows only a
                                    // generic toast; the throwable is not shown.
                                    closeConnection(current[0]);
                                    Toasts.shortToast(getActivity(), "操作失败");
                                }
                            });
                        }
                    });
                }
            }

            @Override public void onAuthenticationError(final BRTThrowable throwable) {
                ActivityBloothCrm.this.runOnUiThread(new Runnable() {
                    @Override public void run() {
                        // Closes the connection and shows the SDK's error text and code.
                        closeConnection(current[0]);
                        Toasts.shortToast(DadaApplication.getInstance(), "连接失败，状态:" + throwable.getError() + " code:"
                                + throwable.getCode());
                    }
                });
            }

            // A disconnect only shows a toast; it neither closes nor clears connection.
            @Override public void onDisconnected() {
                ActivityBloothCrm.this.runOnUiThread(new Runnable() {
                    @Override public void run() {
                        Toasts.shortToast(DadaApplication.getInstance(), "状态: 连接断开");
                    }
                });
            }
        });
        // Filled before connect(), so every callback that runs after connecting finds the
        // connection in current[0].
        current[0] = connection;
        connection.connect();
    }
}
