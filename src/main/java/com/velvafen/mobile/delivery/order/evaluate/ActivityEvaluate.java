/*
 * Shows an order-evaluation sheet built from a JSON question list passed in the intent, collects
 * answers through EvaluateAdapter and submits them to the order API. onCreate parses the list once
 * and gives the same EvaluateResult objects to the adapter, which marks the chosen options and
 * tags on them. The submit button then reads those marks through buildRequestData, checks them
 * with validateForm and sends them with submitEvaluate. A KeyboardPopup measures the soft
 * keyboard, and the adapter reports the focused input's screen Y, so together they pad and scroll
 * the list to keep that input above the keyboard. Success closes the sheet and posts
 * RefreshOrderDetailEvent.
 */
package com.velvafen.mobile.delivery.order.evaluate;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Space;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.base.BaseDialogActivity;
import com.velvafen.mobile.delivery.event.RefreshOrderDetailEvent;
import com.velvafen.mobile.delivery.pojo.evaluate.EvaluateRequestData;
import com.velvafen.mobile.delivery.pojo.evaluate.EvaluateResult;
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout;
import com.lidroid.xutils.exception.BaseException;
import com.pelbeza.commons.view.DDToast;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import app.core.click.ClickGuard;
import app.net.api.ApiContainer;
import app.common.permission.WorkModeUtils;
import app.net.subscriber.LegacyProgressSubscriber;
import app.net.subscriber.RxHelper;
import app.util3.CollectionUtils;
import app.util3.DisplayUtils;
import app.util3.EventParams;
import app.util3.JsonUtil2;
import app.util3.KeyboardUtil;

public class ActivityEvaluate extends BaseDialogActivity {

    @BindView(R.id.iv_complete_order_evaluate_close)
    public ImageView ivCompleteOrderEvaluateClose;
    @BindView(R.id.rv_complete_order_evaluate)
    public RecyclerView rvCompleteOrderEvaluate;
    @BindView(R.id.tv_complete_order_evaluate_submit)
    public CommonButtonLinearLayout tvCompleteOrderEvaluateSubmit;

    /**
     * Set to this activity in onCreate and used for dp/px conversion and for creating the footer
     * Space inside the keyboard listener.
     */
    public Context context;

    /** 获得焦点的输入框在屏幕上的纵坐标 */
    public int focusY;

    /**
     * Read from the intent in onCreate, 0 when the extra is missing; sent with every log event and
     * in the submit request.
     */
    public long orderId;

    /**
     * Created only when the question list is non-empty, which is why onDestroy checks it for null.
     */
    private KeyboardPopup keyboardPopup;

    /**
     * Starts the sheet with the question JSON and order id; a null or empty data string returns
     * without starting anything, even though the intent is already built.
     */
    public static void launch(Activity activity, String data, long orderId) {

        Intent i = new Intent(activity, ActivityEvaluate.class);

        if (TextUtils.isEmpty(data)) {
            return;
        }

        i.putExtra("data", data);
        i.putExtra("orderId", orderId);

        BaseDialogActivity.startActivityWithSlideIn(activity, i);
    }

