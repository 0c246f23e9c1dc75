/*
 * Hosts one of two child fragments in its content container, chosen by the logged-in user's sleep
 * flag: a sleep child tagged "sleep" or a no-sleep child tagged "nosleep". updateSleep runs once
 * the view exists and can be called again after setSleep changes the flag. It replaces the child
 * only when no child with the wanted tag is present and otherwise reuses the existing one. When
 * this fragment becomes visible to the user, the current child gets an onResume call.
 */
package com.velvafen.mobile.android.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.View;

import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.pojo.User;
import com.velvafen.mobile.library.a.BaseLayoutFragment;
import com.pelbeza.commons.tools.DevUtil;

public class FragmentNewTask extends BaseLayoutFragment {

    /**
     * Holds the child shown by updateSleep and is null until then.
     */
    private Fragment fragment;

    SharedPreferences preferences;

    @Override
    protected int contentView() {
        DevUtil.d("jj", "BaseFragment contentView");
        return R.layout.fragment_take_order;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = DadaApplication.getInstance().getPreference();
        DevUtil.d("jj", "BaseFragment onCreate");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        DevUtil.d("zqt", "FragmentTakeOrder onViewCreated");
        if (getActivity() != null && !getActivity().isFinishing()) {
            updateSleep();
        }
    }

    /**
     * Only records the new flag on the logged-in User. The shown child does not change until
     * updateSleep is called afterwards.
     */
    public void setSleep(boolean sleep) {
        if (User.isLogin()) {
            User.get().updateSleep(sleep);
        }
    }

    public void updateSleep() {

        // With no logged-in user the flag stays false, so the no-sleep child is chosen.
        boolean sleep = false;
        if (User.isLogin()) {
            sleep = User.get().isSleep();
        }
        
     
        if (needSleepLayout(sleep)) {
            DevUtil.d("jj", "needSleepLayout");
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.content, (fragment = new FragmentNewTaskSleep()), "sleep")
                    .commitAllowingStateLoss();
        } else if (needNoSleepLayout(sleep)) {
        	DevUtil.d("jj", "needNoSleepLayout");
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.content, (fragment = new FragmentNewTaskNoSleep()), "nosleep")
                    .commitAllowingStateLoss();
        } else {
            // Both checks failed, so a child with the wanted tag already exists. It is looked up
            // to refresh the field without a new transaction.
            fragment = getChildFragmentManager().findFragmentByTag(sleep ? "sleep" : "nosleep");
        }

        DevUtil.d("zqt", "updateSleep" + needSleepLayout(sleep) + "-" + needNoSleepLayout(sleep));

    }

    private boolean needSleepLayout(boolean sleep) {
        return sleep && getChildFragmentManager().findFragmentByTag("sleep") == null;
    }

    private boolean needNoSleepLayout(boolean sleep) {
        return !sleep && getChildFragmentManager().findFragmentByTag("nosleep") == null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Skipped until updateSleep has set the field and the child is attached.
        if (fragment != null && fragment.isAdded() && isVisibleToUser) {
            fragment.onResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        DevUtil.d("zqt",
                "onResume!" + ((FragmentNewTaskNoSleep) getChildFragmentManager()
                        .findFragmentByTag("nosleep")));

    }

}
