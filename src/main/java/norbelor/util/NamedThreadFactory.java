package norbelor.util;

import java.util.concurrent.ThreadFactory;

public class NamedThreadFactory implements ThreadFactory {
   public volatile int count = 0;

   @Override
   public Thread newThread(Runnable r) {
      // The name uses count before the increment; count++ is not atomic, so concurrent calls can
      // repeat a name.
      Thread thread = new Thread(r, "jdg-" + this.count);
      thread.setDaemon(false);
      ++this.count;
      return thread;
   }
}
