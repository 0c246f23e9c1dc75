/*
 * Click listener that forwards a tap on the upload text view to the activity's upload method, with
 * repeated taps filtered by its debouncing superclass.
 */
package com.velvafen.mobile.android.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ActivityCarloadLuggagePicture_ViewBinding$1 extends DebouncingOnClickListener {
  final ActivityCarloadLuggagePicture_ViewBinding binding;
  final ActivityCarloadLuggagePicture target;

  ActivityCarloadLuggagePicture_ViewBinding$1(ActivityCarloadLuggagePicture_ViewBinding binding, ActivityCarloadLuggagePicture picture)
  {
    super();
    this.binding = binding;
    this.target = picture;
  }

  @Override
  public void doClick(View view)
  {
    // Reached only when the superclass lets the click through, and runs on the activity captured
    // at construction.
    this.target.upload();
  }
}
