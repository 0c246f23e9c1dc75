/*
 * Base for accept tasks. start stores the activity reference, request and info handed over by
 * AcceptOrderManager. refreshView then runs the request with a progress display, using the
 * subscriber that the subclass builds in createObservable.
 */
package app.order.accept;

import android.app.Activity;

import java.lang.ref.WeakReference;

import app.mvp.BaseView;
import app.net.subscriber.RequestBuilder;

public abstract class AcceptOrderPresenter implements AcceptOrderTask {
   public WeakReference<Activity> activityRef;
   public boolean cancelled = false;
   public NecessaryInfo info;
   public RequestBuilder<String> requestBuilder;

   public AcceptOrderPresenter() {
   }

   public AcceptOrderPresenter(Activity activity) {
      this.activityRef = new WeakReference<>(activity);
   }

   /**
    * Only records the flag that isCancelled returns.
    */
   public void cancel() {
      this.cancelled = true;
   }

   public WeakReference<Activity> getActivityRef() {
      return this.activityRef;
   }

   public NecessaryInfo getInfo() {
      return this.info;
   }

   public boolean isCancelled() {
      return this.cancelled;
   }

   /**
    * The activity must implement BaseView or the cast throws. Nothing runs if the activity was
    * collected or no request is stored. activityRef must be set first, by start or by the Activity
    * constructor.
    */
   public void refreshView() {
      BaseView view = (BaseView) this.activityRef.get();
      if (view != null && this.requestBuilder != null) {
         this.requestBuilder.withProgress(view, this.createObservable());
      }
   }

   @Override
   public void start(WeakReference<Activity> activityRef, RequestBuilder<String> requestBuilder, NecessaryInfo info) {
      this.activityRef = activityRef;
      this.requestBuilder = requestBuilder;
      this.info = info;
      this.refreshView();
   }
}
