// Stand-in for Banner 1.4.x (not served): loads one banner image into the ImageView the banner made.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
