/*
 * Screen where the user switches order dispatch on or off through a radio group. On creation it
 * sets the title, sends users who are not logged in to the login screen, checks the button
 * matching the stored sleep state, and only then listens for changes. Those changes reach
 * toggleWorkStauts, which may start a ToggleWorkStatusTask.
 */
package com.velvafen.mobile.android.activity;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.InjectView;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.android.pojo.Transporter;
import com.velvafen.mobile.hotpatch.AntilazyLoad;

public class ActivityAssginStatus extends BaseToolbarActivity {

  @InjectView(R.id.rg_assgin)
  RadioGroup rgAssign;
  @InjectView(R.id.rb_start_assign)
  RadioButton rbStart;
  @InjectView(R.id.rb_stop_assign)
  RadioButton rbStop;

  public ActivityAssginStatus() {
    // Never runs; keeps a reference to AntilazyLoad for the hotpatch library.
    if (Boolean.FALSE) {
      System.out.println(AntilazyLoad.class);
    }
  }

  @Override
  protected int contentView() {
    return R.layout.activity_assgin_status;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    init();
  }

  private void init() {
    setTitle("派单设置");
    if (!Transporter.isLogin()) {
      startActivity(createIntent(ActivityLogin.class));
      finish();
    }
    if (Transporter.get().isSleep()) {
      rbStop.setChecked(true);
    } else {
      rbStart.setChecked(true);
    }
    // Attached after the initial check so that seeding the buttons sends no server request.
    rgAssign.setOnCheckedChangeListener(
        new ActivityAssginStatusCheckedListener(this));

  }

  @OnClick(R.id.tv_start_assign) void start() {
    rbStart.setChecked(true);
  }

  @OnClick(R.id.tv_stop_assign) void stop() {
    rbStop.setChecked(true);
  }

  void toggleWorkStauts(boolean isChecked) {
    Transporter transporter = Transporter.get();
    // Sends a request only when the wanted state differs from isOpenPush; for example, with push
    // open and isChecked true, nothing is sent.
    if (transporter.isOpenPush() && !isChecked ||
        !transporter.isOpenPush() && isChecked) {
      new ToggleWorkStatusTask(this, getActivity(), true, isChecked)
          .exec();
    }
  }
}
