/*
 * Shows a dialog in which a receiver signs for one order, then saves the signature and uploads it.
 * showForOrder stores the order before the dialog is built, so onCreateDialog can fill in the
 * order details. Drawing on the canvas enables the reset and confirm buttons. Confirm saves two
 * JPEGs on an IO thread: the bare strokes, and a snapshot of the whole signature card. It then
 * uploads them and sends the resulting URLs, or a zero status, to the land API. The enabled state
 * of the confirm button is the only guard against duplicate submits. Save tasks are collected in
 * disposables and disposed in onDestroyView.
 */
package com.velvafen.mobile.android.land.mytask.fragment;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.common.rxserver.ApiObserver;
import app.net.api.ApiContainer;
import com.velvafen.mobile.android.order.operation.presenter.SignTypePresenter;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.pojo.SmsSignType;
import com.velvafen.mobile.delivery.pojo.v2.CargoInfo;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.utils.ImageUploadUtil;
import com.velvafen.mobile.android.view.CanvasView;
import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.mobile.delivery.utils.WaterMarkUtil;
import com.pelbeza.commons.tools.CollectionUtil;
import com.pelbeza.commons.tools.FileUtil;
import com.pelbeza.commons.tools.MapBuilder;
import com.pelbeza.commons.tools.ScreenUtil;
import com.pelbeza.commons.tools.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class LuoDiSignDialogFragment extends DialogFragment {
    @BindView(R.id.tv_order_id)
    TextView tvOrderId;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.tv_number_right)
    TextView tvNumberRight;
    @BindView(R.id.tv_sign_type)
    TextView tvSignType;
    @BindView(R.id.cv)
    CanvasView cv;
    @BindView(R.id.fl_canvas)
    FrameLayout flCv;
    @BindView(R.id.ly_sign_card)
    View lySignCard;
    @BindView(R.id.tv_un_sign)
    TextView tvUnSign;
    @BindView(R.id.tv_reset)
    TextView tvReset;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.root)
    ViewGroup root;
    /**
     * Set in onCreateDialog and released in onDestroyView; once released, the bound view fields
     * are null, which is why the async callbacks null-check tvConfirm.
     */
    Unbinder unbinder;
    private OnSubmitListener submitListener;

    /**
     * Assigned only by showForOrder; if it stays null, bindOrderInfo leaves the labels untouched
     * and uploadSignature sends nothing.
     */
    private Order order;

    /**
     * Holds the image-save subscriptions so onDestroyView can cancel any still running.
     */
    private List<Disposable> disposables;

    /**
     * The order must be set before show(), because show() leads to onCreateDialog, which reads it
     * through bindOrderInfo; the class's simple name is the fragment tag.
     */
    public void showForOrder(FragmentActivity activity, @NonNull Order order) {
        this.order = order;
        show(activity.getSupportFragmentManager(), LuoDiSignDialogFragment.class.getSimpleName());
    }


    public void setSubmitListener(OnSubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Window features must be requested before the window gets its content, so this call
        // precedes super.onActivityCreated.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        // 0x66000000 is black at alpha 0x66 (102 of 255, about 40%), dimming what lies behind the
        // dialog.
        window.setBackgroundDrawable(new ColorDrawable(0x66000000));
        window.setWindowAnimations(R.style.dialogWindowAnim);
        // Created here rather than at declaration, so submitSignature null-checks the list before
        // adding to it.
        disposables = new ArrayList<>();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_sign_order, null);
        unbinder = ButterKnife.bind(this, view);

        bindOrderInfo();

        // Both stay disabled until the first stroke, so an empty canvas can't be reset or
        // submitted.
        tvReset.setEnabled(false);
        tvConfirm.setEnabled(false);
        cv.setDrawListener(new CanvasView.DrawListener() {
            @Override
            public void onStrokeMoved() {
                // The visibility of the "unsigned" hint doubles as the empty-canvas flag, so the
                // buttons are toggled only on the first move after a clear, not on every move.
                if (tvUnSign.getVisibility() != View.GONE) {
                    tvUnSign.setVisibility(View.GONE);
                    tvReset.setEnabled(true);
                    tvConfirm.setEnabled(true);
                }
            }

            @Override
            public void onCanvasCleared() {
                tvUnSign.setVisibility(View.VISIBLE);
                tvReset.setEnabled(false);
                tvConfirm.setEnabled(false);
            }
        });

        // Posted so that it runs after layout, when root and the activity's content view have
        // measured heights.
        flCv.post(new Runnable() {
            @Override
            public void run() {
                int extraPadding = ScreenUtil.dip2px(getActivity(), 44);
                root.setPadding(0, extraPadding, 0, 0);

                // 把页面剩余的高度补给画布区域
                ImdadaActivity currentActivity = (ImdadaActivity) getActivity();
                // Remaining height is content height minus status bar, top padding and dialog
                // height; e.g. 2000 - 60 - 132 - 1500 = 308 px added to the canvas frame. A dialog
                // taller than the space gives a negative value that shrinks the canvas.
                int extraHeight = currentActivity.getContentView().getMeasuredHeight()
                        - ScreenUtil.getStatusBarHeight(getActivity()) - extraPadding - root.getHeight();
                ViewGroup.LayoutParams params = flCv.getLayoutParams();
                params.height += extraHeight;
                flCv.setLayoutParams(params);
            }
        });

        return new AlertDialog.Builder(getActivity(), R.style.TransparentDialog).setView(view).create();
    }

    @OnClick({R.id.tv_reset, R.id.tv_confirm, R.id.iv_close})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismissAllowingStateLoss();
                break;
            case R.id.tv_reset:
                // Clearing the canvas fires onCanvasCleared, which shows the hint and disables
                // both buttons again.
                cv.clear();
                break;
            case R.id.tv_confirm:
                submitSignature();
                break;
        }
    }

    /**
     * Confirm is disabled first so a second tap can't start a parallel save and upload. It is
     * re-enabled when saving the images or the status request fails.
     */
    private void submitSignature() {
        tvConfirm.setEnabled(false);
        ToastUtil.show("正在处理");
        // Both bitmaps are taken here on the main thread, before work moves to the IO scheduler,
        // because views must be read on the UI thread.
        final Bitmap signBitmap = cv.getBitMap();
        final Bitmap signCardBitmap = captureBitmap(lySignCard);
        Disposable disposable = Observable.create(new ObservableOnSubscribe<List<File>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<File>> emitter) throws Exception {
                        // Fixed file names in the cache directory mean each submit overwrites the
                        // previous pair of files.
                        File signFile = new File(FileUtil.getAutoCacheDir(getActivity()), LuoDiSignDialogFragment.class.getSimpleName() + "sign.jpg");
                        File signCardFile = new File(FileUtil.getAutoCacheDir(getActivity()), LuoDiSignDialogFragment.class.getSimpleName() + "signWithCard.jpg");
                        List<File> signFiles = Arrays.asList(signFile, signCardFile);
                        for (int i = 0; i < signFiles.size(); i++) {
                            File signFile2 = signFiles.get(i);
                            // Index 0 gets the bare canvas and index 1 the card snapshot;
                            // uploadSignature relies on this order when it reads URLs 0 and 1.
                            boolean isOnlySign = i == 0;
                            WaterMarkUtil.saveBitmap(isOnlySign ? signBitmap : signCardBitmap, signFile2, Bitmap.CompressFormat.JPEG, 100, false);
                        }
                        emitter.onNext(signFiles);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<File>>() {
                    @Override
                    public void accept(List<File> files) throws Exception {
                        List<String> paths = new ArrayList<>();
                        for (File file : files) {
                            paths.add(file.getAbsolutePath());
                        }
                        // On upload failure the flow still reaches uploadSignature, with null, so
                        // the server receives a status of 0 instead of no report at all.
                        ImageUploadUtil.upload((ImdadaActivity) getActivity(), paths, "签名上传成功"
                                , "签名上传失败", true, new ImageUploadUtil.UploadCallback() {
                                    @Override
                                    public void onSuccess(List<String> result) {
                                        uploadSignature(result);
                                    }

                                    @Override
                                    public void onFailure(String err) {
                                        uploadSignature(null);
                                    }
                                });
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The view may already be unbound if the dialog was destroyed while
                        // saving.
                        if (tvConfirm != null) {
                            tvConfirm.setEnabled(true);
                        }
                    }
                });
        if (disposables != null) {
            disposables.add(disposable);
        }
    }


    private void uploadSignature(List<String> signUrls) {
        if (order == null) {
            return;
        }
        // The order ID is sent as a Long built from order.getId().
        Map<String, Object> map = MapBuilder.of("orderId", Long.valueOf(order.getId())).build();
        // A null or empty URL list reports clientStatus 0 with no images. Otherwise it reports
        // status 1, with the stroke image as sealImageUrl and the card image as originalImageUrl.
        // That branch needs at least two URLs.
        if (CollectionUtil.isEmpty(signUrls)) {
            map.put("clientStatus", 0);
        } else {
            map.put("clientStatus", 1);
            map.put("sealImageUrl", signUrls.get(0));
            map.put("originalImageUrl", signUrls.get(1));
        }
        // This request is issued on a new thread and delivered on the main thread; it is not added
        // to disposables.
        ApiContainer.getInstance().getLandApi().updateSignStatus(map)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<ResponseBody>(null, false) {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        ToastUtil.show("上传签名成功");

                        // Dismissal happens only inside this check, so without a listener the
                        // dialog stays open after a successful report.
                        if (submitListener != null) {
                            submitListener.onSubmitted();
                            dismissAllowingStateLoss();
                        }
                    }

                    @Override
                    public void onFailed(ApiResponse apiResponse) {
                        // Both failure paths re-enable confirm so the user can retry;
                        // onRequestError also keeps ApiObserver's own handling through super.
                        ToastUtil.show("上传签名失败");
                        if (tvConfirm != null) {
                            tvConfirm.setEnabled(true);
                        }
                    }

                    @Override
                    protected void onRequestError(Throwable throwable) {
                        super.onRequestError(throwable);
                        if (tvConfirm != null) {
                            tvConfirm.setEnabled(true);
                        }
                    }
                });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Disposing stops pending saves, so their callbacks no longer reach a destroyed fragment.
        if (!CollectionUtil.isEmpty(disposables)) {
            for (Disposable disposable : disposables) {
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                }
            }
        }
    }

    private void bindOrderInfo() {
        if (order == null) {
            return;
        }
        // Concatenating with an empty string turns the numeric ID into text.
        tvOrderId.setText("" + order.getId());
        tvAddress.setText(order.getReceiver_address());
        tvName.setText(order.getReceiver_name());
        tvPhone.setText(order.getReceiver_phone());

        tvPrice.setText(order.getOrder_value() + "元 ");

        // The item count and its trailing label are shown only when the goods list has entries.
        if (!CollectionUtil.isEmpty(order.getGoods_list())) {
            int count = 0;
            // Quantities are summed as integers; a null or non-numeric value is skipped. For
            // example, "2", "x" and "3" give 5.
            for (CargoInfo cargoInfo : order.getGoods_list()) {
                try {
                    count += Integer.parseInt(cargoInfo.getCargo_num());
                } catch (Exception ignore) {
                }
            }
            tvNumber.setText(count + "");
            tvNumber.setVisibility(View.VISIBLE);
            tvNumberRight.setVisibility(View.VISIBLE);
        } else {
            tvNumber.setVisibility(View.GONE);
            tvNumberRight.setVisibility(View.GONE);
        }

        // The sign type comes from a shared presenter; if it is null, the label keeps its layout
        // text.
        SmsSignType type = SignTypePresenter.getInstance().getSignType();
        if (type != null) {
            tvSignType.setText(type.getTypeName());
        }
    }

    private Bitmap captureBitmap(View view) {
        // Turning the cache off and on again drops any stale cached bitmap, so buildDrawingCache
        // renders the card as it is now, including the strokes.
        view.setDrawingCacheEnabled(false);
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    /**
     * Called after the server accepts the sign status, just before the dialog dismisses itself.
     */
    public interface OnSubmitListener {
        void onSubmitted();
    }

}
