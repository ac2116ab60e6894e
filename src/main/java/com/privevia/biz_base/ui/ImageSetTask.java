/*
 * Runnable that shows a downloaded image by wrapping the file in a FileBitmapDecoderFactory and
 * setting it on the callback's LargeImageView; PhotoPagerImageCallback.onSuccess posts it through
 * UiHandler.
 */
package com.privevia.biz_base.ui;

import com.shizhefei.view.largeimage.factory.FileBitmapDecoderFactory;

import java.io.File;

public class ImageSetTask implements Runnable {
    public final File file;
    public final PhotoPagerImageCallback callback;

    public ImageSetTask(PhotoPagerImageCallback callback, File file) {
        this.callback = callback;
        this.file = file;
    }

    @Override
    public void run() {
        callback.imageView.setImage(new FileBitmapDecoderFactory(file));
    }
}
