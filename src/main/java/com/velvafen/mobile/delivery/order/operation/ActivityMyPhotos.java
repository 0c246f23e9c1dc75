/*
 * Shows the logged-in user's list of self photos and an upload status banner for the newest one.
 * Without a "jsons" extra it fetches the list from the server. Otherwise it shows the passed JSON
 * list, holds its first photo in the banner and plays a success animation, then moves that photo
 * to the top. Server results arrive on the event bus as PhotoEvent action 1; on success the list
 * is replaced, and a passed message plus image url play a failure animation instead. Tapping the
 * banner offers a re-upload, and tapping a photo opens a gallery of the entries that have images.
 */
package com.velvafen.mobile.delivery.order.operation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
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

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter;
import com.velvafen.mobile.delivery.common.base.ImdadaActivity;
import com.velvafen.mobile.delivery.event.PhotoEvent;
import com.velvafen.mobile.delivery.pojo.SelfPhotoInfo;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.utils.ActivityImageGallery;
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;

import java.util.ArrayList;
import java.util.List;

import app.net.subscriber.LegacyProgressSubscriber;
import app.net.subscriber.RxHelper;
import app.delivery.api.TaskOperationApi;
import app.ui.recycler.divider.DividerDecoration;
import app.core.delivery.common.widget.LoadingDrawable;
import app.util3.DisplayUtils;
import app.dialog.callback2.BaseDialogHelper;
import app.util3.AppContextHolder;
import app.util3.CollectionUtils;
import app.util3.JsonUtil2;
import app.image.target.ImageRequestBuilder;

import org.greenrobot.eventbus.Subscribe;

@Route(path = "/my/photos/activity")
public class ActivityMyPhotos extends ImdadaActivity {

    @BindView(R.id.rv_my_photos)
    public RecyclerView rvMyPhotos;

    @BindView(R.id.tv_stuts)
    public TextView tvUpStatus;
    @BindView(R.id.tv_progress)
    public TextView tvProgress;
    @BindView(R.id.iv_small)
    public ImageView ivSmall;
    @BindView(R.id.pb_progress)
    public ProgressBar pbProgress;
    @BindView(R.id.iv_ok)
    public ImageView ivOk;
    @BindView(R.id.flay_up_load)
    public View viewUpload;
    public PhotoAdapter photoAdapter;

    /**
     * Created in init before loadArguments, because the animation's end callback calls showSuccess
     * or showFailure on it.
     */
    public LoadingDrawable uploadDrawable;
    public View emptyView;
    /**
     * First photo of a passed list; kept out of the adapter until the success animation ends, then
     * inserted at the top.
     */
    public SelfPhotoInfo firstPhoto;
    /**
     * Failure text from the extras, shown in the banner after a failed animation; emptied when a
     * re-upload is confirmed.
     */
    public String message;
    /**
     * Image url from the extras; shown in the banner on failure and sent again by clickReUpload.
     */
    public String imageUrl;
    /**
     * Not assigned in this class; every request here goes through it.
     */
    public TaskOperationApi photoPresenter;

    @Override
    public boolean isBackBlocked() {
        // Each back press posts action 5 to the event bus and never blocks going back.
        PhotoEvent event = new PhotoEvent();
        event.setAction(5);
        eventBus.post(event);
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_photo;
    }

