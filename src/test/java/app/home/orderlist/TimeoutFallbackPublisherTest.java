package app.home.orderlist;

import io.reactivex.Flowable;
import io.reactivex.schedulers.TestScheduler;
import io.reactivex.subscribers.TestSubscriber;
import java.util.concurrent.TimeUnit;
import org.junit.Test;

/** The order list's offline read that outlasts its 3 s gives way to the fallback's "1". */
public class TimeoutFallbackPublisherTest {

    @Test
    public void fallbackEmitsItsItemOnRequestAndCompletes() {
        TestScheduler scheduler = new TestScheduler();
        TestSubscriber<String> read = Flowable.<String>never()
                .timeout(3, TimeUnit.SECONDS, scheduler, TimeoutFallbackPublisher.Companion.getFallback())
                .test(0);
        scheduler.advanceTimeBy(3, TimeUnit.SECONDS);
        read.assertNoValues();
        read.request(1);
        read.assertResult("1");
    }
}
