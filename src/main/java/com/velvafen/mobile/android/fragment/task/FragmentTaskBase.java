/*
 * Base fragment for an order's task screen. On view creation it reads the Order from its
 * arguments, binds the shared supplier and receiver text views, makes the customer-service number
 * tappable and fills the views through updateUI, which subclasses extend. It also keeps a pending
 * receipt photo across restarts: a PhotoTaker with no network URL is saved as JSON in shared
 * preferences under the order's id string, and onViewCreated reads that entry back and starts an
 * UploadImageAsyncTask to finish the upload. Camera or album results reach onActivityResult, which
 * compresses the photo on the background thread before the same upload runs.
 */
package com.velvafen.mobile.android.fragment.task;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.LocationMapActivity;
import com.velvafen.mobile.android.pojo.LatLngAddr;
import com.velvafen.mobile.android.pojo.User;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.constants.Extras;
import com.velvafen.mobile.library.a.BaseLayoutFragment;
import com.velvafen.mobile.library.http.JsonSerializer;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.velvafen.mobile.library.pojo.PhotoTaker;
import com.velvafen.mobile.library.utils.BlueClickableSpan;
import com.pelbeza.commons.tools.ChainMap;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.PhoneUtil;

import java.util.Map;

public abstract class FragmentTaskBase extends BaseLayoutFragment {

    TextView supplierShopNameTV;
    TextView supplierShopAddressTV;
    TextView receiverAddressTV;
    TextView receiverRouteTV;
    TextView call400TV;
    /**
     * Set in onAttach by casting the host activity; subclasses call it to report task steps.
     */
    TaskListener listener;
    /**
     * Read from the arguments in onViewCreated and replaced by each updateUI call; route, params
     * and the photo storage key all read it.
     */
    Order order;
    /**
     * Spacer whose height updateBottomLayout matches to a bottom view.
     */
    View blankView;
    /**
     * Set in onCreate, which the lifecycle runs before onViewCreated and onSaveInstanceState, both
     * of which read it.
     */
    SharedPreferences preferences;
    /**
     * Current receipt photo; null until a subclass creates one or a saved entry is restored.
     * UploadImageAsyncTask reads it and sets its network URL.
     */
    PhotoTaker photoTaker;

    public FragmentTaskBase() {
    }

