/*
 * Names each new thread "jr-risk" plus a random number.
 */
package biometric.util;

import java.util.Random;
import java.util.concurrent.ThreadFactory;

/**
 * risk线程工厂
 */
public class RiskThreadFactory implements ThreadFactory {

    public RiskThreadFactory() {
    }

    @Override
    public Thread newThread(Runnable r) {

        Thread res = null;
        String name = "jr-risk";
        Random rand = new Random();
        // nextInt(99) gives 0 to 98, so names such as "jr-risk7" can repeat across threads.
        res = new Thread(r, name + rand.nextInt(99));
        return res;
    }

}
