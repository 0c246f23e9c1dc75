/*
 * Base activity for order-detail screens. onCreate reads the Order and a PhotoTaker from the
 * intent, fills the address and time views, and retries any stored photo upload. The static
 * startByOrderStatusWithLocate does three things in the background: it makes an optional status
 * change on the server, logs that change with a location, and reloads the order. It then opens the
 * screen that matches the reloaded status. Photos returned by the camera or album are compressed,
 * and UploadImageAsyncTask then uploads them and records the receipt URL. If the upload yields no
 * URL, a JSON copy is kept in shared preferences. Subclasses supply onFinishCompress, which the
 * upload task calls once compression is done.
 */
package com.velvafen.mobile.android.activity.task.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.LocationMapActivity;
import com.velvafen.mobile.android.activity.task.ActivityTaskDelivery;
import com.velvafen.mobile.android.activity.task.ActivityTaskDetail;
import com.velvafen.mobile.android.activity.task.ActivityTaskPickup;
import com.velvafen.mobile.android.fragment.FragmentNewTaskNoSleep;
import com.velvafen.mobile.android.http.DadaApi;
import com.velvafen.mobile.android.pojo.DescriptionInfo;
import com.velvafen.mobile.android.pojo.LatLngAddr;
import com.velvafen.mobile.android.pojo.User;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.pojo.v2.PopInfo;
import com.velvafen.mobile.android.utils.AlertUtil;
import com.pelbeza.commons.tools.DateUtil;
import com.velvafen.mobile.android.constants.Extras;
import com.velvafen.mobile.library.a.BaseLayoutActivity;
import com.velvafen.mobile.library.applog.OrderLogLocationUpdator;
import com.velvafen.mobile.library.utils.FileUploader;
import com.velvafen.mobile.library.http.JsonSerializer;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.velvafen.mobile.library.pojo.PhotoTaker;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.library.utils.BlueClickableSpan;
import com.velvafen.mobile.library.utils.HttpAsyTask;
import com.pelbeza.commons.tools.ChainMap;
import com.pelbeza.commons.tools.Container;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.Dialogs;
import com.pelbeza.commons.tools.PhoneUtil;
import com.pelbeza.commons.tools.Toasts;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The view fields are filled by findViewById in onCreate, so they are null before it runs, and any
 * id missing from the layout leaves its field null.
 */
public abstract class ActivityTaskDetailBase extends BaseLayoutActivity {
   protected TextView call400TV;
   protected View blankView;
   /**
    * Set from the intent in onCreate and read by the route methods and the upload task; nothing
    * else in this class assigns it.
    */
   public Order order;
   protected TextView supplierShopNameTV;
   protected TextView supplierShopAddressTV;
   protected TextView receiverAddressTV;
   protected TextView expectFetchTimeTV;
   protected TextView actualFetchTimeTV;
   protected TextView actualFinishTimeTV;
   /**
    * Comes from the intent, or from a stored JSON copy for this order when one exists; the upload
    * task reads its file path and writes its network URL.
    */
   protected PhotoTaker photoTaker;
   protected TextView receiverRouteTV;
   protected SharedPreferences preferences;

   /**
    * Turns the whole phone text into one clickable span that opens the system dialer. The movement
    * method is needed for taps on the span to be delivered. A null phone leaves the view
    * unchanged.
    */
   private void callPhone(TextView tv, final String phone, int color) {
      if (phone != null) {
         String text = phone;
         SpannableString spannableString = new SpannableString(text);
         spannableString.setSpan(new BlueClickableSpan(this, text, color, new View.OnClickListener() {
            public void onClick(View view) {
               PhoneUtil.callSysPhoneUI(ActivityTaskDetailBase.this, phone);
            }
         }), 0, text.length(), 17);
         tv.setText(spannableString);
         tv.setMovementMethod(LinkMovementMethod.getInstance());
      }

   }