    /**
     * Turns the whole phone text into one clickable span that opens the system dialer with that
     * number; a null phone leaves the view untouched.
     */
    private void callPhone(TextView view, final String phone,
                           int color) {
        if (phone != null) {
            SpannableString content = new SpannableString(phone);
            content.setSpan(new BlueClickableSpan(getActivity(), phone,
                    color, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhoneUtil.callSysPhoneUI(getActivity(), phone);
                }
            }), 0, phone.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            view.setText(content);
            // Without LinkMovementMethod the clickable span would not receive taps.
            view.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    void supplierRoute() {
        route(1);
    }

    void receiverRoute() {
        route(2);
    }

    // startOrTarget: 1 shows the supplier's details, 2 the receiver's
    private void route(int startOrTarget) {
        // The launch intent already receives both endpoints as LatLngAddr; the same coordinates
        // and addresses are also added below as separate extras.
        Intent routeIntent = LocationMapActivity.getLaunchIntent(getActivity(),
                new LatLngAddr(order.getSupplier_lat(), order.getSupplier_lng(), order.getSupplier_address()),
                new LatLngAddr(order.getReceiver_lat(), order.getReceiver_lng(), order.getReceiver_address()), startOrTarget, null);
        routeIntent.putExtra("start_lat", order.getSupplier_lat());
        routeIntent.putExtra("start_lng", order.getSupplier_lng());
        routeIntent.putExtra("start_address", order.getSupplier_address());

        routeIntent.putExtra("target_lat", order.getReceiver_lat());
        routeIntent.putExtra("target_lng", order.getReceiver_lng());
        routeIntent.putExtra("target_address", order.getReceiver_address());

        routeIntent.putExtra("startOrTarget", startOrTarget);
        // Only 1 and 2 add a name and phone; any other value leaves both extras out.
        if (startOrTarget == 1) {
            routeIntent.putExtra("location_name", order.getShop_name());
            routeIntent.putExtra("location_phone", order.getSupplier_mobile());
        } else if (startOrTarget == 2) {
            routeIntent.putExtra("location_name", order.getReceiver_name());
            routeIntent
                    .putExtra("location_phone", order.getReceiver_phone());
        }
        routeIntent.putExtra("location_distance",
                order.distanceBetweenYou());
        startActivity(routeIntent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        DevUtil.d("zqt", "onActivityResult-" + resultCode + "-" + requestCode);
        // Only OK results whose request code matches the current photoTaker's album or camera code
        // start an upload.
        if (resultCode == Activity.RESULT_OK && (requestCode == photoTaker.getAlbumRequestCode() || requestCode == photoTaker.getCameraRequestCode())) {
            new UploadImageAsyncTask(this) {
                @Override
                protected Boolean doInBackground(Void... params) {
                    DevUtil.d("zqt", "start=" + System.currentTimeMillis());
                    photoTaker.compressPhoto(getActivity(), data);
                    return super.doInBackground(params);
                }
            }.execute();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement TaskListener fails here with a ClassCastException.
        listener = (TaskListener) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = DadaApplication.getInstance().getPreference();
    }

    public abstract void onFinishCompress();

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        DevUtil.d("zqt", photoTaker + "-onSaveInstanceState");
        // Only a photo without a network URL is saved, keyed by the order id string, so a later
        // onViewCreated can resume its upload. commit writes synchronously.
        if (photoTaker != null && photoTaker.getNetworkUrl() == null) {
            preferences.edit().putString(order.getIdString(), JsonSerializer.toJson(photoTaker))
                    .commit();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order must be in the arguments under EXTRA_ORDER, as newInstance puts it.
        order = (Order) getArguments().getSerializable(Extras.EXTRA_ORDER);

        supplierShopNameTV = (TextView) view.findViewById(R.id.tv_supplier_name);
        supplierShopAddressTV = (TextView) view.findViewById(R.id.tv_supplier_address);
        receiverAddressTV = (TextView) view.findViewById(R.id.tv_receiver_address);
        receiverRouteTV = (TextView) view.findViewById(R.id.tv_receiver_route);
        call400TV = (TextView) view.findViewById(R.id.tv_customer_service_tel);
        blankView = view.findViewById(R.id.blankview);
        // The customer-service number is shown as a tappable link in the blue title color.
        callPhone(call400TV, "4000-123-456", R.color.text_blue_title);

        DevUtil.d("zqt", "onViewCreated onSaveInstanceState=" + savedInstanceState);
        //预先尝试恢复拍摄的照片
        String photoTakerString = preferences.getString(order.getIdString(), null);
        DevUtil.d("zqt", "photoTakerString=" + photoTakerString);
        // A non-empty entry means an earlier photo has not finished uploading; it is restored and
        // its upload restarted before the views are filled.
        if (!TextUtils.isEmpty(photoTakerString)) {
            photoTaker = JsonSerializer.fromJson(photoTakerString, PhotoTaker.class);
            new UploadImageAsyncTask(this).execute();
        }
        updateUI(order);
    }

    /**
     * Builds the request map of user id, order id and the last coordinates held in PhoneInfo.
     */
    Map<String, Object> params() {
        return ChainMap.create("userid", User.get().getUserid())
                .put("orderid", order.getId()).put("lat", PhoneInfo.lat)
                .put("lng", PhoneInfo.lng).map();
    }

    protected void updateBottomLayout(final View view) {
        // Posting waits until the view has been laid out, so getHeight returns its measured
        // height.
        view.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams lp = blankView.getLayoutParams();
                // A GONE view takes no space, so the spacer drops to 0; otherwise it matches the
                // view so content is not hidden under it.
                if (view.getVisibility() == View.GONE) {
                    lp.height = 0;
                } else {
                    lp.height = view.getHeight();
                }
                blankView.setLayoutParams(lp);
            }
        });
    }

    /**
     * Stores the order and fills the address views; subclass overrides call this first.
     */
    public void updateUI(Order order) {
        this.order = order;
        supplierShopNameTV.setText(order.getShop_name());
        supplierShopAddressTV.setText(order.getSupplier_address());
        receiverAddressTV.setText(order.getReceiver_address());
        // An empty receiver address shows a fixed placeholder text instead and hides the receiver
        // route link.
        if (TextUtils.isEmpty(order.getReceiver_address())) {
            receiverAddressTV.setText("距发货地3公里内，由商家指定");
            receiverRouteTV.setVisibility(View.GONE);
        } else {
            receiverAddressTV.setText(order.getReceiver_address());
            receiverRouteTV.setVisibility(View.VISIBLE);
        }
        getActivity().setTitle("任务详情");
    }

    /**
     * Callbacks for task steps that the host activity must implement; FragmentTaskDelivery calls
     * onFinishTask.
     */
    public interface TaskListener {
        public void onAcceptTask();

        public void onFetchTask();

        public void onFinishTask();
    }
}
