package app.common;

import ab.a_2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import d5.d_2;
import d5.j_2;

import e6.h_2;

public class GlideImageLoader implements a_2 {
    @Override
    public void a(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        d_2.f(context).a().a(uri)
            .a(new h_2().a(resize, resize)
                .d(placeholder).b())
            .a(imageView);
    }

    @Override
    public void b(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        d_2.f(context).a().a(uri)
            .a(new h_2().a(resize, resize)
                .d(placeholder).b())
            .a(imageView);
    }

    @Override
    public void a(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        d_2.f(context).a(uri)
            .a(new h_2().a(resizeX, resizeY).a(j_2.HIGH).h()).a(imageView);
    }

    @Override
    public void b(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        d_2.f(context).e().a(uri)
            .a(new h_2().a(resizeX, resizeY).a(j_2.HIGH).h()).a(imageView);
    }

    @Override
    public boolean a() {
        return true;
    }
}
