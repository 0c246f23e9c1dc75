package com.jd.sentry.performance.block.core;

/**
 * Stand-in for the Sentry SDK's block-detect core (its name as the tree's copy calls it; not served): the printer
 * that BlockDetector puts on the main looper (b), its two samplers (c, d) and their sampling thread (e). Block
 * detection is off in this build (SentryConfig), so they sample nothing.
 */
public final class a {
    private static final a INSTANCE = new a();

    public final c_2 b = new c_2();
    public final Sampler c = new Sampler();
    public final Sampler d = new Sampler();
    public final SampleThread e = new SampleThread();

    public static a a() {
        return INSTANCE;
    }

    /** A stack or CPU sampler; d() stops it. */
    public static final class Sampler {
        public void d() {
        }
    }

    /** The samplers' thread; a() starts it, b() stops it. */
    public static final class SampleThread {
        public void a() {
        }

        public void b() {
        }
    }
}
