/*
 * Base activity that turns on the up arrow in the support action bar, inflates the layout named by
 * contentView(), binds views with ButterKnife and, outside debug builds, hides the window from
 * accessibility services. It switches among three states: the view with id container, a centered
 * progress bar and a centered refresh button. showProgress, showContent and showRefreash each show
 * one of these and hide the other two. The progress bar and the refresh button are created on
 * first use, and views that are still null are skipped. Two helpers place a custom text or image
 * view on the right of the action bar.
 */
package com.velvafen.mobile.library.base;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelbeza.commons.R;
import com.pelbeza.commons.base.CommonActivity;
import com.pelbeza.commons.tools.DevUtil;

public abstract class BaseActionBarActivity extends CommonActivity{
    /**
     * Stays null until the first showRefreash call, which inflates it and adds it on top of the
     * content.
     */
    private Button refreashBtn;
    /**
     * Stays null until the first showProgress call, so showContent and showRefreash skip it before
     * then.
     */
    private ProgressBar progressBar;
    /**
     * Looked up after setContentView. It is null when the subclass layout has no view with id
     * container, and then the show methods leave the content's visibility alone.
     */
    private View container;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getSupportActionBar returns null when the window has no support action bar, so the
        // up-arrow setup is skipped instead of failing.
        ActionBar actionBar=getSupportActionBar();
        if (actionBar!=null){
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
        }
        // The layout id comes from the subclass, and ButterKnife.bind must come after this call so
        // the views it binds already exist.
        setContentView(contentView());
        ButterKnife.bind(this);
        container = findViewById(R.id.container);

        // In release builds, hide the window content from accessibility services
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                && !DevUtil.isDebug()) {
            // NO_HIDE_DESCENDANTS marks the decor view and every view beneath it as not important
            // for accessibility. The version check guards an API that needs level 16.
            getWindow().getDecorView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
                && !DevUtil.isDebug()) {
            // This is a second layer from API 14: the delegate below replaces the decor view's
            // default accessibility handling, so events that still reach the view are dropped.
            getWindow().getDecorView().setAccessibilityDelegate(
                    new SilentAccessibilityDelegate(BaseActionBarActivity.this));
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * This delegate swallows accessibility traffic. The send methods do nothing, node info is left
     * unfilled, and the boolean returns stop the event at this view. The activity argument is not
     * stored.
     */
    class SilentAccessibilityDelegate extends View.AccessibilityDelegate{

        SilentAccessibilityDelegate(Activity activity){

        }
        public void sendAccessibilityEvent(View host, int eventType) {
        }
        public boolean dispatchPopulateAccessibilityEvent(View host,
                                                          AccessibilityEvent event) {
            return true;
        }
        public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {

        }
        public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {

        }
        public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {

        }
        public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child,
                                                       AccessibilityEvent event) {
            return false;
        }

        public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        try {
            // Up is routed to the back action. An exception thrown there is swallowed and true is
            // still returned, so the up press always counts as handled.
            onBackPressed();
        }catch (Exception e){
            return true;
        }
        return true;
    }

    /**
     * Layout resource id passed to setContentView. The layout needs a view with id container for
     * the show methods to toggle the content.
     */
    protected abstract int contentView();

    /**
     * Requires a support action bar, because getSupportActionBar is dereferenced without a check.
     * The new view replaces any custom view set before, and it is placed on the right and
     * vertically centered at full bar height.
     */
    TextView setCustomTextTitle(String text, View.OnClickListener onClickListener){
        TextView tv = (TextView)LayoutInflater.from(this).inflate(R.layout.view_actionbar_text, null);
        tv.setText(text);
        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        getSupportActionBar().setCustomView(tv, lp);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        tv.setOnClickListener(onClickListener);

        // Once setCustomView has run, the view's parent is the Toolbar. Zeroing its content insets
        // lets the custom view reach the toolbar edges. The cast assumes the action bar is backed
        // by a Toolbar.
        Toolbar parent = (Toolbar)tv.getParent();
        parent.setContentInsetsAbsolute(0, 0);

        return tv;
    }

    /**
     * Same steps as the text variant, using a drawable resource id and the same right, vertically
     * centered placement.
     */
    protected ImageView setCustomImageTitle(int resid, View.OnClickListener onClickListener){
        ImageView tv = (ImageView)LayoutInflater.from(this).inflate(R.layout.view_actionbar_icon, null);
        tv.setImageResource(resid);
        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        getSupportActionBar().setCustomView(tv, lp);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        tv.setOnClickListener(onClickListener);

        Toolbar parent = (Toolbar)tv.getParent();
        parent.setContentInsetsAbsolute(0, 0);

        return tv;
    }

    public void showProgress() {
        if (progressBar==null){
            // addContentView places the bar over the existing layout with FrameLayout params
            // centered both ways. Because it is created only once, repeated calls reuse the same
            // bar and never add duplicates.
            progressBar= (ProgressBar) View.inflate(this, R.layout.lib_view_progress,null);
            FrameLayout.LayoutParams linearParams =new FrameLayout.LayoutParams( FrameLayout.LayoutParams.WRAP_CONTENT,  FrameLayout.LayoutParams.WRAP_CONTENT);
            linearParams.gravity= Gravity.CENTER;
            addContentView(progressBar,linearParams);
        }
        if (container!=null){
            container.setVisibility(View.GONE);
        }
        if (refreashBtn!=null){
            refreashBtn.setVisibility(View.GONE);
        }
        if (progressBar!=null){
            progressBar.setVisibility(View.VISIBLE);
        }
    }
    /**
     * The reverse of the other two methods: shows the container and hides both overlays, which are
     * still null and skipped until showProgress or showRefreash has run.
     */
    public void showContent() {
        if (container!=null){
            container.setVisibility(View.VISIBLE);
        }
        if (progressBar!=null){
            progressBar.setVisibility(View.GONE);
        }
        if (refreashBtn!=null){
            refreashBtn.setVisibility(View.GONE);
        }
    }
    public void showRefreash() {
        if (refreashBtn==null){
            // Created and added once, like the progress bar, with a click listener that forwards
            // to clickRefreashBtn.
            refreashBtn= (Button) View.inflate(this, R.layout.lib_view_refresh_failed,null);
            FrameLayout.LayoutParams linearParams =new FrameLayout.LayoutParams( FrameLayout.LayoutParams.WRAP_CONTENT,  FrameLayout.LayoutParams.WRAP_CONTENT);
            linearParams.gravity= Gravity.CENTER;
            addContentView(refreashBtn,linearParams);
            refreashBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickRefreashBtn();
                }
            });
        }

        if (container!=null){
            container.setVisibility(View.GONE);
        }
        if (refreashBtn!=null){
            refreashBtn.setVisibility(View.VISIBLE);
        }
        if (progressBar!=null){
            progressBar.setVisibility(View.GONE);
        }
    }
    final void clickRefreashBtn(){

    }

}
