/*
 * Lists the user's own photos and shows a panel for the latest upload, filled either from a JSON
 * list in the launching intent or from a server request. With JSON, the first photo is shown as
 * uploading, a timed animation ends on success, and the photo is then put back at the top of the
 * list. Without JSON, the list is requested, and if the intent also carried a URL and a message,
 * the panel replays a failure for that photo. Server results return as type-1
 * RefuseTakePhotoEvents that onHandlePhotoEvent handles. Tapping a listed photo opens
 * ActivityImageGallery on the photo URLs, and tapping a failed panel offers a re-upload.
 */
package com.velvafen.mobile.android.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.adapter.EasyQuickAdapter;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.velvafen.mobile.android.rxserver.RxTransformers;
import com.velvafen.mobile.android.event.RefuseTakePhotoEvent;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.pojo.SelfPhotoInfo;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import app.core.delivery.common.widget.LoadingDrawable;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.velvafen.mobile.android.view.recyclerview.DividerItemDecoration;
import com.velvafen.mobile.library.http.JsonSerializer;
import com.pelbeza.commons.tools.CollectionUtil;
import com.pelbeza.commons.tools.ContextHolder;
import com.pelbeza.commons.tools.DensityUtil;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class ActivityMyPhotos extends ImdadaActivity {

    IDadaApiV1 photoApi;
    private ActivityMyPhotos.PhotoAdapter photoAdapter;
    private RequestManager glideRequests;
    private LoadingDrawable progressDrawable;
    /**
     * Read from the "type" extra, with a default of 0, and passed to both the list request and the
     * re-upload request.
     */
    private int photoType;

    private View emptyView;
    /**
     * Read from the "message" and "url" extras; when both are non-empty, a list result replays a
     * failed upload.
     */
    private String uploadMessage, uploadUrl;
    /**
     * The photo taken off the front of the JSON list; the success step inserts it back at index 0.
     */
    private SelfPhotoInfo selfPhoto;

    @BindView(R.id.rv_my_photos)
    RecyclerView rvMyPhotos;
    @BindView(R.id.tv_stuts) TextView tvUpStatus;
    @BindView(R.id.tv_progress) TextView tvProgress;
    @BindView(R.id.iv_small)
    ImageView ivSmall;
    @BindView(R.id.pb_progress) ProgressBar pbProgress;
    @BindView(R.id.flay_up_load) View viewUpload;
    @BindView(R.id.iv_ok) ImageView ivOk;

    /**
     * Launches with a JSON array of photos whose first entry is treated as the one just uploaded.
     */
    public static Intent createJsonIntent(Activity activity, String jsons, int photoType) {
        return new Intent(activity, ActivityMyPhotos.class)
                .putExtra("jsons", jsons)
                .putExtra("type", photoType);
    }

    public static Intent createIntent(Activity activity) {
        return new Intent(activity, ActivityMyPhotos.class);
    }

    /**
     * Launches without JSON, so the list is fetched, along with the URL and message of an upload
     * to show as failed.
     */
    public static Intent createUrlIntent(Activity activity, String imageUrl, String errorMessage, int photoType){
        return new Intent(activity, ActivityMyPhotos.class)
                .putExtra("url", imageUrl)
                .putExtra("message", errorMessage)
                .putExtra("type", photoType);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_photo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before initViews, because initData can call requestPhotos, which
        // uses photoApi.
        getActivityComponent().inject(this);
        // Registers this activity on the event bus, which delivers RefuseTakePhotoEvent results to
        // onHandlePhotoEvent.
        eventBus.register(this);
        initViews();
    }

    private void initViews() {
        setTitle("我的靓照");
        initEmptyView();
        initRecyclerView();
        // Sizes the spinner drawable to 24 dp converted to pixels; it sits in ivOk, which stays
        // hidden until the progress animation ends.
        progressDrawable = new LoadingDrawable(DensityUtil.dp2px(getActivity(), 24));
        progressDrawable.setColor(getResources().getColor(R.color.blue));
        ivOk.setImageDrawable(progressDrawable);
        initData();
    }

    private void initRecyclerView(){
        rvMyPhotos.setLayoutManager(new LinearLayoutManager(this));
        rvMyPhotos.addItemDecoration(new DividerItemDecoration.Builder(this, 1, 1).build());
        // A single Glide manager tied to this activity's lifecycle serves both the adapter rows
        // and the upload thumbnail.
        glideRequests = Glide.with(getActivity());
        photoAdapter = new PhotoAdapter(glideRequests);
        photoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.flay_item:
                        ArrayList<String> photoUrls = new ArrayList<>();
                        int clickedPosition = position;
                        int index = 0;
                        for (SelfPhotoInfo obj : photoAdapter.getData()) {
                            String url = obj == null ? "" : obj.getImageUrl();
                            if (TextUtils.isEmpty(url)) {
                                // only photos before the clicked one shift its place in the url list
                                if (index++ < clickedPosition) {
                                    // For data [A, blank, C] and a click on C at position 2, the
                                    // blank at index 1 lowers position to 1, which is C's index in
                                    // [A, C].
                                    position--;
                                }
                                continue;
                            }
                            // The non-empty branch must also advance index, or later blanks would
                            // be compared against the wrong position.
                            index++;
                            photoUrls.add(url);
                        }
                        // Nothing opens when no photo has a URL.
                        if (photoUrls.size() > 0) {
                            ActivityImageGallery.GalleryInfo galleryInfo = new ActivityImageGallery.GalleryInfo();
                            galleryInfo.setListPosition(position).setImageList(photoUrls);
                            startActivity(ActivityImageGallery.createIntent(getActivity(), galleryInfo));
                        }
                        break;
                }
            }
        });
        rvMyPhotos.setAdapter(photoAdapter);
        // The adapter shows this view whenever its data is empty.
        photoAdapter.setEmptyView(emptyView);
    }

    private void initEmptyView(){
        emptyView = View.inflate(this, R.layout.view_empty, null);
        ((TextView)emptyView.findViewById(R.id.tv_empty)).setText("暂无");
        ((ImageView)emptyView.findViewById(R.id.iv_empty)).setImageResource(R.drawable.icon_empty_general);
    }

    private void initData(){
        Bundle data = getIntentExtras();
        // Every extra has a default, so a plain createIntent launch requests the list with type 0
        // and no failed upload.
        String photosJson = data.getString("jsons", "");
        uploadMessage = data.getString("message", "");
        uploadUrl = data.getString("url", "");
        photoType = data.getInt("type", 0);
        if (TextUtils.isEmpty(photosJson)){
            requestPhotos();
        }else{//有默认数据
            // Started before parsing, so the animation plays even when the JSON yields no photos;
            // selfPhoto then stays null and nothing is inserted afterwards.
            showUploadProgress(true);
            List<SelfPhotoInfo> chats = JsonSerializer.parseList(photosJson, SelfPhotoInfo.class);
            if (chats.size() > 0){
                selfPhoto = chats.get(0);
                glideRequests.load(selfPhoto.getImageUrl()).into(ivSmall);
                // Removes the head so it is not listed twice once the success step inserts it at
                // index 0.
                chats.remove(selfPhoto);
                photoAdapter.setNewData(chats);
            }else{
                photoAdapter.setEmptyView(emptyView);
            }
        }
    }

    private void requestPhotos() {
        // Without a logged-in user the screen closes before any request is made.
        if (!Transporter.isLogin()){
            finish();
            return;
        }
        // The upload panel stays hidden unless the result handler finds a failed upload to show.
        viewUpload.setVisibility(View.GONE);
        final RefuseTakePhotoEvent event = new RefuseTakePhotoEvent();
        // Type 1 is the value onHandlePhotoEvent switches on; onSuccess is empty because the
        // result is handled there.
        event.setType(1);
        photoApi.getMyPhotos(Transporter.getUserId(), photoType)
                .compose(RxTransformers.applySchedulers(ActivityMyPhotos.this, true))
                .as(autoDisposable())
                .subscribe(new ResponseSubscriber<ResponseBody>(ActivityMyPhotos.this, event) {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {

                    }
                });
    }

    @Subscribe
    public void onHandlePhotoEvent(RefuseTakePhotoEvent event){
        switch (event.getType()) {
            case 1:
                // Status 1 takes the photos from the "dailySelfie" child of the response body; any
                // other status closes the screen.
                if (event.getStatus() == 1) {
                    List<SelfPhotoInfo> selfPhotoInfos = event.getResponseBody().getContentChildsAs("dailySelfie", SelfPhotoInfo.class);
                    photoAdapter.setNewData(selfPhotoInfos);
                    if (CollectionUtil.isEmpty(selfPhotoInfos))
                        photoAdapter.setEmptyView(emptyView);

                    if (!TextUtils.isEmpty(uploadMessage) && !TextUtils.isEmpty(uploadUrl)) { //用于显示上一次失败的结果
                        viewUpload.setVisibility(View.VISIBLE);
                        glideRequests.load(uploadUrl).into(ivSmall);
                        // Passing false makes the five-second animation end on the failure icon,
                        // with uploadMessage as the status text.
                        showUploadProgress(false);
                    }
                }else{
                    finish();
                }
                break;
        }
    }

    /**
     * The progress comes only from the animator's clock, running 0 to 100 over 5000 ms with easing
     * at both ends, and is not tied to any transfer.
     */
    private void showUploadProgress(final boolean isSuccess) {
        tvUpStatus.setText("正在上传...");
        // Disabled while the bar runs, so its re-upload click cannot fire mid-animation.
        viewUpload.setEnabled(false);
        ivOk.setVisibility(View.GONE);
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 100).setDuration(5000);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int progress = (int) valueAnimator.getAnimatedValue();
                // For example, an animated value of 42 shows "42 %" and sets the bar to 42.
                tvProgress.setText(progress + " %");
                pbProgress.setProgress(progress);
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                viewUpload.setEnabled(true);
                ivOk.setVisibility(View.VISIBLE);
                tvProgress.setText("");
                if (isSuccess) {
                    progressDrawable.showSuccess();
                    tvUpStatus.setText("已完成上传");
                    // After 1.5 s the panel is hidden, the uploaded photo is added at the top, and
                    // the list scrolls to it.
                    ContextHolder.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            viewUpload.setVisibility(View.GONE);
                            if (selfPhoto != null) {
                                photoAdapter.addData(0, selfPhoto);
                            }
                            rvMyPhotos.smoothScrollToPosition(0);
                        }
                    }, 1500);
                } else {
                    progressDrawable.showFailure();
                    // On failure the panel stays visible and is enabled again, so tapping it opens
                    // the re-upload dialog.
                    tvUpStatus.setText(uploadMessage);
                }
            }
        });
        valueAnimator.start();
    }

    @OnClick(R.id.flay_up_load)
    void clickReUpload(){
        // The items array holds one confirm entry, so position 0 is the only one acted on.
        new MultiDialogView("clickReUpload", null, getString(R.string.reupload_message),
                getString(R.string.cancel), null,
                new String[]{
                        getString(R.string.confirm),
                }, this, MultiDialogView.Style.Alert, 3, new DialogItemClickListener(this) {

            @Override
            public void onDialogItemClick(Object tag, int position) {
                if (position == 0) {
                    final RefuseTakePhotoEvent event = new RefuseTakePhotoEvent();
                    // Re-upload results return as a type-1 event and take the same path through
                    // onHandlePhotoEvent as the list request.
                    event.setType(1);
                    photoApi.reuploadPhoto(uploadUrl, photoType)
                            .compose(RxTransformers.applySchedulers(ActivityMyPhotos.this, true))
                            .as(autoDisposable())
                            .subscribe(new ResponseSubscriber<ResponseBody>(ActivityMyPhotos.this, event) {
                                @Override
                                public void onSuccess(ResponseBody responseBody) {

                                }
                            });
                }
            }
        }).setCancelable(true).show();
    }

    @Override protected boolean handleBackPressed() {
        // Posts a type-5 event for other subscribers; this activity's own handler acts only on
        // type 1 and ignores it.
        RefuseTakePhotoEvent event = new RefuseTakePhotoEvent();
        event.setType(5);
        eventBus.post(event);
        return false;
    }

    /**
     * Each row shows a photo, its date and a status icon; the constructor starts with an empty
     * list so setNewData and addData work before any load.
     */
    static class PhotoAdapter extends EasyQuickAdapter<SelfPhotoInfo> {

        private RequestManager glideRequests;

        @Override protected void convert(BaseViewHolder helper, SelfPhotoInfo item) {
            bindPhoto(helper, item);
        }

        PhotoAdapter(RequestManager glideRequests) {
            super(R.layout.item_my_photo, new ArrayList<SelfPhotoInfo>());
            this.glideRequests = glideRequests;
        }

        protected void bindPhoto(BaseViewHolder helper, SelfPhotoInfo data) {
            // Registers flay_item as a child click target, so the activity's onItemChildClick
            // receives taps on it.
            helper.addOnClickListener(R.id.flay_item);
            FrameLayout frameLayout = helper.getView(R.id.flay_item);
            ViewGroup.LayoutParams params = frameLayout.getLayoutParams();
            // For a full-width row, such as width MATCH_PARENT (-1) and height WRAP_CONTENT (-2),
            // the height is set to the screen width in pixels, which makes the cell square; equal
            // values are left alone.
            if (params.width != params.height){
                params.height = DensityUtil.getScreenWidth(ContextHolder.getContext());
                frameLayout.setLayoutParams(params);
            }
            ImageView ivStatus = helper.getView(R.id.iv_status);
            ImageView ivPhoto = helper.getView(R.id.iv_photo);
            // Null items leave the recycled views as they are.
            if (data != null){
                data.setImageByStatus(ivStatus);
                helper.setText(R.id.tv_photo_date, data.getDate());
                // Empty URLs are not loaded, which matches the items the gallery click skips.
                if (!TextUtils.isEmpty(data.getImageUrl()))
                    glideRequests.load(data.getImageUrl()).into(ivPhoto);
            }
        }

    }

}
