/*
 * Singleton that wraps a list of finisher runnables or a concurrent queue of pending finishers in
 * the matching proxy type; each call builds a new proxy around the collection it is given.
 */
package app.finisher;

import com.velvafen.mobile.delivery.blacktech.sp.ProxySFinishers;
import com.velvafen.mobile.delivery.blacktech.sp.ProxySPendingWorkFinishers;

import java.util.LinkedList;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.jetbrains.annotations.NotNull;

public final class ProxyFinisherFactory {
   public static final ProxyFinisherFactory INSTANCE = new ProxyFinisherFactory();

   @NotNull
   public final ProxySFinishers<Runnable> createSFinishers(@NotNull LinkedList<Runnable> finishers) {
      return new ProxySFinishers<>(finishers);
   }

   @NotNull
   public final ProxySPendingWorkFinishers<Runnable> createPendingFinishers(@NotNull ConcurrentLinkedQueue<Runnable> pendingFinishers) {
      return new ProxySPendingWorkFinishers<>(pendingFinishers);
   }
}
