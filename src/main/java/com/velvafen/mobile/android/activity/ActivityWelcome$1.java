/*
 * Runnable that ActivityWelcome's handler posts. It sends the user from the welcome screen to the
 * main screen, tagged as coming from the welcome screen.
 */
package com.velvafen.mobile.android.activity;

class ActivityWelcome$1 implements Runnable {
  final ActivityWelcome welcome;

  ActivityWelcome$1(ActivityWelcome welcome) {
    this.welcome = welcome;
  }

  @Override
  public void run() {
    ActivityWelcome.startToMain(welcome.getActivity(), "from_welcome");
  }
}