   /**
    * Maps the target status to a log id (2 to 10004, 3 to 10005, 4 to 10006) and starts a location
    * request whose listener sends the log once a location arrives. The switch unboxes
    * toOrderStatus, so it must not be null.
    */
   static void logOrderAction(Integer toOrderStatus, int taskId, Order order) {
      String logId = "";
      switch(toOrderStatus) {
      case 2:
         logId = "10004";
         break;
      case 3:
         logId = "10005";
         break;
      case 4:
         logId = "10006";
      }

      (new OrderLogLocationUpdator(new OrderActionLocationLog(logId, taskId, order.getId()))).startLocation();
   }

   /**
    * Request parameters for fetchTask: the current user id, the order id and the position held in
    * PhoneInfo's static lat and lng.
    */
   public static Map<String, Object> params(Order order) {
      return ChainMap.create("userid", User.get().getUserid()).put("orderid", order.getId()).put("lat", PhoneInfo.lat).put("lng", PhoneInfo.lng).map();
   }

   /**
    * Runs an optional status change and then reloads the order, both in the background, and opens
    * the activity for the reloaded status. With toOrderStatus null, only the reload happens. When
    * needFinish is true, the calling activity is closed after the new one is started.
    */
   public static void startByOrderStatusWithLocate(final Activity activity, final Order order, final boolean needFinish, final Integer toOrderStatus, final int taskId) {
      ProgressDialog progressDialog = Dialogs.progressDialog(activity);
      progressDialog.show();
      (new HttpAsyTask<Order, Integer>(activity, progressDialog) {
         List<PopInfo> infos;
         DescriptionInfo descriptionInfo;
         // Shadows the order parameter. It is set from the exec argument and then replaced by the
         // server copy from taskDetail, so onOk routes by the refreshed status.
         Order order;

         // Routing uses the reloaded status: 2 opens ActivityTaskPickup, 3 opens
         // ActivityTaskDelivery, and anything else opens ActivityTaskDetail. Description and
         // pop-up info are attached only when they were fetched.
         public void onOk(ResponseBody responseBody) {
            Intent intent = new Intent();
            intent.putExtra(Extras.EXTRA_ORDER, this.order);
            if (this.order.getOrder_status() == 2) {
               intent.setClass(activity, ActivityTaskPickup.class);
            } else if (this.order.getOrder_status() == 3) {
               intent.setClass(activity, ActivityTaskDelivery.class);
            } else {
               intent.setClass(activity, ActivityTaskDetail.class);
            }

            if (this.descriptionInfo != null) {
               intent.putExtra(Extras.EXTRA_DESCRIPTION_INFO, this.descriptionInfo);
            }

            if (this.infos != null) {
               intent.putExtra(Extras.EXTRA_POPINFO, (ArrayList)this.infos);
            }

            intent.putExtra(Extras.EXTRA_TASK_ID, taskId);
            activity.startActivity(intent);
            if (needFinish) {
               activity.finish();
            }

         }

         // Only statuses 2 and 3 publish progress; status 4 publishes nothing. expect_fetch_time
         // is in seconds. Example: with now at 10000 s and an expected time of 6000 s, the
         // difference is 4000, which is above 3600, so the overdue warning is shown too.
         protected void onProgressUpdate(Integer... values) {
            if (values[0] == 2) {
               AlertUtil.alertTask(this.order);
               Toasts.shortToast(activity, "抢单成功！");
               Long differenceTime = System.currentTimeMillis() / 1000L - this.order.getExpect_fetch_time();
               if (differenceTime > 3600L) {
                  Toasts.longToast(activity, "已超过预订取货时间1小时，请尽快和商家确认订单是否还有效!");
               }
            } else if (toOrderStatus == 3) {
               Toasts.shortToast(activity, "取货成功！");
            }

         }

         // When an action call is not ok, its body is returned at once, so no log is sent and no
         // reload happens. After a successful action the order is reloaded. The body returned is
         // that of the last call made, so a failed fetchOrderInfo or deliverOrderInfo is what
         // comes back even when the reload itself succeeded.
         protected ResponseBody workInBackground(Order... orders) {
            this.order = orders[0];
            ResponseBody responseBody = null;
            if (toOrderStatus != null) {
               if (toOrderStatus == 2) {
                  responseBody = DadaApi.v2_0().taskAccept(User.get().getUserid(), taskId, PhoneInfo.lat, PhoneInfo.lng);
                  if (!responseBody.isOk()) {
                     return responseBody;
                  }

                  // The log is sent only after the server accepted the change; publishProgress
                  // then shows the toasts.
                  ActivityTaskDetailBase.logOrderAction(toOrderStatus, taskId, this.order);
                  this.publishProgress(new Integer[]{toOrderStatus});
               } else if (toOrderStatus == 3) {
                  responseBody = DadaApi.v1_0().fetchTask(ActivityTaskDetailBase.params(this.order));
                  if (!responseBody.isOk()) {
                     return responseBody;
                  }

                  ActivityTaskDetailBase.logOrderAction(toOrderStatus, taskId, this.order);
                  this.publishProgress(new Integer[]{toOrderStatus});
               } else if (toOrderStatus == 4) {
                  responseBody = DadaApi.v2_0().finishTask(this.order.getId(), User.get().getUserid(), PhoneInfo.lat, PhoneInfo.lng);
                  if (!responseBody.isOk()) {
                     return responseBody;
                  }

                  ActivityTaskDetailBase.logOrderAction(toOrderStatus, taskId, this.order);
                  // The popInfo children of the finish response are kept for the next screen.
                  this.infos = responseBody.getContentChildsAs("popInfo", PopInfo.class);
               }

               if (responseBody != null && !responseBody.isOk()) {
                  return responseBody;
               }
            }

            // The reload uses the order id from the exec argument. On success the server copy
            // replaces the order, and its status picks which description call runs.
            responseBody = DadaApi.v2_0().taskDetail(this.order.getId(), User.get().getUserid());
            if (responseBody.isOk()) {
               this.order = responseBody.getContentAs(Order.class);
               if (this.order.getOrder_status() == 2) {
                  responseBody = DadaApi.v2_0().fetchOrderInfo(this.order.getId(), User.get().getUserid());
                  if (responseBody.isOk()) {
                     this.descriptionInfo = responseBody.getContentAs(DescriptionInfo.class);
                  }
               } else if (this.order.getOrder_status() == 3) {
                  responseBody = DadaApi.v2_0().deliverOrderInfo(this.order.getId(), User.get().getUserid());
                  if (responseBody.isOk()) {
                     this.descriptionInfo = responseBody.getContentAs(DescriptionInfo.class);
                  }
               }
            }

            return responseBody;
         }
      }).exec(new Order[]{order});
   }

