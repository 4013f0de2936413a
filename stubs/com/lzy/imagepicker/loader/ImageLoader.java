// Stand-in for lzy ImagePicker 0.6.x (not served): draws a picked image into the grid.
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

public interface ImageLoader {
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);
}
