/*
 * Provides a base holder for child rows of the foldable list: the constructor calls the empty
 * initView hook, bindHolder is an empty binding hook, and the two overrides remove activation
 * elevation and scroll animation.
 */
package com.velvafen.mobile.delivery.view.stickyfoldablelist;

import android.animation.Animator;
import android.view.View;

import androidx.annotation.NonNull;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class ChildViewHolder extends FlexibleViewHolder {
  public ChildViewHolder(View view, FlexibleAdapter adapter) {
    super(view, adapter);
    // Runs while the superclass constructor chain has finished but before any subclass field
    // initializers, so overrides must not rely on their own fields here.
    initView(view, adapter);
  }

  protected void initView(View view, FlexibleAdapter adapter) {

  }

  public void bindHolder(FlexibleAdapter<eu.davidea.flexibleadapter.items.IFlexible> adapter, ChildViewHolder holder, int position, List<Object> payloads) {

  }

  @Override
  public float getActivationElevation() {
    return 0;
  }

  @Override
  public void scrollAnimators(@NonNull List<Animator> animators, int position, boolean isForward) {
    // no scroll animation for child rows
  }
}
