/*
 * Shows a notice from the intent extras: title, content, image caption, an image loaded with
 * Glide, and two button labels. It lets the user either take a photo or say the item is not worn.
 * The photo path runs from take to onActivityResult, where a Flowable compresses the photo, then
 * to ActivityPhotoCertain with the same PhotoTaker and notice. The not-worn path confirms in an
 * action sheet, then calls one of three endpoints, chosen by the second button's action, and
 * attaches a RefuseTakePhotoEvent. EventBus closes the page on any FinishEvent, or on a
 * RefuseTakePhotoEvent with action 3 or 4 and status 1.
 */
package com.velvafen.mobile.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.velvafen.mobile.android.rxserver.RxTransformers;
import com.velvafen.mobile.android.event.FinishEvent;
import com.velvafen.mobile.android.event.RefuseTakePhotoEvent;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.delivery.pojo.NoticePhotoInfo;
import com.velvafen.mobile.android.pojo.PhotoTaker;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.pelbeza.commons.tools.MapBuilder;
import com.pelbeza.commons.tools.ToastUtils;

import org.greenrobot.eventbus.Subscribe;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.util.List;

import javax.inject.Inject;

public class ActivityNoticeTakePhoto extends ImdadaActivity {

    @Inject IDadaApiV1 orderService;

    /**
     * onActivityResult only handles results whose requestCode is 100, the same number passed to
     * this constructor, so keep the two equal when changing either.
     */
    private PhotoTaker photoTaker = new PhotoTaker(100);
    /**
     * Set once in onCreate from the "notcie" extra; showNotice and the photo result both read it,
     * and onCreate finishes the page when it is null, so later code can assume it is set.
     */
    private NoticePhotoInfo noticeInfo;
    /**
     * Filled by showNotice: index 0 labels btn1, and index 1 labels btn2 and also drives noWear,
     * so the list must hold at least two entries.
     */
    private List<NoticePhotoInfo.Button> buttons;

    @Override public int getLayoutId() {
        return R.layout.activity_notice_take_photo;
    }

    protected boolean isTitleBarVisible() {return true;}

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivityComponent().inject(this);
        // Registering here is what lets onHandlePhotoEvent and onFinishEvent close the page; it
        // happens before the null check, so even a page that finishes at once is registered.
        eventBus.register(this);

        bindViews();
        // The key must match the one written by getStartIntent, spelling included; a missing or
        // differently keyed extra gives null and the page closes.
        noticeInfo = (NoticePhotoInfo) getIntentExtras().getSerializable("notcie");

