// Stand-in for ChatKit's ImageLoader (ChatKit is served by no registry here): loads an avatar into a view.
package com.stfalcon.chatkit.commons;

import android.widget.ImageView;

public interface ImageLoader {
    void loadImage(ImageView imageView, String url, Object payload);
}
