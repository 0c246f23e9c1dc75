/*
 * RxJava consumer for errors that prints the stack trace of each throwable and does not rethrow
 * it.
 */
package app.resident.fragment;

import io.reactivex.functions.Consumer;

public final class StackTraceLogger<T> implements Consumer<Throwable> {
    public static final StackTraceLogger INSTANCE = new StackTraceLogger();

    @Override
    public final void accept(Throwable th) {
        th.printStackTrace();
    }
}
