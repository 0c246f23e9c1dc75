package com.velvafen.mobile.android.fragment;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.library.a.BaseLayoutFragment;

/**
 * The new-task tab's page while the courier is asleep (resting): FragmentNewTask shows it in place
 * of FragmentNewTaskNoSleep, and it lists no tasks.
 */
public class FragmentNewTaskSleep extends BaseLayoutFragment {

    @Override
    protected int contentView() {
        return R.layout.fragment_new_task_sleep;
    }
}
