package com.privevia.assemble.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Shows images from URLs in ImageViews through Universal-Image-Loader (configured by
 * MyApp.initImageLoader once the privacy policy is agreed). Until the loader is configured
 * nothing is fetched and only the placeholder, if any, is shown.
 */
public class ImageUtil {

    private static ImageUtil instance;

    /**
     * Made lazily, once. The instance holds no state.
     */
    public static synchronized ImageUtil getInstance() {
        if (instance == null) {
            instance = new ImageUtil();
        }
        return instance;
    }

    public void loadImage(Context context, String url, ImageView imageView) {
        loadImage(context, url, imageView, 0);
    }

    /** placeholder (a drawable id, 0 for none) shows while loading, for an empty URL and on failure. */
    public void loadImage(Context context, String url, ImageView imageView, int placeholder) {
        // Checked first because the loader must be configured before use.
        if (!ImageLoader.getInstance().isInited()) {
            // With no placeholder, the view keeps whatever it already shows.
            if (placeholder != 0) {
                imageView.setImageResource(placeholder);
            }
            return;
        }
        ImageLoader.getInstance().displayImage(url, imageView, options(placeholder));
    }

    /**
     * Shows the image blurred, for backgrounds: it is shrunk to an eighth and stretched back by
     * the view, which softens it.
     */
    public void loadBlurImage(Context context, String url, final ImageView imageView) {
        // Without a configured loader or a URL, the view is left unchanged.
        if (!ImageLoader.getInstance().isInited() || url == null || url.length() == 0) {
            return;
        }
        ImageLoader.getInstance().loadImage(url, options(0), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage == null) {
                    return;
                }
                // 1080x720 shrinks to 135x90. The floor of 1 keeps images under 8 pixels wide or
                // high from asking for a zero-sized bitmap, which createScaledBitmap rejects.
                int w = Math.max(loadedImage.getWidth() / 8, 1);
                int h = Math.max(loadedImage.getHeight() / 8, 1);
                // CENTER_CROP scales the small bitmap back up over the view, and filtering smooths
                // the result.
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageBitmap(Bitmap.createScaledBitmap(loadedImage, w, h, true));
            }
        });
    }

    private static DisplayImageOptions options(int placeholder) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true);
        // A zero id sets no placeholder for loading, for an empty URI or for failure.
        if (placeholder != 0) {
            builder.showImageOnLoading(placeholder)
                    .showImageForEmptyUri(placeholder)
                    .showImageOnFail(placeholder);
        }
        return builder.build();
    }
}