   /**
    * Both route methods pass the same supplier and receiver points. They differ only in the mode
    * value (1 here, 2 in receiverRoute) and the title (the shop name here, the receiver name
    * there).
    */
   protected void supplierRoute() {
      startActivity(LocationMapActivity.getLaunchIntent(this, new LatLngAddr(order.getSupplier_lat(), order.getSupplier_lng(), order.getSupplier_address()),
            new LatLngAddr(order.getReceiver_lat(), order.getReceiver_lng(), order.getReceiver_address()), 1, order.getShop_name()));
   }

   protected void receiverRoute() {
      startActivity(LocationMapActivity.getLaunchIntent(this, new LatLngAddr(order.getSupplier_lat(), order.getSupplier_lng(), order.getSupplier_address()),
            new LatLngAddr(order.getReceiver_lat(), order.getReceiver_lng(), order.getReceiver_address()), 2, order.getReceiver_name()));
   }

   /**
    * photoTaker is read only once resultCode is RESULT_OK, and it must be non-null at that point.
    */
   public void onActivityResult(int requestCode, int resultCode, Intent intent) {
      DevUtil.d("zqt", "onActivityResult-" + resultCode + "-" + requestCode);
      // Only a successful return from the album or the camera leads to an upload.
      if (resultCode == RESULT_OK && (requestCode == this.photoTaker.getAlbumRequestCode() || requestCode == this.photoTaker.getCameraRequestCode())) {
         (new ActivityTaskDetailBase.UploadImageAsyncTask(this, this, true) {
            // Compression comes before super, because super first publishes progress, which calls
            // onFinishCompress, and then uploads the file path.
            protected ResponseBody workInBackground(Void... voids) {
               DevUtil.d("zqt", "start=" + System.currentTimeMillis());
               photoTaker.compressPhoto(ActivityTaskDetailBase.this, intent);
               return super.workInBackground(voids);
            }
         }).exec(new Void[0]);
      }

   }

