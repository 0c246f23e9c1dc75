package app.common.permission;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * 无界面的Fragment：代替调用方启动一个页面并接收其返回的Intent，交给IntentHandler处理。
 */
public class ResultFragment extends Fragment {

    private Intent pendingIntent;
    private int requestCode;
    private IntentHandler handler;

    /**
     * 以tag挂一个ResultFragment到activity上，由它startActivityForResult；页面返回数据时回调handler。
     */
    public static void launch(AppCompatActivity activity, String tag, Intent intent, int requestCode,
                              IntentHandler handler) {
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment old = fm.findFragmentByTag(tag);
        if (old != null) {
            fm.beginTransaction().remove(old).commitNowAllowingStateLoss();
        }
        ResultFragment fragment = new ResultFragment();
        fragment.pendingIntent = intent;
        fragment.requestCode = requestCode;
        fragment.handler = handler;
        fm.beginTransaction().add(fragment, tag).commitNowAllowingStateLoss();
    }

    public static void startForResult(AppCompatActivity activity, String tag, Intent intent, int requestCode,
                                      IntentHandler handler) {
        launch(activity, tag, intent, requestCode, handler);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (pendingIntent != null) {
            startActivityForResult(pendingIntent, requestCode);
            pendingIntent = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.requestCode && data != null && handler != null) {
            handler.handleIntent(data);
        }
        handler = null;
        if (isAdded()) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
