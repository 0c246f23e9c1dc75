/*
 * RxJava error consumer that prints each received throwable's stack trace and does not rethrow it;
 * use the shared instance.
 */
package app.resident.fragment;

import io.reactivex.functions.Consumer;

public final class StackTraceErrorLogger<T> implements Consumer<Throwable> {
    public static final StackTraceErrorLogger INSTANCE = new StackTraceErrorLogger();

    @Override
    public final void accept(Throwable th) {
        th.printStackTrace();
    }
}
