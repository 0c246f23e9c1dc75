package com.velvafen.mobile.delivery.home.generalsetting.presenter;

import android.text.TextUtils;

import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.home.generalsetting.contract.SuggestionView;
import com.velvafen.mobile.delivery.pojo.FeedbackSecondCategory;
import com.velvafen.mobile.delivery.pojo.SuggestionBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.base.mvp.BasePresenter;
import app.common.permission.ImageUploader2;
import app.net.api.ApiContainer;
import app.net.subscriber.DadaProgressSubscriber;
import app.net.subscriber.RequestBuilder;
import app.util3.CollectionUtils;
import app.util3.EventParams;
import io.reactivex.Flowable;

/**
 * Builds the feedback options and sends the courier's feedback (transporter/feedback/add), with
 * the photo uploaded first when there is one.
 */
public class SuggestionPresenter extends BasePresenter<SuggestionView> {

    /**
     * The order's second level categories when the screen got them, else the general feedback
     * types of SuggestionBean.
     */
    public List<SuggestionBean> buildSuggestions(boolean fromEvaluation, List<FeedbackSecondCategory> categories) {
        List<SuggestionBean> suggestions = new ArrayList<>();
        if (!CollectionUtils.isEmpty(categories)) {
            for (FeedbackSecondCategory category : categories) {
                suggestions.add(new SuggestionBean(String.valueOf(category.getId()), category.getName(), false));
            }
            return suggestions;
        }
        suggestions.add(new SuggestionBean(SuggestionBean.TYPE_FUNCTION, "功能问题", false));
        suggestions.add(new SuggestionBean(SuggestionBean.TYPE_DISCLOSE, "公示信息", false));
        suggestions.add(new SuggestionBean(SuggestionBean.TYPE_PRODUCT, "产品建议", false));
        suggestions.add(new SuggestionBean(SuggestionBean.TYPE_LIKE, "喜欢的地方", false));
        suggestions.add(new SuggestionBean(SuggestionBean.TYPE_OTHER, "其他", false));
        return suggestions;
    }

    public void submit(SuggestionBean suggestion, String msg, String photoPath, long orderId, long evaluationEntry) {
        SuggestionView view = getView();
        if (view == null) {
            return;
        }
        if (suggestion == null) {
            view.onSubmitFailed("请选择反馈类型");
            return;
        }
        if (TextUtils.isEmpty(msg == null ? null : msg.trim())) {
            view.onSubmitFailed("请填写反馈内容");
            return;
        }
        HashMap<String, Object> params = EventParams.create()
                .put("feedbackId", Integer.parseInt(suggestion.getSuggestionId()))
                .put("feedbackInfo", msg)
                .put("evaluationEntry", evaluationEntry)
                .put("orderId", orderId > 0 ? orderId : null)
                .getParams();
        Flowable<String> request;
        if (TextUtils.isEmpty(photoPath)) {
            request = ApiContainer.getInstance().getDeliveryApi().addTransporterFeedback(params).flowable;
        } else {
            request = ImageUploader2.uploadPicWithMap(photoPath, true, 0, null)
                    .flatMap((ResponseBody body) -> {
                        params.put("feedbackImg", body.getFinalUploadUrl());
                        return ApiContainer.getInstance().getDeliveryApi().addTransporterFeedback(params).flowable;
                    });
        }
        new RequestBuilder<>(request).executeWithProgress(view, new DadaProgressSubscriber<String>(view) {
            @Override
            public void onDadaSuccess(String result) {
                if (getView() != null) {
                    getView().onSubmitSuccess(result);
                }
            }

            @Override
            public void onDadaFailure(ApiResponse apiResponse) {
                if (getView() != null) {
                    getView().onSubmitFailed(apiResponse.getErrorMsg());
                }
            }

            @Override
            public void onDadaError(Throwable t) {
                if (getView() != null) {
                    getView().onSubmitFailed(null);
                }
            }
        });
    }
}