    public final void initRecyclerView() {
        rvMyPhotos.setLayoutManager(new LinearLayoutManager(this));
        DividerDecoration.Builder builder = new DividerDecoration.Builder(this, 1, 1);
        rvMyPhotos.addItemDecoration(builder.build());
        photoAdapter = new PhotoAdapter();
        photoAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Entries with no image are skipped in the gallery list. Each one lowers the position
            // by one, so the tapped index lines up with the shorter list. Example: with data [A,
            // empty, C] and a tap on C (index 2), the position becomes 1 in [A, C]. Empty entries
            // after the tapped one do not shift it.
            if (view.getId() == R.id.flay_item) {
                List<String> tempList = new ArrayList<>();
                int index = -1;
                // tapped keeps the original index for the comparison, since position itself is
                // lowered inside the loop.
                int tapped = position;
                for (SelfPhotoInfo photo : photoAdapter.getData()) {
                    index++;
                    // A null entry counts as having no image.
                    String image = photo == null ? "" : photo.getImageUrl();
                    if (TextUtils.isEmpty(image)) {
                        if (index < tapped) {
                            position--;
                        }
                        continue;
                    }
                    tempList.add(image);
                }
                // With no image anywhere the tap does nothing.
                if (tempList.size() <= 0) {
                    return;
                }
                ActivityImageGallery.GalleryInfo info = new ActivityImageGallery.GalleryInfo();
                info.setListPosition(position).setImageList(tempList);
                startActivity(ActivityImageGallery.newIntent(getActivity3(), info));
            }
        });
        rvMyPhotos.setAdapter(photoAdapter);
        // The empty view must already be inflated; init calls initEmptyView first.
        photoAdapter.setEmptyView(emptyView);
    }

    public final void initEmptyView() {
        emptyView = View.inflate(this, R.layout.view_empty, null);
        TextView tvEmpty = emptyView.findViewById(R.id.tv_empty);
        tvEmpty.setText("暂无");
        ImageView ivEmpty = emptyView.findViewById(R.id.iv_empty);
        ivEmpty.setImageResource(R.drawable.icon_empty_general);
    }

    public final void loadArguments() {
        Bundle bundle = getExtras2();
        String jsons = bundle.getString("jsons", "");
        message = bundle.getString("message", "");
        imageUrl = bundle.getString("url", "");
        // With no "jsons" the list is loaded from the server; otherwise the passed list is shown
        // directly and the banner animates to success.
        if (TextUtils.isEmpty(jsons)) {
            getData();
            return;
        }
        // The animation starts before parsing, so even an empty list plays it; firstPhoto then
        // stays null and nothing is added when it ends.
        startUploadAnimation(true);
        List<SelfPhotoInfo> infos = JsonUtil2.parseArray(jsons, SelfPhotoInfo.class);
        if (infos.size() <= 0) {
            photoAdapter.setEmptyView(emptyView);
            return;
        }
        firstPhoto = infos.get(0);
        new ImageRequestBuilder().context(getActivity3()).url(firstPhoto.getImageUrl()).into(ivSmall);
        // Example: [P1, P2, P3] shows [P2, P3] with P1 in the banner, then [P1, P2, P3] once the
        // animation adds P1 back at index 0.
        infos.remove(firstPhoto);
        photoAdapter.setNewData(infos);
    }

    public final void startUploadAnimation(boolean isEnd) {
        tvUpStatus.setText("正在上传...");
        // Banner clicks, which open the re-upload dialog, are off while the animation runs and
        // back on at its end.
        viewUpload.setEnabled(false);
        ivOk.setVisibility(View.GONE);
        // Counts 0 to 100 over 5 seconds, easing in and out, so progress is slow at both ends; at
        // 2500 ms the text reads "50 %".
        ValueAnimator va = ValueAnimator.ofInt(0, 100).setDuration(5000);
        va.setInterpolator(new AccelerateDecelerateInterpolator());
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (int) valueAnimator.getAnimatedValue();
                tvProgress.setText(value + " %");
                pbProgress.setProgress(value);
            }
        });
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                viewUpload.setEnabled(true);
                ivOk.setVisibility(View.VISIBLE);
                tvProgress.setText("");
                // isEnd true plays the success ending; false shows failure with the stored
                // message.
                if (isEnd) {
                    uploadDrawable.showSuccess();
                    tvUpStatus.setText("已完成上传");
                    // 1.5 s after success the banner hides and the held-back first photo goes to
                    // the top, scrolled into view.
                    AppContextHolder.getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            viewUpload.setVisibility(View.GONE);
                            if (firstPhoto != null) {
                                photoAdapter.addData(0, firstPhoto);
                                rvMyPhotos.smoothScrollToPosition(0);
                            }
                        }
                    }, 1500);
                } else {
                    uploadDrawable.showFailure();
                    tvUpStatus.setText(message);
                }
            }
        });
        va.start();
    }

    @OnClick(R.id.flay_up_load)
    public void clickReUpload() {
        new MultiDialogView("clickReUpload", null, getString(R.string.reupload_message),
                getString(R.string.cancel), null, new String[]{getString(R.string.confirm)},
                this, MultiDialogView.Style.Alert, 3,
                new BaseDialogHelper(this) {
                    @Override
                    public void onDialogItemClick(Object o, int which) {
                        // The item list holds only the confirm label, so index 0 is the only case.
                        switch (which) {
                            case 0:
                                message = "";
                                PhotoEvent event = new PhotoEvent();
                                event.setAction(1);
                                // The request carries a PhotoEvent with action 1, the action
                                // onHandlePhotoEvent reacts to; onSuccess itself does nothing.
                                photoPresenter.fetchByScanCode(imageUrl)
                                        .compose(RxHelper.<ResponseBody>retryAndShowDialog(getNaviCallback(), true))
                                        .as(getNaviCallback().<ResponseBody>bindAutoDisposable())
                                        .subscribe(new LegacyProgressSubscriber<ResponseBody>(getNaviCallback(), event) {
                                            @Override
                                            public void onSuccess(ResponseBody data) {

                                            }
                                        });
                                break;
                        }
                    }
                }).setTouchOutsideCancel(true).show();
    }

    public final void getData() {
        // Without a logged-in user there is no id to fetch for, so the screen closes.
        if (!Transporter.isLogin()) {
            finish();
            return;
        }
        // The banner stays hidden until the result decides whether to show it.
        viewUpload.setVisibility(View.GONE);
        PhotoEvent event = new PhotoEvent();
        event.setAction(1);
        photoPresenter.fetchRouteInfo(Transporter.getUserId())
                .compose(RxHelper.<ResponseBody>retryAndShowDialog(getNaviCallback(), true))
                .as(getNaviCallback().<ResponseBody>bindAutoDisposable())
                .subscribe(new LegacyProgressSubscriber<ResponseBody>(getNaviCallback(), event) {
                    @Override
                    public void onSuccess(ResponseBody data) {

                    }
                });
    }

    public final void init() {
        setTitle("我的靓照");
        // Order matters: the empty view and adapter must exist before loadArguments uses them, and
        // uploadDrawable before any animation can end.
        initEmptyView();
        initRecyclerView();
        uploadDrawable = new LoadingDrawable(DisplayUtils.dpToPx(getActivity3(), 24.0F));
        uploadDrawable.setColor(getResources().getColor(R.color.blue_2490fa));
        ivOk.setImageDrawable(uploadDrawable);
        loadArguments();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // openMyPhotos runs before init, which already issues requests through photoPresenter.
        getActivityComponent().openMyPhotos(this);
        // Registering before init means the screen is subscribed before the first request goes
        // out.
        eventBus.register(this);
        init();
    }

    @Subscribe
    public void onHandlePhotoEvent(PhotoEvent event) {
        // Only action 1 is handled; status 1 refreshes the list, any other status closes the
        // screen.
        int action = event.getAction();
        if (action == 1) {
            if (event.getStatus() == 1) {
                // Photos come from the response's "dailySelfie" children; an empty or missing list
                // shows the empty view.
                List<SelfPhotoInfo> infos = event.getBody().getContentChildsAs("dailySelfie", SelfPhotoInfo.class);
                photoAdapter.setNewData(infos);
                if (CollectionUtils.isEmpty(infos)) {
                    photoAdapter.setEmptyView(emptyView);
                }
                // The failure banner is shown only when both a message and an image url were
                // passed in, and no re-upload has been confirmed since.
                if (!TextUtils.isEmpty(message) && !TextUtils.isEmpty(imageUrl)) {
                    viewUpload.setVisibility(View.VISIBLE);
                    new ImageRequestBuilder().context(getActivity3()).url(imageUrl).into(ivSmall);
                    startUploadAnimation(false);
                } else {
                    viewUpload.setVisibility(View.GONE);
                }
            } else {
                finish();
            }
        }
    }


    public static class PhotoAdapter extends EasyQuickAdapter<SelfPhotoInfo> {

        public PhotoAdapter() {
            super(R.layout.item_my_photo, new ArrayList<SelfPhotoInfo>());
        }

        @Override
        public void convert(BaseViewHolder helper, SelfPhotoInfo bean) {
            // Registering the child click is what routes taps on flay_item to the listener set in
            // initRecyclerView.
            helper.addOnClickListener(R.id.flay_item);
            FrameLayout frameLayout = (FrameLayout) helper.getView(R.id.flay_item);
            ViewGroup.LayoutParams params = frameLayout.getLayoutParams();
            // When width and height differ, the height is set to the screen width; rows whose
            // params already match are left alone.
            if (params.width != params.height) {
                params.height = DisplayUtils.getScreenWidth(AppContextHolder.getContext());
                frameLayout.setLayoutParams(params);
            }
            ImageView ivStatus = (ImageView) helper.getView(R.id.iv_status);
            ImageView ivPhoto = (ImageView) helper.getView(R.id.iv_photo);
            // A null bean gets no status, date or image bound.
            if (bean != null) {
                bean.setImageByStatus(ivStatus);
                helper.setText(R.id.tv_photo_date, bean.getDate());
                // Entries with an empty url load no image.
                if (!TextUtils.isEmpty(bean.getImageUrl())) {
                    new ImageRequestBuilder().context(helper.itemView.getContext()).url(bean.getImageUrl()).into(ivPhoto);
                }
            }
        }
    }
}
