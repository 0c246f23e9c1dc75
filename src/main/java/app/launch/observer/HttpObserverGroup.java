/*
 * Fans each URL start, finish or failure event out to every observer in list order. Each delivery
 * has its own try block, so an observer that throws is logged and the rest still receive the
 * event.
 */
package app.launch.observer;

import com.pelbeza.commons.tools.DevUtil;

import java.io.IOException;
import java.util.List;

import okhttp3.HttpUrl;

import org.jetbrains.annotations.NotNull;

public final class HttpObserverGroup implements UrlObserver {

    @NotNull
    public final List<UrlObserver> observers;

    public HttpObserverGroup(@NotNull List<? extends UrlObserver> list) {
        // The caller's list is stored, not copied, so later changes to it change who is notified;
        // the cast from the wildcard type is unchecked.
        this.observers = (List<UrlObserver>) list;
    }

    @Override
    public void onStart(@NotNull HttpUrl httpUrl) {
        for (var observer : observers) {
            try {
                observer.onStart(httpUrl);
            } catch (Exception e) {
                e.printStackTrace();
                DevUtil.e("HttpRequestObserver", "onHttpRequestStart exception :" + e + "  " + e.getStackTrace());
            }
        }
    }

    @Override
    public void onFinish(@NotNull HttpUrl httpUrl) {
        for (var observer : observers) {
            try {
                observer.onFinish(httpUrl);
            } catch (Exception e) {
                e.printStackTrace();
                DevUtil.e("HttpRequestObserver", "onHttpRequestEnd exception :" + e + "  " + e.getStackTrace());
            }
        }
    }

    @Override
    public void onFailure(@NotNull HttpUrl httpUrl, @NotNull IOException iOException) {
        for (var observer : observers) {
            try {
                observer.onFailure(httpUrl, iOException);
            } catch (Exception e) {
                e.printStackTrace();
                DevUtil.e("HttpRequestObserver", "onHttpRequestFail exception :" + e + "  " + e.getStackTrace());
            }
        }
    }
}
