/*
 * TextureView subclass that adds nothing but the code and XML constructors, so it can be inflated
 * by this class name.
 */
package com.welmetro.dy.view.friendscircle.videolist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class TextureVideoView extends TextureView {

    public TextureVideoView(Context context) {
        super(context);
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
