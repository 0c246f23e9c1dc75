/*
 * Binds ActivityFeedback's annotated fields to views in the given source and attaches the click
 * and check-change listeners. It keeps its own references to the views that carry listeners, so
 * unbind() can detach them. unbind() clears the target's fields and may be called only once.
 */
package com.velvafen.mobile.android.activity.feekback;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityFeedback_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind(); a second unbind() throws IllegalStateException.
     */
    private ActivityFeedback target;

    /**
     * Kept only so unbind() can detach the listeners from these views.
     */
    private View submitView;
    private View takePhotoView;
    private View funView;
    private View questView;
    private View newFunView;
    private View otherView;

    @UiThread
    public ActivityFeedback_ViewBinding(ActivityFeedback target, View source) {
        this.target = target;
        target.suggestEt = Utils.findRequiredViewAsType(source, R.id.suggest_et, "field 'suggestEt'", EditText.class);
        target.txtNumTv = Utils.findRequiredViewAsType(source, R.id.suggest_txt_num_tv, "field 'txtNumTv'", TextView.class);

        View submit = Utils.findRequiredView(source, R.id.suggest_submit_tv, "field 'submitTv' and method 'submitClick'");
        target.submitTv = Utils.castView(submit, R.id.suggest_submit_tv, "field 'submitTv'", TextView.class);
        submitView = submit;
        // Registered on the submit view; the description names submitClick as its bound method.
        submit.setOnClickListener(new SubmitClickListener(this, target));

        View takePhotoIv = Utils.findRequiredView(source, R.id.take_photo_iv, "field 'takePhoto' and method 'takePhoto'");
        target.takePhoto = Utils.castView(takePhotoIv, R.id.take_photo_iv, "field 'takePhoto'", ImageView.class);
        takePhotoView = takePhotoIv;
        takePhotoIv.setOnClickListener(new TakePhotoClickListener(this, target));

        View fun = Utils.findRequiredView(source, R.id.radio_fun, "field 'funRadioBtn' and method 'onCheckedChange'");
        target.funRadioBtn = Utils.castView(fun, R.id.radio_fun, "field 'funRadioBtn'", RadioButton.class);
        funView = fun;
        ((CompoundButton) fun).setOnCheckedChangeListener(new FunCheckedChangeListener(this, target));

        View question = Utils.findRequiredView(source, R.id.radio_question, "field 'questRadioBtn' and method 'onCheckedChange'");
        target.questRadioBtn = Utils.castView(question, R.id.radio_question, "field 'questRadioBtn'", RadioButton.class);
        questView = question;
        ((CompoundButton) question).setOnCheckedChangeListener(new QuestionCheckedChangeListener(this, target));

        View newFun = Utils.findRequiredView(source, R.id.radio_new_fun, "field 'newFunRadioBtn' and method 'onCheckedChange'");
        target.newFunRadioBtn = Utils.castView(newFun, R.id.radio_new_fun, "field 'newFunRadioBtn'", RadioButton.class);
        newFunView = newFun;
        ((CompoundButton) newFun).setOnCheckedChangeListener(new NewFunCheckedChangeListener(this, target));

        View others = Utils.findRequiredView(source, R.id.radio_other, "field 'otherRadioBtn' and method 'onCheckedChange'");
        target.otherRadioBtn = Utils.castView(others, R.id.radio_other, "field 'otherRadioBtn'", RadioButton.class);
        otherView = others;
        ((CompoundButton) others).setOnCheckedChangeListener(new OtherCheckedChangeListener(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityFeedback target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.suggestEt = null;
        target.txtNumTv = null;
        target.submitTv = null;
        target.takePhoto = null;
        target.funRadioBtn = null;
        target.questRadioBtn = null;
        target.newFunRadioBtn = null;
        target.otherRadioBtn = null;

        this.submitView.setOnClickListener(null);
        this.submitView = null;
        this.takePhotoView.setOnClickListener(null);
        this.takePhotoView = null;
        ((CompoundButton) this.funView).setOnCheckedChangeListener(null);
        this.funView = null;
        ((CompoundButton) this.questView).setOnCheckedChangeListener(null);
        this.questView = null;
        ((CompoundButton) this.newFunView).setOnCheckedChangeListener(null);
        this.newFunView = null;
        ((CompoundButton) this.otherView).setOnCheckedChangeListener(null);
        this.otherView = null;
    }
}
