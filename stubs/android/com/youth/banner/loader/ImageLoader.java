// Stand-in for youth5201314/banner 1.4.x: com.youth.banner.loader.ImageLoader (pages are plain ImageViews by default).
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {

    @Override
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