   /**
    * Called from UploadImageAsyncTask's progress callback after compression and before the upload
    * starts.
    */
   public abstract void onFinishCompress();

   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.preferences = DadaApplication.getInstance().getPreference();
      // A static flag on FragmentNewTaskNoSleep, set every time a detail screen is created.
      FragmentNewTaskNoSleep.needRefresh = true;
      // The order extra is required: every use below reads it without a null check.
      this.order = (Order)this.getIntentExtras().getSerializable(Extras.EXTRA_ORDER);
      this.supplierShopNameTV = (TextView)findViewById(R.id.supplier_shop_name_tv);
      this.supplierShopAddressTV = (TextView)findViewById(R.id.supplier_shop_address_tv);
      this.receiverAddressTV = (TextView)findViewById(R.id.receiver_contact_address_tv);
      this.expectFetchTimeTV = (TextView)findViewById(R.id.expectFetchTimeTV);
      this.actualFetchTimeTV = (TextView)findViewById(R.id.actualFetchTimeTV);
      this.actualFinishTimeTV = (TextView)findViewById(R.id.actualFinishTimeTV);
      this.receiverRouteTV = (TextView)findViewById(R.id.receiver_route_tv);
      this.call400TV = (TextView)findViewById(R.id.call_400);
      this.blankView = findViewById(R.id.view_blank);
      this.callPhone(this.call400TV, "4000-123-456", R.color.white);
      // The intent's PhotoTaker is only the default; a stored entry for this order replaces it.
      this.photoTaker = (PhotoTaker)this.getIntentExtras().getSerializable(Extras.EXTRA_PHOTO_TAKER);
      // A photo whose upload failed earlier is kept under the order id and retried here
      String photoTakerString = this.preferences.getString(this.order.getIdString(), (String)null);
      DevUtil.d("zqt", "photoTakerString=" + photoTakerString);
      if (!TextUtils.isEmpty(photoTakerString)) {
         this.photoTaker = JsonSerializer.fromJson(photoTakerString, PhotoTaker.class);
      }

      // The upload is retried without a progress dialog whenever a file path is present, whether
      // the PhotoTaker came from the intent or from the stored entry.
      if (this.photoTaker != null && !TextUtils.isEmpty(this.photoTaker.getFilePath())) {
         (new ActivityTaskDetailBase.UploadImageAsyncTask(this)).exec(new Void[0]);
      }

      // Times are in seconds and are multiplied by 1000 for formatting. A fetch or finish time of
      // 0 or less shows -- instead of a date, while the expected fetch time is always formatted.
      this.expectFetchTimeTV.setText(DateUtil.format1(this.order.getExpect_fetch_time() * 1000L));
      this.actualFetchTimeTV.setText(this.order.getActual_fetch_time() > 0L ? DateUtil.format1(this.order.getActual_fetch_time() * 1000L) : "--");
      this.actualFinishTimeTV.setText(this.order.getActual_finish_time() > 0L ? DateUtil.format1(this.order.getActual_finish_time() * 1000L) : "--");
      this.supplierShopNameTV.setText(this.order.getShop_name());
      this.supplierShopAddressTV.setText(this.order.getSupplier_address());
      this.receiverAddressTV.setText(this.order.getReceiver_address());
      // An empty receiver address shows fixed text and hides the route link. Otherwise the link
      // stays visible only when both coordinates are above zero; for example, lat 31.2 with lng
      // 0.0 hides it.
      if (TextUtils.isEmpty(this.order.getReceiver_address())) {
         this.receiverAddressTV.setText("距发货地3公里内，由商家指定");
         this.receiverRouteTV.setVisibility(View.GONE);
      } else {
         this.receiverAddressTV.setText(this.order.getReceiver_address());
         this.receiverRouteTV.setVisibility(View.VISIBLE);
         if (this.order.getReceiver_lat() <= 0.0D || this.order.getReceiver_lng() <= 0.0D) {
            this.receiverRouteTV.setVisibility(View.GONE);
         }
      }