        if (noticeInfo == null) {
            finish();
        } else {
            showNotice();
        }
    }

    private void showNotice() {
        //标题
        ((TextView) findViewById(R.id.tv_title)).setText(noticeInfo.getTitle());
        //通知内容
        ((TextView) findViewById(R.id.tv_content)).setText(noticeInfo.getContent());
        //图片提示语
        ((TextView) findViewById(R.id.tv_image_title)).setText(noticeInfo.getImageTitle());
        //图片地址
        Glide.with(getActivity())
                .load(noticeInfo.getImageUrl())
                .into((ImageView) findViewById(R.id.iv_image));

        // List.get throws IndexOutOfBoundsException if the notice carries fewer than two buttons,
        // so the server data must supply both.
        buttons = noticeInfo.getButtons();
        //拍照按钮文字
        ((TextView) findViewById(R.id.btn1)).setText(buttons.get(0).getText());
        //btn2未佩戴
        ((TextView) findViewById(R.id.btn2)).setText(buttons.get(1).getText());
    }

    @OnClick(R.id.btn2)
    void noWear() {
        // Reads the list stored by showNotice, so this handler depends on showNotice having run;
        // this button's params supply the dialog's title, content and single option label.
        final NoticePhotoInfo.Button button = buttons.get(1);

        new MultiDialogView("noWear",
                button.getParamsByKey("confirmTitle"), button.getParamsByKey("confirmContent"),
                getString(R.string.cancel), null,
                new String[]{button.getParamsByKey("confirmText")}, this,
                MultiDialogView.Style.ActionSheet, new DialogItemClickListener(this) {

            @Override
            public void onDialogItemClick(Object tag, int which) {
                // Index 0 is the single confirm option; cancelling or any other index does
                // nothing.
                if (which == 0) {
                    // With no logged-in user, no request is sent and the page simply closes.
                    if (!Transporter.isLogin()) {
                        finish();
                    } else {
                        // Action 9 calls purchaseEquipment and tags the event with action 3; every
                        // other action tags it with 4 and then picks confirmNoWear for 13 and
                        // reportNoWear otherwise. Both 3 and 4 are values onHandlePhotoEvent
                        // closes the page on.
                        if (button.getAction() == 9) {
                            RefuseTakePhotoEvent event = new RefuseTakePhotoEvent();
                            event.setAction(3);
                            // The event is handed to ResponseSubscriber with this activity;
                            // onSuccess here only casts the body, so nothing in this handler
                            // closes the page itself.
                            orderService.purchaseEquipment().compose(
                                    RxTransformers.applySchedulers(ActivityNoticeTakePhoto.this, true))
                                    .as(autoDisposable())
                                    .subscribe(new ResponseSubscriber(ActivityNoticeTakePhoto.this, event) {
                                        @Override public void onSuccess(Object data) {
                                            ResponseBody body = (ResponseBody) data;
                                            handleResponse(body);
                                        }

                                        public void handleResponse(ResponseBody body) { }
                                    });
                        } else {
                            RefuseTakePhotoEvent event = new RefuseTakePhotoEvent();
                            event.setAction(4);
                            if (button.getAction() == 13) {
                                // The request body is a single map entry holding the logged-in
                                // user's id.
                                orderService.getApi()
                                        .confirmNoWear(MapBuilder.of("transporterId", Transporter.getUserId()).build())
                                        .compose(RxTransformers.applySchedulers(ActivityNoticeTakePhoto.this, true))
                                        .as(autoDisposable())
                                        .subscribe(new ResponseSubscriber(ActivityNoticeTakePhoto.this, event) {

                                            @Override public void onSuccess(Object data) {
                                                ResponseBody body = (ResponseBody) data;
                                                handleResponse(body);
                                            }

                                            public void handleResponse(ResponseBody body) { }
                                        });
                            } else {
                                orderService.getApi()
                                        .reportNoWear(MapBuilder.of("transporterId", Transporter.getUserId()).build())
                                        .compose(RxTransformers.applySchedulers(ActivityNoticeTakePhoto.this, true))
                                        .as(autoDisposable())
                                        .subscribe(new ResponseSubscriber(ActivityNoticeTakePhoto.this, event) {

                                            @Override public void onSuccess(Object data) {
                                                ResponseBody body = (ResponseBody) data;
                                                handleResponse(body);
                                            }

                                            public void handleResponse(ResponseBody body) { }
                                        });
                            }
                        }
                    }
                }

            }
        }).setCancelable(true).show();
    }

    @Subscribe public void onHandlePhotoEvent(RefuseTakePhotoEvent event) {
        // Only actions 3 and 4, the values noWear sets, can close the page, and only when the
        // event's status is 1; any other status leaves it open.
        if (event.getAction() == 3 ||
                event.getAction() == 4) {
            if (event.getStatus() == 1) {
                finish();
            }
        }
    }

    @OnClick(R.id.btn1)
    void take() {
        photoTaker.takePhoto(getActivity());
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes and cancelled captures; only RESULT_OK with code 100 starts
        // compression.
        if (photoTaker != null && requestCode == 100) {
            if (resultCode == RESULT_OK) {
                // Compression runs inside Flowable.create, so it follows the schedulers
                // applySchedulers sets, and one success body is emitted after it returns. RxJava
                // delivers an exception thrown by compressPhoto to onError.
                Flowable.create(new FlowableOnSubscribe<ResponseBody>() {
                    @Override public void subscribe(FlowableEmitter<ResponseBody> e) throws Exception {
                        photoTaker.compressPhoto(getActivity(), data);
                        e.onNext(ResponseBody.success());
                    }
                }, BackpressureStrategy.BUFFER)
                        .compose(RxTransformers.applySchedulers(this, true))
                        .as(autoDisposable())
                        .subscribe(new ResponseSubscriber(this) {
                            @Override public void onSuccess(Object data) {
                                ResponseBody content = (ResponseBody) data;
                                handleResponse(content);
                            }

                            @Override public void onError(Throwable e) {
                                // A compression failure only shows its message and keeps the user
                                // on this page.
                                ToastUtils.show(e.getMessage());
                            }

                            public void handleResponse(ResponseBody response) {
                                // Passes the same PhotoTaker instance that took and compressed the
                                // photo, plus the notice, to the confirmation page.
                                startActivity(ActivityPhotoCertain
                                        .newIntent(getActivity(), photoTaker, noticeInfo));
                            }
                        });
            }
        }
    }

    /**
     * Any FinishEvent closes the page, whatever it contains.
     */
    @Subscribe public void onFinishEvent(FinishEvent event) {
        finish();
    }

    /**
     * Stores the notice under the "notcie" key that onCreate reads back with getSerializable.
     */
    public static Intent getStartIntent(Activity activity, NoticePhotoInfo info) {
        return new Intent(activity, ActivityNoticeTakePhoto.class).putExtra("notcie", info);
    }
}
