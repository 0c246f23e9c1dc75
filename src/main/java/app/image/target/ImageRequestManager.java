/*
 * Subclasses k.g.a.g_2 so that options passed to s reach the superclass as ImageOptions and the
 * builders it hands out are ImageRequestBuilder2 instances. a(Class) constructs those builders
 * directly. b, c, d and the j to n overloads cast the superclass result to ImageRequestBuilder2
 * with the matching result type.
 */
package app.image.target;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.File;

import k.g.a.m.m_2;

public class ImageRequestManager extends k.g.a.g_2 {

    public ImageRequestManager(k.g.a.c_2 glide, k.g.a.m.h_2 lifecycle, m_2 treeNode, Context context) {
        super(glide,lifecycle,treeNode,context);
    }

    @Override
    public void s(k.g.a.p.e_2 requestOptions) {
        // Foreign options are wrapped so that ImageOptions is always what gets stored.
        if (requestOptions instanceof ImageOptions) {
            super.s(requestOptions);
        } else {
            super.s(new ImageOptions().a(requestOptions));
        }
    }

    @Override
    public <ResourceType>ImageRequestBuilder2<ResourceType> a(Class<ResourceType> cls) {
        // Passes the inherited fields g and h, with this manager as the requestManager argument,
        // so the builders made here refer back to this instance.
        return new ImageRequestBuilder2<>(g, this, cls, h);
    }

    @Override
    public ImageRequestBuilder2<Bitmap> b() {
        // These casts succeed only when the superclass returns an ImageRequestBuilder2. Going
        // through Object lets the compiler accept the conversion.
        return (ImageRequestBuilder2<Bitmap>)(Object)super.b();
    }

    @Override
    public ImageRequestBuilder2<Drawable> c() {
        return (ImageRequestBuilder2<Drawable>)(Object)super.c();
    }

    @Override
    public ImageRequestBuilder2<k.g.a.l.m.h.c_2> d() {
        return (ImageRequestBuilder2<k.g.a.l.m.h.c_2>)(Object)super.d();
    }

    @Override
    public ImageRequestBuilder2<Drawable> j(Uri uri) {
        return (ImageRequestBuilder2<Drawable>)(Object)super.j(uri);
    }

    @Override
    public ImageRequestBuilder2<Drawable> k(File file) {
        return (ImageRequestBuilder2<Drawable>)(Object)super.k(file);
    }

    @Override
    public ImageRequestBuilder2<Drawable> l(Integer num) {
        return (ImageRequestBuilder2<Drawable>)(Object)super.l(num);
    }

    @Override
    public ImageRequestBuilder2<Drawable> m(Object obj) {
        return (ImageRequestBuilder2<Drawable>)(Object)super.m(obj);
    }

    @Override
    public ImageRequestBuilder2<Drawable> n(String str) {
        return (ImageRequestBuilder2<Drawable>)(Object)super.n(str);
    }
}
