// Stand-in for xUtils 2's com.lidroid.xutils.BitmapUtils (xUtils 2 is served by no registry): only the
// members the app calls; display is handed to Universal Image Loader, the cache settings are not used.
package com.lidroid.xutils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class BitmapUtils {

    public BitmapUtils(Context context, String diskCachePath) {
    }

    public BitmapUtils configDiskCacheEnabled(boolean enabled) {
        return this;
    }

    public BitmapUtils configThreadPoolSize(int threadPoolSize) {
        return this;
    }

    public BitmapUtils configDefaultCacheExpiry(long defaultExpiry) {
        return this;
    }

    public void display(ImageView container, String uri) {
        ImageLoader.getInstance().displayImage(uri, container);
    }
}