      this.setTitle("任务详情");
   }

   protected void updateBottomLayout(final View layout) {
      // Posting defers the measurement until the layout pass has run, so getHeight reflects the
      // laid-out height rather than 0.
      layout.post(new Runnable() {
         public void run() {
            ViewGroup.LayoutParams params = ActivityTaskDetailBase.this.blankView.getLayoutParams();
            // A gone layout leaves the blank view no space; otherwise it matches the bottom
            // layout's height so the content is not hidden under it.
            if (layout.getVisibility() == View.GONE) {
               params.height = 0;
            } else {
               params.height = layout.getHeight();
            }

            ActivityTaskDetailBase.this.blankView.setLayoutParams(params);
         }
      });
   }

   /**
    * The PhotoTaker is saved under the same key that onCreate looks up.
    */
   protected void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      if (this.photoTaker != null) {
         outState.putSerializable(Extras.EXTRA_PHOTO_TAKER, this.photoTaker);
      }

   }

   ProgressDialog progress() {
      return Dialogs.progressDialog(this, "请稍候", "操作进行中...");
   }

   /**
    * Only a non-null photoTaker is asked to delete its file; whether it does so is decided inside
    * deleteFileIfUploaded.
    */
   protected void onDestroy() {
      super.onDestroy();
      if (this.photoTaker != null) {
         this.photoTaker.deleteFileIfUploaded();
      }

   }

   /**
    * Uploads the file at base.photoTaker's path and sends the resulting URL as the order's
    * receipt. The three-argument constructor takes a progress flag and is used for a new photo;
    * the one-argument constructor serves the retry in onCreate.
    */
   class UploadImageAsyncTask extends HttpAsyTask<Void, Void> {
      final ActivityTaskDetailBase base;

      public UploadImageAsyncTask(ActivityTaskDetailBase base, Activity context, boolean isProgress) {
         super(context, isProgress);
         this.base = base;
      }

      public UploadImageAsyncTask(ActivityTaskDetailBase base) {
         this.base = base;
      }

      /**
       * Dismisses any progress dialog and hands control to the subclass's onFinishCompress before
       * the upload continues.
       */
      protected void onProgressUpdate(Void... values) {
         this.dissmisProgress();
         this.base.onFinishCompress();
      }

      /**
       * Uses the application context, so the toast does not depend on the activity still being
       * open.
       */
      public void onOk(ResponseBody responseBody) {
         Toasts.shortToast(DadaApplication.getInstance(), "上传成功！");
      }

      /**
       * Progress is published first, so onFinishCompress runs before the network upload. A null or
       * empty URL counts as a failed upload.
       */
      protected ResponseBody workInBackground(Void... voids) {
         DevUtil.d("zqt", "end=" + System.currentTimeMillis());
         this.publishProgress(new Void[0]);
         String url = (String) FileUploader.uploadFile(this.base.photoTaker.getFilePath()).getCache();
         DevUtil.d("zqt", "order.getId()-" + url);
         SharedPreferences.Editor edit = Container.getPreference().edit();
         ResponseBody responseBody;
         if (!TextUtils.isEmpty(url)) {
            responseBody = DadaApi.v2_0().uploadReceiptUrl(ChainMap.create("orderid", this.base.order.getId()).put("receiptUrl", url).map());
            // The stored retry entry is removed, and the URL kept, only when the receipt URL is
            // accepted. If it is refused, any earlier entry stays and so does the local file.
            if (responseBody.isOk()) {
               this.base.photoTaker.setNetworkUrl(url);
               edit.remove(this.base.order.getIdString()).commit();
            }
         } else {
            // Keep the photo so the upload can be retried later
            edit.putString(this.base.order.getIdString(), JsonSerializer.toJson(this.base.photoTaker)).commit();
            responseBody = ResponseBody.failed("上传失败！");
         }

         return responseBody;
      }
   }
}