    @Override
    public boolean isBackBlocked() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_complete_order_evaluate;
    }

    @Override
    public int getToolbarLayoutId() {
        return 0;
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility", "CheckResult"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        orderId = getIntent().getLongExtra("orderId", 0);
        // Logs the sheet opening with order id and current work mode; matching events are sent on
        // submit and in onDestroy.
        AppLogSender.setRealTimeLog(String.valueOf(1006036), EventParams.create()
                .put("orderId", orderId)
                .put("workMode", WorkModeUtils.getCurrentWorkMode())
                .getParams());

        context = this;

        // Parsed once here; these same objects are shared with the adapter and later read by
        // buildRequestData, so selections made in the list reach the request.
        final List<EvaluateResult> evaluateList = JsonUtil2.parseArray(getIntent().getStringExtra("data"), EvaluateResult.class);

        // A null or empty list closes the sheet without setting up any view or listener.
        if (evaluateList == null || evaluateList.size() <= 0) {
            dismissSlideBottom();
        } else {
            LinearLayoutManager linearLayoutManagerVertical = new LinearLayoutManager(this);
            rvCompleteOrderEvaluate.setLayoutManager(linearLayoutManagerVertical);

            final EvaluateAdapter adapter = new EvaluateAdapter(getActivity3(), evaluateList);
            rvCompleteOrderEvaluate.setAdapter(adapter);
            // Stores the screen Y of the input that gained focus; the keyboard listener compares
            // it with the top of the keyboard.
            adapter.setOnOptionSelectListener(new EvaluateAdapter.OnOptionSelectListener() {
                @Override
                public void onOptionSelected(int y) {
                    focusY = y;
                }
            });

            keyboardPopup = new KeyboardPopup(this);
            // show posts the popup to the decor view, so height callbacks only begin once the
            // window is attached.
            keyboardPopup.show().setListener(new KeyboardPopup.OnKeyboardHeightListener() {
                private int lastHeight = -1;
                private int lastFocusY;

                @Override
                public void onKeyboardHeightChanged(int height) {
                    // Global layout fires often, so the callback only acts when the keyboard
                    // height or the focused Y has changed since its last run; lastHeight starts at
                    // -1 so the first call always runs.
                    if (height == lastHeight && focusY == lastFocusY) {
                        return;
                    }
                    lastHeight = height;
                    lastFocusY = focusY;
                    // Height 0 means the keyboard is closed: focus is dropped, the padding footer
                    // removed and any translation reset.
                    if (height == 0) {
                        rvCompleteOrderEvaluate.clearFocus();
                        adapter.removeAllFooterView();
                        rvCompleteOrderEvaluate.setTranslationY(0);
                    } else {
                        // Screen Y of the keyboard top. If the input is lower than 70dp above it,
                        // a footer gives the list room and the list scrolls by the overlap plus
                        // 70dp. Example: a 2000px screen and an 800px keyboard give bottom 1200;
                        // at 3px per dp the margin is 210px; focusY 1100 exceeds 990, so the list
                        // scrolls by 1100 - 1200 + 210 = 110px.
                        final int bottom = DisplayUtils.getScreenHeight(context) - height;
                        if (focusY > bottom - DisplayUtils.dp2px(context, 70)) {
                            Space space = new Space(context);
                            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                                    WindowManager.LayoutParams.WRAP_CONTENT);
                            // The footer height is converted to dp, truncated to whole dp by the
                            // int cast, then back to px, so it can end a little shorter than the
                            // scroll distance.
                            int orderHeight = (int) DisplayUtils.px2dp(context, focusY - bottom + DisplayUtils.dp2px(context, 70));
                            layoutParams.height = DisplayUtils.dp2px(context, orderHeight);

                            space.setLayoutParams(layoutParams);
                            // Old footers are removed first so repeated keyboard changes leave a
                            // single spacer.
                            adapter.removeAllFooterView();
                            adapter.addFooterView(space);

                            rvCompleteOrderEvaluate.smoothScrollBy(0, (focusY - bottom) + DisplayUtils.dp2px(context, 70));
                        } else {
                            // The input is already clear of the keyboard, so no footer is kept.
                            adapter.removeAllFooterView();
                            rvCompleteOrderEvaluate.setTranslationY(0);
                        }
                    }
                }
            });

            ivCompleteOrderEvaluateClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickGuard.isFastClick(v)) return;
                    dismissSlideBottom();
                }
            });

            // Any touch on the list hides the keyboard; returning false lets the list still scroll
            // and handle clicks.
            rvCompleteOrderEvaluate.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    KeyboardUtil.hideSoftInput(rvCompleteOrderEvaluate);
                    return false;
                }
            });

            tvCompleteOrderEvaluateSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickGuard.isFastClick(v)) return;
                    AppLogSender.setRealTimeLog(String.valueOf(1006038), EventParams.create()
                            .put("orderId", orderId)
                            .getParams());

                    // Build first, then validate: validateForm works on the built request rather
                    // than on the adapter's objects, and a failure shows a toast and sends
                    // nothing.
                    EvaluateRequestData evaluateRequestData = buildRequestData(evaluateList);
                    if (validateForm(evaluateRequestData)) {
                        submitEvaluate(evaluateRequestData);
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // The layout listener is removed before dismissing, so the popup's view stops reporting
        // heights to this activity's listener.
        if (keyboardPopup != null) {
            keyboardPopup.contentView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardPopup);
            keyboardPopup.dismiss();
        }
        super.onDestroy();

        AppLogSender.setRealTimeLog(String.valueOf(1006037), EventParams.create()
                .put("orderId", orderId)
                .getParams());
    }

    /**
     * Checks questions in order and stops at the first problem with a toast: no chosen option, a
     * chosen option that offers tags but has none selected, or a selected tag of type 2 with empty
     * text. Example: answering every question but leaving the opened type 2 input blank fails at
     * the third check.
     */
    public final boolean validateForm(EvaluateRequestData evaluateRequestData) {
        for (EvaluateRequestData.FormValuesBean formValuesBean : evaluateRequestData.getFormValues()) {
            if (TextUtils.isEmpty(formValuesBean.getOptionValue())) {
                DDToast.showToast("需回答全部问题才能提交");
                return false;
            }
            if (formValuesBean.isHasTagValueList() && CollectionUtils.isEmpty(formValuesBean.getTagValues())) {
                DDToast.showToast("请勾选标签后再提交");
                return false;
            }
            for (EvaluateRequestData.FormValuesBean.TagValuesBean tagValuesBean : formValuesBean.getTagValues()) {
                if (tagValuesBean.getType() == 2 && TextUtils.isEmpty(tagValuesBean.getText())) {
                    DDToast.showToast("请填写其他评价内容再提交");
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * For each question only the selected option's value and selected tags are copied;
     * hasTagValueList records whether that option offers any tags at all, so validateForm asks for
     * a tag only where one exists. A question with no selected option keeps an unset option value
     * and tag list.
     */
    public final EvaluateRequestData buildRequestData(List<EvaluateResult> evaluateList) {
        EvaluateRequestData evaluateRequestData = new EvaluateRequestData();
        evaluateRequestData.setOrderId(orderId);

        List<EvaluateRequestData.FormValuesBean> requestDataFormValues = new ArrayList<>();

        for (EvaluateResult evaluateResult : evaluateList) {
            EvaluateRequestData.FormValuesBean formValuesBean = new EvaluateRequestData.FormValuesBean();
            formValuesBean.setId(evaluateResult.getId());
            formValuesBean.setTitle(evaluateResult.getTitle());
            for (EvaluateResult.OptionsBean option : evaluateResult.getOptions()) {
                // A fresh list per option; only the selected option's list is stored on the
                // question.
                List<EvaluateRequestData.FormValuesBean.TagValuesBean> tagValuesList = new ArrayList<>();
                if (option.isSelected()) {
                    formValuesBean.setOptionValue(option.getValue());

                    for (EvaluateResult.OptionsBean.TagsBean tag : option.getTags()) {
                        EvaluateRequestData.FormValuesBean.TagValuesBean tagValuesBean = new EvaluateRequestData.FormValuesBean.TagValuesBean();
                        if (tag.isSelected()) {
                            tagValuesBean.setType(tag.getType());
                            // The tag's value becomes the sent text; for the type 2 tag the
                            // adapter writes the typed input into that value.
                            tagValuesBean.setText(tag.getValue());
                            tagValuesList.add(tagValuesBean);
                        }
                    }

                    formValuesBean.setHasTagValueList(CollectionUtils.isNotEmpty(option.getTags()));
                    formValuesBean.setTagValues(tagValuesList);
                }
            }
            requestDataFormValues.add(formValuesBean);
        }

        evaluateRequestData.setFormValues(requestDataFormValues);

        return evaluateRequestData;
    }

    /**
     * Sends the order id and form values, bound to this activity's lifecycle through
     * bindAutoDisposable. On success the sheet closes and RefreshOrderDetailEvent is posted so
     * subscribers can reload the order detail.
     */
    @SuppressLint("CheckResult")
    public final void submitEvaluate(EvaluateRequestData evaluateRequestData) {
        ApiContainer.getInstance().getOrderApi().submitOrderEvaluate(EventParams.of("orderId", evaluateRequestData.getOrderId())
                .put("formValues", evaluateRequestData.getFormValues()).getParams())
                .compose(RxHelper.retryWithOptions(this, true, false))
                .as(this.bindAutoDisposable())
        .subscribeWith(new LegacyProgressSubscriber<ResponseBody>(this) {

            @Override
            public void showErrorToast(BaseException e) {
                super.showErrorToast(e);
            }

            @Override
            public void onSuccess(ResponseBody responseBody) {
                dismissSlideBottom();
                EventBus.getDefault().post(new RefreshOrderDetailEvent());
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
            }
        });
    }

    /** 零宽度的透明弹窗，根据可见区域的变化计算软键盘高度 */
    public static class KeyboardPopup extends PopupWindow implements ViewTreeObserver.OnGlobalLayoutListener {

        public Activity activity;
        public View contentView;
        /**
         * Largest visible-frame bottom seen so far, taken as the bottom with the keyboard closed;
         * it starts at 0, so the first layout sets it and reports height 0.
         */
        public int maxBottom;
        public OnKeyboardHeightListener listener;

        /**
         * A zero-width, full-height, transparent window with ADJUST_RESIZE and
         * INPUT_METHOD_NEEDED, so its visible frame shrinks when the keyboard opens while it takes
         * no visible width.
         */
        public KeyboardPopup(Activity activity) {
            super(activity);

            this.activity = activity;
            contentView = new View(activity);
            setContentView(contentView);
            // Every layout pass of the popup's view calls onGlobalLayout; onDestroy removes this
            // registration.
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);

            setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            setWidth(0);
            setHeight(WindowManager.LayoutParams.MATCH_PARENT);

            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            setInputMethodMode(INPUT_METHOD_NEEDED);
        }

        /**
         * Returns this for chaining; the actual show is posted to the decor view and skipped while
         * the window token is null, because a popup cannot be shown before the activity window is
         * attached.
         */
        public KeyboardPopup show() {
            if (isShowing()) {
                return this;
            }

            final View decorView = activity.getWindow().getDecorView();
            decorView.post(new Runnable() {
                @Override
                public void run() {
                    if (decorView.getWindowToken() != null) {
                        showAtLocation(decorView, Gravity.NO_GRAVITY, 0, 0);
                    }
                }
            });

            return this;
        }

        public interface OnKeyboardHeightListener {
            void onKeyboardHeightChanged(int height);
        }

        public KeyboardPopup setListener(OnKeyboardHeightListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Keyboard height is maxBottom minus the current visible bottom. Example: maxBottom 2000
         * and a frame bottom of 1200 report 800; when the frame returns to 2000 the report is 0.
         */
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            contentView.getWindowVisibleDisplayFrame(r);
            int bottom = r.bottom;
            if (bottom > maxBottom) {
                maxBottom = bottom;
            }
            if (listener != null) {
                int keyboardHeight = maxBottom - bottom;
                listener.onKeyboardHeightChanged(keyboardHeight);
            }
        }
    }
}
