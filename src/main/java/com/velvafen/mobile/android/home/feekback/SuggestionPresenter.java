package com.velvafen.mobile.android.home.feekback;

import android.text.TextUtils;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.velvafen.mobile.android.common.utils.ImageUploader;
import com.velvafen.mobile.android.pojo.SuggestionBean;
import com.velvafen.mobile.android.pojo.UploadBeanForRx;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.delivery.pojo.FeedbackSecondCategory;
import com.lidroid.xutils.exception.BaseException;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;

/**
 * The suggestion screen's options and its submit. The options are the order's second level
 * categories when the screen got them, else the general feedback types. The feedback goes through
 * the older courier feedback call (its type, the text and the order when there is one); that call
 * carries text only, so an attached photo is uploaded first and its address added at the end of
 * the text.
 */
public class SuggestionPresenter {
    private final SuggestionView view;
    private final IDadaApiV1 api;

    public SuggestionPresenter(SuggestionView view, IDadaApiV1 api) {
        this.view = view;
        this.api = api;
    }

    public List<SuggestionBean> getSuggestions(boolean fromEvaluation, List<FeedbackSecondCategory> categories) {
        List<SuggestionBean> suggestions = new ArrayList<>();
        if (categories != null && !categories.isEmpty()) {
            for (FeedbackSecondCategory category : categories) {
                suggestions.add(new SuggestionBean(String.valueOf(category.getId()), category.getName(), false));
            }
            return suggestions;
        }
        suggestions.add(new SuggestionBean(SuggestionBean.TYPE_FUNCTION, "功能问题", false));
        suggestions.add(new SuggestionBean(SuggestionBean.TYPE_DISCLOSE, "公示信息", false));
        suggestions.add(new SuggestionBean(SuggestionBean.TYPE_PRODUCT, "产品建议", false));
        suggestions.add(new SuggestionBean(SuggestionBean.TYPE_OTHER, "其他", false));
        return suggestions;
    }

    public void submit(final SuggestionBean suggestion, final String msg, String photoPath, final long orderId, long evaluationEntry) {
        if (suggestion == null) {
            view.showSubmitError("请选择反馈类型");
            return;
        }
        if (TextUtils.isEmpty(msg == null ? null : msg.trim())) {
            view.showSubmitError("请填写反馈内容");
            return;
        }
        final int type = Integer.parseInt(suggestion.getSuggestionId());
        Flowable<ResponseBody> request;
        if (TextUtils.isEmpty(photoPath)) {
            request = api.uploadFeedback(Transporter.getUserId(), orderId, type, msg);
        } else {
            final UploadBeanForRx bean = new UploadBeanForRx();
            request = ImageUploader.upload(photoPath, bean, true).flatMap(new Function<ResponseBody, Publisher<ResponseBody>>() {
                @Override
                public Publisher<ResponseBody> apply(ResponseBody body) {
                    return api.uploadFeedback(Transporter.getUserId(), orderId, type, msg + "\n" + body.getFinalUploadUrl());
                }
            });
        }
        request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<ResponseBody>(view) {
                    @Override
                    public void onSuccess(ResponseBody body) {
                        view.onSubmitSuccess();
                    }

                    @Override
                    public void onFailure(BaseException ex) {
                        view.showSubmitError(ex.getMessage());
                    }

                    @Override
                    public void onError(Throwable t) {
                        view.showSubmitError(null);
                    }
                });
    }
}
