/*
 * Base activity built on ProgressToolbarActivity. In onCreate it starts strict mode through
 * BugtagsUtil, binds ButterKnife views and applies AccessibilityUtil.protect. It reports pause,
 * resume and every touch to BugtagsUtil, and keeps the default EventBus so it can unregister this
 * activity in onDestroy. Three title helpers inflate a text or image view, install it as the
 * support action bar's custom view and zero the Toolbar insets. When there is no action bar they
 * log instead of failing.
 */
package com.velvafen.mobile.library.base;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velvafen.mobile.library.utils.AccessibilityUtil;
import com.velvafen.mobile.library.utils.BugtagsUtil;
import com.pelbeza.commons.R;
import com.pelbeza.commons.base.ProgressToolbarActivity;
import com.pelbeza.commons.tools.DevUtil;

import org.greenrobot.eventbus.EventBus;

public abstract class ImdadaActivity extends ProgressToolbarActivity {
    /**
     * Tag for the DevUtil debug logs written by the title helpers.
     */
    protected static final String TAG = "imdadaActivity";
    /**
     * Fetched in onCreate, so the null check in onDestroy only matters if onCreate never reached
     * that line.
     */
    private EventBus eventBus;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        BugtagsUtil.startStrictMode();

        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        AccessibilityUtil.protect(this);
        eventBus = EventBus.getDefault();
    }

    @Override
    protected void onPause() {
        super.onPause();
        BugtagsUtil.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        BugtagsUtil.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(eventBus!=null){
            // Unregistering makes the bus drop its reference to this activity once it is
            // destroyed.
            eventBus.unregister(this);
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // If reporting or normal dispatch throws, the stack trace is printed and false is
        // returned, so the event is reported as not consumed.
        boolean ret = false;
        try {
            BugtagsUtil.dispatchTouchEvent(this, ev);
            ret = super.dispatchTouchEvent(ev);
        }catch (Exception e){
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public boolean onSupportNavigateUp() {
        try {
            // Exceptions from the back action are ignored, and up is always reported as handled.
            onBackPressed();
        }catch (Exception e){
        }
        return true;
    }

    /**
     *
     * @param gravity 参数例如 Gravity.RIGHT | Gravity.CENTER_VERTICAL
     */
    protected TextView setCustomTextTitle(String text, int gravity,View.OnClickListener onClickListener){
        // The gravity goes straight into the layout params. At MATCH_PARENT height it decides the
        // horizontal placement and the vertical centering within the bar.
        TextView tv = (TextView)LayoutInflater.from(this).inflate(R.layout.view_actionbar_text, null);
        tv.setText(text);
        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, gravity);
        // With no action bar the view is only logged, never attached. Its parent then stays null,
        // the inset step below is skipped, and the caller still gets the view with its text and
        // listener set.
        if(getSupportActionBar()!=null){
            getSupportActionBar().setCustomView(tv, lp);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
        }else {
            DevUtil.d(TAG,"setCustomTextTitle getSupportActionBar() is null");
        }
        tv.setOnClickListener(onClickListener);

        // The parent is the Toolbar only after setCustomView succeeded, and zero insets let the
        // view reach the toolbar edges.
        Toolbar parent = (Toolbar)tv.getParent();
        if(parent!=null){
            parent.setContentInsetsAbsolute(0, 0);
        }


        return tv;
    }

    /**
     * Same as the overload above, with gravity fixed to the right and vertical center.
     */
    protected TextView setCustomTextTitle(String text, View.OnClickListener onClickListener){
        TextView tv = (TextView)LayoutInflater.from(this).inflate(R.layout.view_actionbar_text, null);
        tv.setText(text);
        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        if(getSupportActionBar()!=null){
            getSupportActionBar().setCustomView(tv, lp);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
        }else {
            DevUtil.d(TAG,"setCustomTextTitle getSupportActionBar() is null");
        }
        tv.setOnClickListener(onClickListener);

        Toolbar parent = (Toolbar)tv.getParent();
        if(parent!=null){
            parent.setContentInsetsAbsolute(0, 0);
        }


        return tv;
    }

    /**
     * Image variant of the text helper. When there is no action bar it logs the same message the
     * text helpers use.
     */
    protected ImageView setCustomImageTitle(int resid, View.OnClickListener onClickListener){
        ImageView tv = (ImageView)LayoutInflater.from(this).inflate(R.layout.view_actionbar_icon, null);
        tv.setImageResource(resid);
        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        if(getSupportActionBar()!=null){
            getSupportActionBar().setCustomView(tv, lp);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
        }else {
            DevUtil.d(TAG,"setCustomTextTitle getSupportActionBar() is null");
        }
        tv.setOnClickListener(onClickListener);

        Toolbar parent = (Toolbar)tv.getParent();
        if(parent!=null){
            parent.setContentInsetsAbsolute(0, 0);
        }

        return tv;
    }

}
