/*
 * Loads an image URL into an ImageView through Glide. There is one entry point per kind of owner
 * passed to Glide.with: Context, View, support FragmentActivity, framework Fragment or Activity.
 * Each method follows the same steps. It returns silently on a null owner, a null target or an
 * empty URL, and adds the placeholder and error drawables only when they are given. It then turns
 * off memory and disk caching and the transition animation before starting the load.
 */
package com.synono.sdk.openapi.base.open.utils;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.synono.sdk.openapi.union.DiskCacheStrategy;
import com.synono.sdk.openapi.union.Glide;
import com.synono.sdk.openapi.union.RequestBuilder;

public class GlideUtils {

    /**
     * 将图片加载进ImageView
     */
    public static void withContextIntoImageView(Context context, String url, Drawable placeholder, Drawable error, ImageView into){
        // A null or empty URL returns before Glide is touched, so the ImageView keeps its current
        // drawable and no placeholder is shown.
        if (context == null || TextUtils.isEmpty(url) || into == null){
            return;
        }
        RequestBuilder<Drawable> builder = Glide.with(context).load(url);
        if (placeholder != null){
            builder.placeholder(placeholder);
        }
        if (error != null){
            builder.error(error);
        }
        // With both caches off, every call fetches the URL again, and nothing loaded here is
        // reused later.
        builder.skipMemoryCache(true);
        builder.diskCacheStrategy(DiskCacheStrategy.NONE);
        // dontAnimate shows the result at once, with no transition from the placeholder.
        builder.dontAnimate();
        builder.into(into);
    }

    /**
     * 将图片加载进ImageView
     */
    public static void withViewIntoImageView(View view, String url, Drawable placeholder, Drawable error, ImageView into){
        if (view == null || TextUtils.isEmpty(url) || into == null){
            return;
        }
        // Passing the view lets Glide find the Fragment or Activity that holds it, which ties the
        // request to that owner.
        RequestBuilder<Drawable> builder = Glide.with(view).load(url);
        if (placeholder != null){
            builder.placeholder(placeholder);
        }
        if (error != null){
            builder.error(error);
        }
        builder.skipMemoryCache(true);
        builder.diskCacheStrategy(DiskCacheStrategy.NONE);
        builder.dontAnimate();
        builder.into(into);
    }

    /**
     * 将图片加载进ImageView
     */
    public static void withFragmentActivityIntoImageView(FragmentActivity v4FragmentActivity, String url, Drawable placeholder, Drawable error, ImageView into){
        if (v4FragmentActivity == null || TextUtils.isEmpty(url) || into == null){
            return;
        }
        RequestBuilder<Drawable> builder = Glide.with(v4FragmentActivity).load(url);
        if (placeholder != null){
            builder.placeholder(placeholder);
        }
        if (error != null){
            builder.error(error);
        }
        builder.skipMemoryCache(true);
        builder.diskCacheStrategy(DiskCacheStrategy.NONE);
        builder.dontAnimate();
        builder.into(into);
    }

    /**
     * 将图片加载进ImageView
     */
    public static void withFragmentIntoImageView(Fragment fragment, String url, Drawable placeholder, Drawable error, ImageView into){
        if (fragment == null || TextUtils.isEmpty(url) || into == null){
            return;
        }
        // Same steps as above, keyed to a framework android.app.Fragment rather than a support
        // one.
        RequestBuilder<Drawable> builder = Glide.with(fragment).load(url);
        if (placeholder != null){
            builder.placeholder(placeholder);
        }
        if (error != null){
            builder.error(error);
        }
        builder.skipMemoryCache(true);
        builder.diskCacheStrategy(DiskCacheStrategy.NONE);
        builder.dontAnimate();
        builder.into(into);
    }

    /**
     * 将图片加载进ImageView
     */
    public static void withActivityIntoImageView(Activity activity, String url, Drawable placeholder, Drawable error, ImageView into){
        if (activity == null || TextUtils.isEmpty(url) || into == null){
            return;
        }
        RequestBuilder<Drawable> builder = Glide.with(activity).load(url);
        if (placeholder != null){
            builder.placeholder(placeholder);
        }
        if (error != null){
            builder.error(error);
        }
        builder.skipMemoryCache(true);
        builder.diskCacheStrategy(DiskCacheStrategy.NONE);
        builder.dontAnimate();
        builder.into(into);
    }

}
