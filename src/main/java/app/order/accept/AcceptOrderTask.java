/*
 * Contract between AcceptOrderManager and a presenter: start receives the built request, and
 * createObservable supplies the subscriber it runs with.
 */
package app.order.accept;

import android.app.Activity;

import java.lang.ref.WeakReference;

import app.net.subscriber.DadaProgressSubscriber;
import app.net.subscriber.RequestBuilder;

public interface AcceptOrderTask {
   DadaProgressSubscriber<String> createObservable();

   void start(WeakReference<Activity> activityRef, RequestBuilder<String> requestBuilder, NecessaryInfo info);
}
