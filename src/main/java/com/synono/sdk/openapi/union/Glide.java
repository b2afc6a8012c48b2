/*
 * Each with call makes a new Glide that holds only a Context, and each load makes a new
 * RequestBuilder for one URL, so nothing is cached or shared between requests.
 */
package com.synono.sdk.openapi.union;

import android.app.Fragment;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 图片加载入口：Glide.with(...).load(url) 得到 RequestBuilder，再 into(ImageView)。
 */
public class Glide {
    public Context context;

    public Glide(Context context) {
        this.context = context;
    }

    /**
     * Context、Activity（包括 FragmentActivity）都走这里
     */
    public static Glide with(Context context) {
        return new Glide(context);
    }

    public static Glide with(View view) {
        // Uses the view's own context, which is the Activity or wrapper the view was created with.
        return new Glide(view.getContext());
    }

    public static Glide with(Fragment fragment) {
        // getActivity is null while the fragment is not attached, and then the builder receives a
        // null context.
        return new Glide(fragment.getActivity());
    }

    public RequestBuilder<Drawable> load(String url) {
        return new RequestBuilder<>(context, url);
    }
}
