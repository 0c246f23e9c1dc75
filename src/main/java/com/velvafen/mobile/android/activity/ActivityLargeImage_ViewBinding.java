/*
 * Looks up the large_image_iv PhotoView for ActivityLargeImage through ButterKnife, either in a
 * given view or the activity's decor view, and stores it in imageIV; unbind nulls it and refuses a
 * second call with IllegalStateException.
 */
package com.velvafen.mobile.android.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

import uk.co.senab.photoview.PhotoView;

public class ActivityLargeImage_ViewBinding
	implements Unbinder
{

	@UiThread
	public ActivityLargeImage_ViewBinding(ActivityLargeImage target)
	{
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public ActivityLargeImage_ViewBinding(ActivityLargeImage target, View view)
	{
		this.target = target;
		// Throws if the id is missing or the view is not a PhotoView.
		target.imageIV = Utils.findRequiredViewAsType(view, R.id.large_image_iv, "field 'imageIV'", PhotoView.class);
	}

	@Override
	@CallSuper
	public void unbind()
	{
		ActivityLargeImage target = this.target;
		if(target == null)
		{
			throw new IllegalStateException("Bindings already cleared.");
		} else
		{
			this.target = null;
			target.imageIV = null;
			return;
		}
	}

	private ActivityLargeImage target;
}
