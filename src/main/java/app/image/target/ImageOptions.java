/*
 * Subclasses k.g.a.p.e_2 only to narrow return types. Every override calls the superclass method
 * with the same arguments and casts the result to ImageOptions, so a chain of calls started on an
 * ImageOptions keeps that static type. The class adds no state or behaviour of its own.
 * ImageRequestManager.s relies on this when it wraps foreign options through new
 * ImageOptions().a(...).
 */
package app.image.target;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

public final class ImageOptions extends k.g.a.p.e_2 implements Cloneable {

    @Override
    public ImageOptions N() {
        return (ImageOptions) super.N();
    }

    @Override
    public ImageOptions O() {
        return (ImageOptions) super.O();
    }

    @Override
    public ImageOptions P() {
        return (ImageOptions) super.P();
    }

    @Override
    public ImageOptions S(int i, int i2) {
        return (ImageOptions) super.S(i, i2);
    }

    @Override
    public ImageOptions T(int i) {
        return (ImageOptions) super.T(i);
    }

    @Override
    public ImageOptions U(Drawable drawable) {
        return (ImageOptions) super.U(drawable);
    }

    @Override
    public ImageOptions V(Priority priority) {
        return (ImageOptions) super.V(priority);
    }

    @Override
    public <Y> ImageOptions Z(k.g.a.l.e_2<Y> option, Y value) {
        return (ImageOptions) super.Z(option, value);
    }

    @Override
    public ImageOptions a(k.g.a.p.a<?> options) {
        return (ImageOptions) super.a(options);
    }

    @Override
    public ImageOptions a0(k.g.a.l.c_2 key) {
        return (ImageOptions) super.a0(key);
    }

    @Override
    public ImageOptions b() {
        return (ImageOptions) super.b();
    }

    @Override
    public ImageOptions b0(float f) {
        return (ImageOptions) super.b0(f);
    }

    @Override
    public ImageOptions c() {
        return (ImageOptions) super.c();
    }

    @Override
    public ImageOptions c0(boolean z) {
        return (ImageOptions) super.c0(z);
    }

    @Override
    public ImageOptions clone() {
        return (ImageOptions) super.clone();
    }

    @Override
    public ImageOptions d0(k.g.a.l.i_2<Bitmap> transformation) {
        return (ImageOptions) super.d0(transformation);
    }

    @Override
    public ImageOptions e(Class<?> cls) {
        return (ImageOptions) super.e(cls);
    }

    @Override
    public ImageOptions f(k.g.a.l.k.h_2 diskCacheStrategy) {
        return (ImageOptions) super.f(diskCacheStrategy);
    }

    @Override
    public ImageOptions g(DownsampleStrategy downsampleStrategy) {
        return (ImageOptions) super.g(downsampleStrategy);
    }

    @Override
    public ImageOptions h(int i) {
        return (ImageOptions) super.h(i);
    }

    @Override
    public ImageOptions h0(boolean z) {
        return (ImageOptions) super.h0(z);
    }

    @Override
    public ImageOptions i(int i) {
        return (ImageOptions) super.i(i);
    }

    @Override
    public ImageOptions j(DecodeFormat decodeFormat) {
        return (ImageOptions) super.j(decodeFormat);
    }

    @Override
    public ImageOptions M() {
        return (ImageOptions) super.M();
    }
}
