/*
 * Subclasses k.g.a.f_2 with a TranscodeType parameter to narrow return types. Nearly every
 * override calls the same superclass method and casts the result to
 * ImageRequestBuilder2<TranscodeType>, so chained calls stay on this type. The exception is p0,
 * which builds a fresh builder for File results from this one instead of calling super.
 * ImageRequestManager.a creates instances through the four-argument constructor.
 */
package app.image.target;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import java.io.File;

public class ImageRequestBuilder2<TranscodeType> extends k.g.a.f_2<TranscodeType> implements Cloneable {

    /**
     * Builds a builder for transcodeClass from the existing builder other; p0 uses it to switch
     * the result type to File.
     */
    public ImageRequestBuilder2(Class<TranscodeType> transcodeClass, k.g.a.f_2<?> other) {
        super(transcodeClass,other);
    }

    /**
     * Takes the same four arguments that ImageRequestManager.a passes, with that manager as
     * requestManager.
     */
    public ImageRequestBuilder2(k.g.a.c_2 glide, k.g.a.g_2 requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide,requestManager,transcodeClass,context);
    }

    @Override
    public ImageRequestBuilder2<TranscodeType> a(k.g.a.p.a<?> options) {
        return (ImageRequestBuilder2<TranscodeType>) super.a(options);
    }

    @Override
    public ImageRequestBuilder2<TranscodeType> c() {
        return (ImageRequestBuilder2<TranscodeType>) super.c();
    }

    @Override
    public ImageRequestBuilder2<TranscodeType> clone() {
        return (ImageRequestBuilder2<TranscodeType>) super.clone();
    }

    @Override
    public ImageRequestBuilder2<TranscodeType> e(Class<?> cls) {
        return (ImageRequestBuilder2<TranscodeType>) super.e(cls);
    }

    @Override
    public ImageRequestBuilder2<TranscodeType> f(k.g.a.l.k.h_2 diskCacheStrategy) {
        // The cast goes through Object to the raw type, so the compiler accepts it whatever the
        // superclass return type is.
        return (ImageRequestBuilder2)(Object)super.f(diskCacheStrategy);
    }

    @Override
    public ImageRequestBuilder2<TranscodeType> g(DownsampleStrategy downsampleStrategy) {
        return (ImageRequestBuilder2<TranscodeType>) super.g(downsampleStrategy);
    }

    @Override
    public ImageRequestBuilder2<TranscodeType> h(int i) {
        return (ImageRequestBuilder2<TranscodeType>) super.h(i);
    }

    @Override
    public ImageRequestBuilder2<TranscodeType> i(int i) {
        return (ImageRequestBuilder2<TranscodeType>) super.i(i);
    }

    @Override
    public ImageRequestBuilder2<File> p0() {
        return new ImageRequestBuilder2<>(File.class, this).a(k.g.a.f_2.G);
    }

    @Override
    public ImageRequestBuilder2<TranscodeType> x0(k.g.a.p.d_2<TranscodeType> listener) {
        return (ImageRequestBuilder2<TranscodeType>) super.x0(listener);
    }

    @Override
    public ImageRequestBuilder2<TranscodeType> y0(Uri uri) {
        return (ImageRequestBuilder2<TranscodeType>) super.y0(uri);
    }

    @Override
    public ImageRequestBuilder2<TranscodeType> z0(File file) {
        return (ImageRequestBuilder2<TranscodeType>) super.z0(file);
    }

    @Override
    public ImageRequestBuilder2<TranscodeType> A0(Integer num) {
        return (ImageRequestBuilder2)(Object)super.A0(num);
    }

    @Override
    public ImageRequestBuilder2<TranscodeType> B0(Object obj) {
        return (ImageRequestBuilder2<TranscodeType>) super.B0(obj);
    }

    @Override
    public ImageRequestBuilder2<TranscodeType> C0(String str) {
        return (ImageRequestBuilder2<TranscodeType>) super.C0(str);
    }

    @Override
    public ImageRequestBuilder2<TranscodeType> N() {
        return (ImageRequestBuilder2<TranscodeType>)(Object)super.N();
    }

    @Override
    public ImageRequestBuilder2<TranscodeType> O() {
        return (ImageRequestBuilder2<TranscodeType>)(Object)super.O();
    }

    @Override
    public ImageRequestBuilder2<TranscodeType> P() {
        return (ImageRequestBuilder2<TranscodeType>)(Object)super.P();
    }

    @Override
    public ImageRequestBuilder2<TranscodeType> S(int i, int i2) {
        return (ImageRequestBuilder2<TranscodeType>)(Object)super.S(i, i2);
    }

    @Override
    public ImageRequestBuilder2<TranscodeType> T(int i) {
        return (ImageRequestBuilder2<TranscodeType>)(Object)super.T(i);
    }

    @Override
    public ImageRequestBuilder2<TranscodeType> U(Drawable drawable) {
        return (ImageRequestBuilder2<TranscodeType>)(Object)super.U(drawable);
    }

    @Override
    public ImageRequestBuilder2<TranscodeType> V(Priority priority) {
        return (ImageRequestBuilder2<TranscodeType>)(Object)super.V(priority);
    }

    @Override
    public <Y>ImageRequestBuilder2<TranscodeType> Z(k.g.a.l.e_2<Y> option, Y value) {
        return (ImageRequestBuilder2<TranscodeType>)(Object)super.Z(option, value);
    }

    @Override
    public ImageRequestBuilder2<TranscodeType> a0(k.g.a.l.c_2 key) {
        return (ImageRequestBuilder2<TranscodeType>)(Object)super.a0(key);
    }

    @Override
    public ImageRequestBuilder2<TranscodeType> b0(float f) {
        return (ImageRequestBuilder2<TranscodeType>)(Object)super.b0(f);
    }

    @Override
    public ImageRequestBuilder2<TranscodeType> c0(boolean z) {
        return (ImageRequestBuilder2<TranscodeType>)(Object)super.c0(z);
    }

    @Override
    public ImageRequestBuilder2<TranscodeType> d0(k.g.a.l.i_2<Bitmap> transformation) {
        return (ImageRequestBuilder2<TranscodeType>)(Object)super.d0(transformation);
    }

    @Override
    public ImageRequestBuilder2<TranscodeType> h0(boolean z) {
        return (ImageRequestBuilder2<TranscodeType>)(Object)super.h0(z);
    }

    @Override
    public ImageRequestBuilder2<TranscodeType> i0(k.g.a.p.d_2<TranscodeType> listener) {
        return (ImageRequestBuilder2<TranscodeType>) super.i0(listener);
    }
}
