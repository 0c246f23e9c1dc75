/*
 * Lets the user enter or correct one field of an online order while the order's picture is shown
 * above the input: a phone number, a price, a receiver address or a building/door number, chosen
 * by the request code in the launch intent. The text box and OK button sit in a custom action bar,
 * and typing enables OK. In address mode each change restarts a background task that fills the
 * suggestion list from address history, server POIs and an AMap POI search. OK or a list tap
 * resolves the entry, by a server or geocode call where needed, then returns it with the trimmed
 * text as an OK result and finishes.
 */
package com.velvafen.mobile.android.activity.resident;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnItemClick;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.poisearch.PoiResult;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.android.http.DadaApi;
import com.velvafen.mobile.android.pojo.resident.OnlineOrder;
import com.velvafen.mobile.android.pojo.resident.ReceiverAddress;
import com.velvafen.mobile.library.http.RestOkCallback;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.library.utils.AddressUtil;
import com.velvafen.mobile.library.utils.HttpAsyTask;
import com.velvafen.mobile.library.utils.PicassoUtil;
import com.squareup.picasso.Callback;
import app.page.adapter.ModelAdapter;
import com.pelbeza.commons.adapter.annotation.ItemViewId;
import com.pelbeza.commons.tools.Toasts;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Acts as its own text watcher and OK-button listener; both are registered in initCustomActionBar.
 */
public class ActivityResidentOrderInfoInput extends BaseToolbarActivity implements TextWatcher, View.OnClickListener {
    OnlineOrder onlineOrder;
    /**
     * Null when launched through the overload without an address; in mode 3 it is returned
     * unchanged if the text still equals its name.
     */
    ReceiverAddress receiverAddress;
    /**
     * Selects the mode: 1 phone, 2 price, 3 receiver address, 4 building or door number; any other
     * value gets no mode setup, and OK then does nothing.
     */
    int requestCode;
    /**
     * Starts as the launch text and is overwritten with the trimmed input before a result is
     * returned.
     */
    String content;
    @InjectView(R.id.pic_iv) ImageView picIV;
    @InjectView(R.id.address_lv) ListView addressLV;
    @InjectView(R.id.root_ll) LinearLayout rootLL;
    Button okBtn;
    EditText contentET;
    TextView priceTipTV;

    ModelAdapter<ReceiverAddress> adapter;
    HttpAsyTask<Void, Integer> task;

    /**
     * Runs the suggestion tasks; onDestroy casts it back to ExecutorService to shut it down, so it
     * must stay one.
     */
    Executor executor = Executors.newFixedThreadPool(20);
    List<ReceiverAddress> dadaPoiAddresses = new ArrayList<>();
    /**
     * Assigned on the background thread and read in onProgressUpdate; each search run replaces the
     * list reference rather than adding to the old list.
     */
    List<ReceiverAddress> historyPhoneAddresses = new ArrayList<>();

    /**
     * The extra keys here are the ones onCreate reads; this overload leaves receiver_address
     * unset, so receiverAddress reads back as null.
     */
    public static Intent getLaunchIntent(Context context, int requestCode, String content, OnlineOrder onlineOrder) {
        return new Intent(context, ActivityResidentOrderInfoInput.class)
            .putExtra("content", content)
            .putExtra("request_code", requestCode)
            .putExtra("online_order", onlineOrder);
    }

    public static Intent getLaunchIntent(Context context, int requestCode, String content, OnlineOrder onlineOrder, ReceiverAddress receiverAddress) {
        return getLaunchIntent(context, requestCode, content, onlineOrder)
            .putExtra("receiver_address", receiverAddress);
    }

    @Override
    protected int contentView() {
        return R.layout.activity_resident_order_info_input;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onlineOrder = (OnlineOrder) getIntentExtras().getSerializable("online_order");
        receiverAddress = (ReceiverAddress) getIntentExtras().getSerializable("receiver_address");
        requestCode = getIntentExtras().getInt("request_code");
        content = getIntentExtras().getString("content");

        // initCustomActionBar must come first: initViewData uses contentET and priceTipTV, which
        // exist only once the custom action bar view is inflated.
        initCustomActionBar();
        initViewData();
    }

    @Override
    protected void onDestroy() {
        ((ExecutorService) executor).shutdown();
        super.onDestroy();
    }


