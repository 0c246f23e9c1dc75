/*
 * Attaches an inflated layout to an UploadErrorPhotoes activity: it fills the grid and
 * upload-button fields and sends debounced clicks on the button to uploadPhotos. The button view
 * is kept so that unbind can remove its listener. unbind nulls everything it set and throws if
 * called a second time.
 */
package com.velvafen.mobile.android.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class UploadErrorPhotoes_ViewBinding implements Unbinder {
   /**
    * A null value here marks the binding as already cleared.
    */
   private UploadErrorPhotoes target;
   private View uploadView;

   @UiThread
   public UploadErrorPhotoes_ViewBinding(final UploadErrorPhotoes target, View source) {
      this.target = target;
      target.rvGoods = Utils.findRequiredViewAsType(source, R.id.rv_goods, "field 'rvGoods'", RecyclerView.class);
      View view = Utils.findRequiredView(source, R.id.upload_tv, "field 'uploadBtn' and method 'uploadPhotos'");
      target.uploadBtn = Utils.castView(view, R.id.upload_tv, "field 'uploadBtn'", TextView.class);
      this.uploadView = view;
      // Debouncing drops a second click that comes in quick succession, so uploadPhotos does not
      // open the reason dialog twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View p0) {
            target.uploadPhotos();
         }
      });
   }

   @Override
   @CallSuper
   public void unbind() {
      UploadErrorPhotoes target = this.target;
      if (target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         target.rvGoods = null;
         target.uploadBtn = null;
         // The listener is removed so the view no longer calls into the activity after unbinding.
         this.uploadView.setOnClickListener(null);
         this.uploadView = null;
      }
   }
}
