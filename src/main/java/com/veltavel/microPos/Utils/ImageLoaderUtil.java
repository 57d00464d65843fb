/*
 * Shows a URL's image with ImageLoader, using one placeholder resource for the loading,
 * empty-address and failure cases and keeping loaded bitmaps in the memory cache. The options are
 * rebuilt on every call.
 */
package com.veltavel.microPos.Utils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageLoaderUtil {
    /** 加载中、地址为空或失败时显示默认图 */
    public static void displayImage(String url, ImageView imageView, int defaultRes) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultRes)
                .showImageForEmptyUri(defaultRes)
                .showImageOnFail(defaultRes)
                .cacheInMemory(true)
                .build();
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }
}