    /**
     * Only mode 3 creates the adapter. The other modes hide the list, so typing never reaches
     * updateData with a null adapter.
     */
    // Named apart from BaseToolbarActivity.initData, which super.onCreate runs before the extras are read.
    void initViewData() {
        switch (requestCode) {
            case 1:
                contentET.setHint("请填写收货人手机或座机");
                addressLV.setVisibility(View.GONE);
                contentET.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
            case 2:
                contentET.setHint("请填写订单价格");
                addressLV.setVisibility(View.GONE);
                priceTipTV.setVisibility(View.VISIBLE);
                break;
            case 3:
                contentET.setHint("请填写收货地址");
                addressLV.setVisibility(View.VISIBLE);
                contentET.setInputType(InputType.TYPE_CLASS_TEXT);
                adapter = new ModelAdapter<>(this, AddressViewHolder.class);
                addressLV.setAdapter(adapter);
                break;
            case 4:
                contentET.setHint("请填写楼号/门牌号等");
                addressLV.setVisibility(View.GONE);
                contentET.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
        }
        // onlineOrder must be non-null here; the picture loads asynchronously and callback decides
        // what happens once it arrives.
        PicassoUtil.load(getActivity(), onlineOrder.getPicPathOrUrl())
            .into(picIV, callback);
        // setText fires onTextChanged, which enables OK for non-empty launch text and in mode 3
        // starts the first suggestion search, so the adapter has to be created in the switch above
        // first; the selection call then puts the cursor at the end.
        contentET.setText(content);
        contentET.setSelection(contentET.getText().length());
    }

    Callback callback = new Callback() {
        @Override public void onSuccess() {
            // Zoom handling is attached only once the image is in place.
            new PhotoViewAttacher(picIV);
        }

        @Override public void onError() {
            Toasts.shortToast(getActivity(), "加载图片失败！");
        }
    };

