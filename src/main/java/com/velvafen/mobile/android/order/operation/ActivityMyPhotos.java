/*
 * Shows the signed-in user's photos in a list and a small upload panel whose progress is driven by
 * time alone. The intent extras choose the path. A jsons array is parsed on the spot, and its
 * first entry is previewed and then put at the top of the list after a success animation. Without
 * jsons the list is fetched from the server, and the result comes back through the event bus as a
 * type-1 RefuseTakePhotoEvent handled in onHandlePhotoEvent. When both url and message were
 * passed, that result shows a failure panel, and tapping the panel re-uploads url through the same
 * event path.
 */
package com.velvafen.mobile.android.order.operation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.velvafen.mobile.android.common.rxserver.ResponseTransformer;
import com.velvafen.mobile.android.event.RefuseTakePhotoEvent;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.pojo.SelfPhotoInfo;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.rest.RestClient;
import com.velvafen.mobile.android.utils.ActivityImageGallery;
import app.core.delivery.common.widget.LoadingDrawable;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.velvafen.mobile.android.view.recyclerview.DividerItemDecoration;
import com.velvafen.mobile.library.http.JsonSerializer;
import com.pelbeza.commons.tools.CollectionUtils;
import com.pelbeza.commons.tools.DensityUtils;
import com.pelbeza.commons.tools.HandlerUtils;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class ActivityMyPhotos extends ImdadaActivity {
    @BindView(R.id.rv_my_photos)
    RecyclerView rvMyPhotos;
    @BindView(R.id.tv_stuts)
    TextView tvUpStatus;
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    @BindView(R.id.iv_small)
    ImageView ivSmall;
    @BindView(R.id.pb_progress)
    ProgressBar pbProgress;
    @BindView(R.id.iv_ok)
    ImageView ivOk;
    @BindView(R.id.flay_up_load)
    View viewUpload;

    private LoadingDrawable uploadDrawable;
    private PhotoAdapter adapter;
    private View emptyView;
    /**
     * First entry of the jsons array. It stays null when the list is fetched or the array is
     * empty, and it is inserted at position 0 when the success animation finishes.
     */
    private SelfPhotoInfo currentPhoto;
    private RequestManager requestManager;

    /**
     * url, message and type are read once in initFromData, with defaults of empty string, empty
     * string and 0. They are then shared by the fetch, the animation text and the re-upload
     * request.
     */
    private String url;
    private String message;
    private int type;


    /**
     * A non-empty jsons value makes initFromData parse it locally instead of calling the server,
     * and start the success animation.
     */
    public static Intent newIntentWithJsons(Activity activity, String jsons, int type) {
        return new Intent(activity, ActivityMyPhotos.class).putExtra("jsons", jsons)
                .putExtra("type", type);
    }

    /**
     * Carries no extras, so the list is fetched with type 0 and the upload panel stays hidden.
     */
    public static Intent newIntent(Activity activity) {
        return new Intent(activity, ActivityMyPhotos.class);
    }

    /**
     * Without jsons the list is fetched. Because url and message are both present, the fetched
     * result opens the failure panel for url.
     */
    public static Intent newIntentWithUrl(Activity activity, String url, String message, int type) {
        return new Intent(activity, ActivityMyPhotos.class).putExtra("url", url).putExtra("message", message).putExtra("type", type);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivityComponent().inject(this);

        // Registration lets onHandlePhotoEvent receive the type-1 events that the fetch and
        // re-upload subscribers are built with.
        eventBus.register(this);
        initToolBar();
        initEmptyView();
        initListView();
        initUploadDrawable();
        // Must run after initListView and initUploadDrawable, since it uses adapter,
        // requestManager, emptyView and, through the animation, uploadDrawable.
        initFromData();
    }

    private void initToolBar() {
        setTitle("我的靓照");
    }

    private void initUploadDrawable() {
        // The drawable size is 24dp converted to pixels. It is shown in ivOk and switched to
        // success or failure when the animation ends.
        uploadDrawable = new LoadingDrawable(DensityUtils.dip2px((Context) getActivity(), 24f));
        uploadDrawable.setColor(getResources().getColor(R.color.blue));
        ivOk.setImageDrawable(uploadDrawable);
    }

    private void initListView() {
        rvMyPhotos.setLayoutManager(new LinearLayoutManager(this));
        rvMyPhotos.addItemDecoration(new DividerItemDecoration.Builder(this, 1, 1).build());
        // One Glide manager, tied to this activity, loads both the list rows and the ivSmall
        // preview.
        requestManager = Glide.with(getActivity());
        adapter = new PhotoAdapter(requestManager);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                if (view.getId() == R.id.flay_item) {
                    List<String> imageList = new ArrayList();
                    int galleryPosition = position;
                    int index = 0;

                    // The gallery holds only non-empty urls, so the clicked index is lowered once
                    // for each url-less item before it. Example: data [A, no url, C] and a click
                    // on position 2 give imageList [A, C] and galleryPosition 1.
                    for (SelfPhotoInfo photoInfo : adapter.getData()) {
                        String url = photoInfo == null ? "" : photoInfo.getImageUrl();
                        if (TextUtils.isEmpty(url)) {
                            // Only photos without an image before the clicked one shift its place in the gallery
                            if (index < position) {
                                galleryPosition--;
                            }
                        } else {
                            imageList.add(url);
                        }
                        index++;
                    }
                    // When no item has a url, nothing opens.
                    if (imageList.size() > 0) {
                        ActivityImageGallery.GalleryInfo galleryInfo = new ActivityImageGallery.GalleryInfo();
                        galleryInfo.setListPosition(galleryPosition).setImageList(imageList);
                        startActivity(ActivityImageGallery.createIntent(getActivity(), galleryInfo));
                    }
                }
            }
        });
        rvMyPhotos.setAdapter(adapter);
        adapter.setEmptyView(emptyView);
    }

    private void initEmptyView() {
        emptyView = View.inflate(this, R.layout.view_empty, null);
        ((TextView) emptyView.findViewById(R.id.tv_empty)).setText("暂无");
        ((ImageView) emptyView.findViewById(R.id.iv_empty)).setImageResource(R.drawable.icon_empty_general);
    }

    private void initFromData() {
        Bundle bundle = getIntentExtras();
        String jsons = bundle.getString("jsons", "");
        message = bundle.getString("message", "");
        url = bundle.getString("url", "");
        type = bundle.getInt("type", 0);
        if (TextUtils.isEmpty(jsons)) {
            fetchPhotos();
        } else {
            // The animation starts before parsing, so even an empty array ends in the success
            // step. That step later inserts currentPhoto only when it was set, which needs the
            // array to have at least one entry.
            startUploadAnimation(true);
            // The existing comment above explains why the animation is started before this parse.
            List<SelfPhotoInfo> list = JsonSerializer.parseList(jsons, SelfPhotoInfo.class);
            if (list.size() > 0) {
                currentPhoto = list.get(0);
                requestManager.load(currentPhoto.getImageUrl()).into(ivSmall);
                // Removing the first entry keeps it out of the list until the success step adds it
                // back at the top, so it never shows twice.
                list.remove(currentPhoto);
                adapter.setNewData(list);
            } else {
                adapter.setEmptyView(emptyView);
            }
        }
    }

    RestClient api = new RestClient();

    private void fetchPhotos() {
        // Without a login the screen closes at once and nothing is requested.
        if (!Transporter.isLogin()) {
            finish();
            return;
        }
        // The panel stays hidden until onHandlePhotoEvent decides from message and url whether to
        // show it.
        viewUpload.setVisibility(View.GONE);
        RefuseTakePhotoEvent resetTakePhotoEvent = new RefuseTakePhotoEvent();
        resetTakePhotoEvent.setType(1);
        ResponseSubscriber<ResponseBody> fetchAlbumCallback = new ResponseSubscriber<ResponseBody>(getMvpView(), resetTakePhotoEvent) {
            @Override
            public void onSuccess(ResponseBody body) {
                // The result arrives as a RefuseTakePhotoEvent, see onHandlePhotoEvent
            }
        };
        // The request uses the logged-in user id and the intent type, and autoDisposable ends the
        // subscription with the view's lifecycle.
        api.getSelfiePhotos(Transporter.getUserId(), type).compose(ResponseTransformer.transform(getMvpView(), true)).as(getMvpView().autoDisposable()).subscribe(fetchAlbumCallback);
    }


    /**
     * Only type-1 events are handled here; for example, the type-5 event posted by
     * handleBackPressed is ignored. Status 1 fills the list from the dailySelfie child, and any
     * other status closes the screen.
     */
    @Subscribe
    public void onHandlePhotoEvent(RefuseTakePhotoEvent event) {
        if (event.getType() != 1) {
            return;
        }
        if (event.getStatus() == 1) {
            List<SelfPhotoInfo> list = event.getResponseBody().getContentChildsAs("dailySelfie", SelfPhotoInfo.class);
            adapter.setNewData(list);
            if (CollectionUtils.isEmpty(list)) {
                adapter.setEmptyView(emptyView);
            }
            // The failure panel is shown only when both a message and a URL came with the intent,
            // as from newIntentWithUrl, and no re-upload has been confirmed since.
            if ((!TextUtils.isEmpty(message)) && (!TextUtils.isEmpty(url))) {
                viewUpload.setVisibility(View.VISIBLE);
                requestManager.load(url).into(ivSmall);
                startUploadAnimation(false);
            } else {
                viewUpload.setVisibility(View.GONE);
            }
        } else {
            finish();
        }
    }


    /**
     * Counts 0 to 100 over 5000 ms, eased at both ends, no matter how a real upload is going. The
     * panel is disabled for that time. At the end, success shows the done state and then, 1500 ms
     * later, hides the panel and inserts currentPhoto; failure shows message as the status text.
     */
    private void startUploadAnimation(final boolean success) {
        tvUpStatus.setText("正在上传...");
        // Keeps clickReUpload from firing while the animation runs; onAnimationEnd enables the
        // panel again.
        viewUpload.setEnabled(false);
        ivOk.setVisibility(View.GONE);
        ValueAnimator animator = ValueAnimator.ofInt(0, 100).setDuration(5000L);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = ((Integer) animation.getAnimatedValue());
                // For example, a value of 42 shows "42 %" and sets the bar to 42 of its range.
                tvProgress.setText(value + " %");
                pbProgress.setProgress(value);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                viewUpload.setEnabled(true);
                ivOk.setVisibility(View.VISIBLE);
                tvProgress.setText("");
                if (success) {
                    uploadDrawable.showSuccess();
                    tvUpStatus.setText("已完成上传");
                    // The 1500 ms delay leaves the success state visible before the panel is
                    // hidden.
                    HandlerUtils.getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            viewUpload.setVisibility(View.GONE);
                            // currentPhoto is null when the jsons array was empty, and then
                            // nothing is inserted.
                            if (currentPhoto != null) {
                                adapter.addData(0, currentPhoto);
                                rvMyPhotos.smoothScrollToPosition(0);
                            }
                        }
                    }, 1500L);

                } else {
                    uploadDrawable.showFailure();
                    tvUpStatus.setText(message);
                }
            }
        });
        animator.start();
    }

    @OnClick(R.id.flay_up_load)
    void clickReUpload() {
        // Position 0 is the only action button, the confirm item. Cancel and dismiss do nothing.
        MultiDialogView multiDialogView = new MultiDialogView("clickReUpload", null, getString(R.string.reupload_message), getString(R.string.cancel), null, new String[]{getString(R.string.confirm)}, this, MultiDialogView.Style.Alert, 3, new DialogItemClickListener(this) {
            @Override
            public void onDialogItemClick(Object object, int position) {
                if (position == 0) {

                    // Clearing message makes the type-1 result hide the panel instead of showing
                    // the failure state again. url is kept, so the panel can be offered later for
                    // the same url.
                    message = "";
                    RefuseTakePhotoEvent event = new RefuseTakePhotoEvent();
                    event.setType(1);
                    ResponseSubscriber<ResponseBody> submitReuploadCallback = new ResponseSubscriber<ResponseBody>(getMvpView(), event) {
                        @Override
                        public void onSuccess(ResponseBody body) {
                            // The result arrives as a RefuseTakePhotoEvent, see onHandlePhotoEvent
                        }
                    };
                    // Sends url with the same type. The reply refills the list through
                    // onHandlePhotoEvent.
                    api.uploadSelfiePhoto(url, type).compose(ResponseTransformer.transform(getMvpView(), true)).as(getMvpView().autoDisposable()).subscribe(submitReuploadCallback);
                }
            }
        });
        multiDialogView.setCancelable(true).show();
    }

    /**
     * Binds SelfPhotoInfo rows and uses the activity's Glide manager to load each row's image.
     */
    static class PhotoAdapter extends EasyQuickAdapter<SelfPhotoInfo> {
        private RequestManager requestManager;

        PhotoAdapter(RequestManager requestManager) {
            // Starts with an empty list; rows arrive through setNewData and addData.
            super(R.layout.item_my_photo, new ArrayList<SelfPhotoInfo>());
            this.requestManager = requestManager;
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, SelfPhotoInfo photoInfo) {
            convertPhoto(baseViewHolder, photoInfo);
        }

        protected void convertPhoto(final BaseViewHolder helper, SelfPhotoInfo item) {
            // Routes frame clicks to the activity's onItemChildClick, which opens the gallery.
            helper.addOnClickListener(R.id.flay_item);
            FrameLayout layout = helper.getView(R.id.flay_item);
            ViewGroup.LayoutParams params = layout.getLayoutParams();
            // When the frame's width and height params differ, the height is set to the screen
            // width in pixels. When they are equal, the params are left alone.
            if (params.width != params.height) {
                params.height = DensityUtils.getScreenWidth(HandlerUtils.getContext());
                layout.setLayoutParams(params);
            }
            ImageView

                    ivStatus = helper.getView(R.id.iv_photo_status);
            ImageView ivPhoto = helper.getView(R.id.iv_photo);

            // A null item or an empty url skips the binding, so those views keep whatever they
            // showed before.
            if (item != null) {
                item.setImageByStatus(ivStatus);
                helper.setText(R.id.tv_photo_date, item.getDate());
                String imgUrl = item.getImageUrl();
                if (!TextUtils.isEmpty(imgUrl)) {
                    requestManager.load(imgUrl).into(ivPhoto);
                }
            }

        }
    }

    @Override
    protected boolean handleBackPressed() {
        // Posts a type-5 event, which onHandlePhotoEvent ignores.
        RefuseTakePhotoEvent event = new RefuseTakePhotoEvent();
        event.setType(5);
        eventBus.post(event);
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_photo;
    }
}
