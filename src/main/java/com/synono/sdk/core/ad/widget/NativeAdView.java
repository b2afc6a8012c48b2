/*
 * A FrameLayout that shows a single ad image. It inflates its layout and finds its image view by
 * resource name. showInContainer puts this view into a container as its only child and stores the
 * ad data. loadAdImage then reads the image URL from that data and hands it to GlideUtils, so the
 * data must be set first.
 */
package com.synono.sdk.core.ad.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.synono.sdk.core.ad.data.ADMetaData;
import com.synono.sdk.openapi.base.open.utils.GlideUtils;
import com.synono.sdk.openapi.base.open.utils.ResourcesUtils;

public class NativeAdView extends FrameLayout
{
    public ADMetaData adMetaData;
    public ImageView appImage;

    public NativeAdView(Context context)
    {
        super(context);

        initView(context);
    }

    public NativeAdView(Context context, AttributeSet attrs)
    {
        // Passes defStyleAttr 0 to the three-argument constructor, so initView runs only once on
        // this path.
        this(context, attrs, 0);
    }

    public NativeAdView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    public NativeAdView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);

        initView(context);
    }

    private void initView(Context context)
    {
        // The layout and view IDs are looked up by name at runtime through ResourcesUtils. Passing
        // this as the root attaches the inflated layout directly under this FrameLayout.
        inflate(context, ResourcesUtils.getLayoutId(context, "jy_sdk_nativead_layout"), this);
        appImage = findViewById(ResourcesUtils.getViewID(context, "jy_sdk_ad_app_image"));
    }

    public void showInContainer(ViewGroup adContainer, ADMetaData data)
    {
        // Clears any earlier children so the container ends up holding only this view. addView
        // still throws if this view already has another parent.
        if (adContainer.getChildCount() > 0)
        {
            adContainer.removeAllViews();
        }
        adContainer.addView(this);
        this.adMetaData = data;
    }

    public void loadImage(ImageView imageView, String url)
    {
        // A null URL or a null view skips loading silently, with no callback or error.
        if (url != null && imageView != null)
        {
            GlideUtils.withContextIntoImageView(getContext(), url, null, null, imageView);
        }
    }

    //加载广告图片
    public void loadAdImage()
    {
        // adMetaData must be non-null here, set either by showInContainer or directly. A null or
        // empty image URL skips loading.
        if (!TextUtils.isEmpty(adMetaData.getImgUrl()))
        {
            loadImage(appImage, adMetaData.getImgUrl());
        }
    }
}