    void initCustomActionBar() {
        View actionbarView = LayoutInflater.from(this).inflate(R.layout.actionbar_resident_order_info_input, null);
        okBtn = actionbarView.findViewById(R.id.ok_btn);
        contentET = actionbarView.findViewById(R.id.content_et);
        priceTipTV = actionbarView.findViewById(R.id.price_tip_tv);
        contentET.requestFocus();
        // OK stays disabled until onTextChanged sees non-empty text.
        okBtn.setEnabled(false);
        contentET.addTextChangedListener(this);
        okBtn.setOnClickListener(this);
        // The custom view spans the bar's full width, and the title is hidden so it does not
        // compete with the input.
        getSupportActionBar().setCustomView(actionbarView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @OnItemClick(R.id.address_lv)
    void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions count header views, so those are subtracted before indexing the adapter;
        // with one header, position 3 maps to item 2, and a tap on the header gives -1 and is
        // ignored.
        final int pos = position - addressLV.getHeaderViewsCount();
        if (pos >= 0 && pos < adapter.getItems().size()) {
            // okAddress reads the text field itself, since this path never runs onClick.
            okAddress(adapter.getItem(pos));
        }
    }

    @Override
    public void onClick(View v) {
        // Input is trimmed, so text of only spaces enables OK in onTextChanged but is rejected
        // here with the mode's prompt.
        content = contentET.getText().toString().trim();
        switch (requestCode) {
            case 1:
                if (TextUtils.isEmpty(content)) {
                    Toasts.shortToast(this, "请填写联系电话！");
                    return;
                }
                okPhone();
                break;

            case 2:
                if (TextUtils.isEmpty(content)) {
                    Toasts.shortToast(this, "请填写价格！");
                    return;
                }
                // Price and door number need no lookup; only content goes back.
                ok(new Intent());
                break;

            case 3:
                if (TextUtils.isEmpty(content)) {
                    Toasts.shortToast(this, "请填写小区/大厦/学校！");
                    return;
                }

                // 输入未改动时沿用传入的地址
                if (receiverAddress != null && content.equals(receiverAddress.getPoiNameOrPoiAddress())) {
                    // If the screen was launched with an address whose name is the prefilled text
                    // and the text is submitted untouched, that address is returned as is; any
                    // edit passes null so the text gets geocoded.
                    okAddress(receiverAddress);
                } else {
                    okAddress(null);
                }
                break;

            case 4:
                if (TextUtils.isEmpty(content)) {
                    Toasts.shortToast(this, "请填写楼号/门牌号！");
                    return;
                }
                ok(new Intent());
                break;
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only emptiness of the raw text is checked here; trimming happens in onClick.
        boolean btnEnabled = !TextUtils.isEmpty(s.toString());
        okBtn.setEnabled(btnEnabled);
        if (requestCode == 3) {
            updateData();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    void updateData() {
        // The previous search is cancelled before a new one starts, so each keystroke leaves one
        // current task.
        if (task != null) {
            task.cancel(true);
        }
        task = new HttpAsyTask<Void, Integer>() {
            // These are constant variables, which is what lets them serve as case labels in
            // onProgressUpdate.
            final int GET_HISTORY_ADDRESS_LIST = 1;
            final int GET_POI_LIST = 2;
            final int GET_GAODE_POI_LIST = 3;

            List<PoiItem> items;
            List<ReceiverAddress> poiAddresses;

            // Three stages run in order, each publishing its own progress code; an exception in
            // one stage is swallowed and the next stage still runs.
            @Override protected ResponseBody workInBackground(Void... voids) {
                String keyword = contentET.getText().toString();
                try {
                    // History is requested only while the box is empty, by the phone of
                    // receiverAddress; any typed text clears it instead.
                    if (TextUtils.isEmpty(keyword)) {
                        ResponseBody respBody = DadaApi.v1_0().receiverAddressList(PhoneInfo.lat, PhoneInfo.lng, receiverAddress.getPhone(), keyword);
                        if (respBody.isOk()) {
                            historyPhoneAddresses = respBody.getContentChildsAs(ReceiverAddress.class);
                        }
                    } else {
                        historyPhoneAddresses = new ArrayList<>();
                    }
                } catch (Exception e) {
                }
                // Published even when the history call fails or is skipped; its handler clears the
                // adapter, so every run starts the list afresh before the later stages append.
                publishProgress(GET_HISTORY_ADDRESS_LIST);

                try {
                    // Unlike the history and AMap stages, this request is sent for empty text as
                    // well.
                    ResponseBody respBody = DadaApi.v1_0().poiList(PhoneInfo.lat, PhoneInfo.lng, contentET.getText().toString());
                    if (respBody.isOk()) {
                        poiAddresses = respBody.getContentChildsAs(ReceiverAddress.class);
                        // Published only on an OK response, so a failed server call leaves just
                        // the history rows.
                        publishProgress(GET_POI_LIST);
                    }
                } catch (Exception e) {
                }
                try {
                    // The AMap search runs only for typed text and publishes only when it finds at
                    // least one POI.
                    if (!TextUtils.isEmpty(keyword)) {
                        AddressUtil.PoiResultV2 result = AddressUtil.poiSearch(keyword);
                        if (result != null) {
                            if (result.getPois() != null) {
                                if (result.getPois().size() > 0) {
                                    items = result.getPois();
                                    publishProgress(GET_GAODE_POI_LIST);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Results reach the list only through progress updates, so onOk below has nothing
                // left to do.
                return ResponseBody.success();
            }

            @Override protected void onProgressUpdate(Integer... values) {
                // Updates arriving after the activity starts finishing are dropped, so the adapter
                // is left alone while the screen closes.
                if (isFinishing()) {
                    return;
                }
                // The current text is stamped on every row of this update as its keyword.
                String keyword = contentET.getText().toString();
                switch (values[0]) {
                    case GET_HISTORY_ADDRESS_LIST:

                        // Rows whose name ends in 路 are collected and removed after the loop,
                        // since removing inside the for-each would break the iteration; history
                        // [A路, B苑] leaves only B苑.
                        List<ReceiverAddress> rms = new ArrayList<>();
                        for (ReceiverAddress item : historyPhoneAddresses) {
                            item.setType(ReceiverAddress.Type.HISTORY);
                            item.setKeyword(keyword);
                            if (item.getPoiNameOrPoiAddress().endsWith("路")) {
                                rms.add(item);
                            }
                        }
                        historyPhoneAddresses.removeAll(rms);

                        // Clearing here drops whatever the previous search showed.
                        adapter.clear();
                        adapter.addItems(historyPhoneAddresses);
                        break;
                    case GET_POI_LIST:
                        // Server POIs are appended after history, with the same 路 filter applied
                        // while adding.
                        for (ReceiverAddress item : poiAddresses) {
                            item.setType(ReceiverAddress.Type.DADA);
                            item.setKeyword(keyword);
                            if (!item.getPoiNameOrPoiAddress().endsWith("路")) {
                                adapter.addItem(item);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        break;
                    case GET_GAODE_POI_LIST:
                        for (PoiItem item : items) {
                            // Each AMap POI becomes a GAODE address with its title as name, its
                            // snippet as address and its coordinates.
                            ReceiverAddress ra = new ReceiverAddress();
                            ra.setType(ReceiverAddress.Type.GAODE);
                            ra.setPoiName(item.getTitle());
                            ra.setAddress(item.getSnippet());
                            ra.setLat(item.getLatLonPoint().getLatitude());
                            ra.setLng(item.getLatLonPoint().getLongitude());
                            ra.setKeyword(keyword);
                            if (!ra.getPoiNameOrPoiAddress().endsWith("路")) {
                                adapter.addItem(ra);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        break;
                }
            }

            @Override public void onOk(ResponseBody responseBody) {

            }

        };
        task.execute(executor);
    }

    /**
     * Row holder for one suggestion, bound to the item_receiver_address layout.
     */
    @ItemViewId(R.layout.item_receiver_address)
    public static class AddressViewHolder extends ModelAdapter.ViewHolder<ReceiverAddress> {

        @InjectView(R.id.line_view) View lineView;
        @InjectView(R.id.icon_iv) ImageView iconIV;
        @InjectView(R.id.address_name_tv) TextView addressNameTV;
        @InjectView(R.id.address_desc_tv) TextView addressDescTV;


        @Override
        public void update(ReceiverAddress address, ModelAdapter<ReceiverAddress> adapter) {
            // The divider is hidden under the last row; indexOf finds the first equal entry in the
            // list.
            lineView.setVisibility(adapter.getItems().indexOf(address) == adapter.getItems().size() - 1 ? View.GONE : View.VISIBLE);
            iconIV.setVisibility(View.GONE);
            addressNameTV.setText(address.getSpannedPoiName());
            // The description line collapses when the address has no address text.
            addressDescTV.setVisibility(!TextUtils.isEmpty(address.getAddress()) ? View.VISIBLE : View.GONE);
            addressDescTV.setText(address.getAddress());
        }
    }

    /**
     * Submitting a phone waits for the server: the address it returns for the typed number, marked
     * HISTORY, becomes the result.
     */
    void okPhone() {
        DadaApi.v1_0().autocompleteReceiveraddr(content, 0, new RestOkCallback(getActivity(), true) {
            @Override public void onOk(ResponseBody responseBody) {
                ReceiverAddress receiverAddress = responseBody.getContentAs(ReceiverAddress.class);
                receiverAddress.setType(ReceiverAddress.Type.HISTORY);
                ok(receiverAddress);
            }
        });
    }

    /**
     * A non-null address is returned at once; null means the typed text is geocoded and returned
     * as a CREATE address named by content.
     */
    void okAddress(final ReceiverAddress receiverAddress) {
        content = contentET.getText().toString().trim();
        if (receiverAddress != null) {
            ok(receiverAddress);
        } else {
            AddressUtil.search(this, content, new AddressUtil.GeocodeListener() {
                @Override
                public void onGeocodeSearched(List<GeocodeAddress> addressList) {
                    // The first geocode match supplies the coordinates.
                    GeocodeAddress geocodeAddress = addressList.get(0);
                    ReceiverAddress receiverAddress = new ReceiverAddress(
                        content,
                        geocodeAddress.getLatLonPoint().getLatitude(),
                        geocodeAddress.getLatLonPoint().getLongitude(),
                        ReceiverAddress.Type.CREATE
                    );
                    ok(receiverAddress);
                }

                @Override public void onGeocodeFailed() {
                    // On failure the user chooses: the positive button has no listener, so it only
                    // closes the dialog and leaves the text for editing, while the negative one
                    // keeps the text with coordinates 0, 0.
                    new AlertDialog.Builder(getActivity())
                    .setTitle("确定创建该地址?")
                    .setMessage("你需要创建的地址无法获得位置信息.\n会导致运费计算不正确.\n" +
                            "请尽量使用系统推荐的匹配地址或修改地址, " +
                            "去除具体楼号或室号(如 1402 室)等影响地址解析的字或符号")
                    .setPositiveButton(Html.fromHtml("<strong>修改地址</strong>"), null)
                    .setNegativeButton("继续使用", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ReceiverAddress receiverAddress = new ReceiverAddress(
                                    content,
                                    0,
                                    0,
                                    ReceiverAddress.Type.CREATE
                            );
                            ok(receiverAddress);
                        }
                    })
                    .create().show();
                }
            });
        }
    }

    /**
     * Uses the same receiver_address key that the launch intent uses.
     */
    void ok(ReceiverAddress receiverAddress) {
        Intent data = new Intent();
        data.putExtra("receiver_address", receiverAddress);
        ok(data);
    }

    /**
     * Every result path ends here, so content always travels with the result, and finish closes
     * the screen right after.
     */
    void ok(Intent data) {
        data.putExtra("content", content);
        setResult(RESULT_OK, data);
        finish();
    }
}
