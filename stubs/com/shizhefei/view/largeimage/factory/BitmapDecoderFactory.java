/*
 * Stands in for LargeImageView's com.shizhefei.view.largeimage.factory.BitmapDecoderFactory
 * (LuckyJayce/LargeImage, which the Maven registry does not serve): where LargeImageView reads its
 * image from, as a region decoder plus the image's width and height.
 */
package com.shizhefei.view.largeimage.factory;

import android.graphics.BitmapRegionDecoder;

import java.io.IOException;

public interface BitmapDecoderFactory {

    BitmapRegionDecoder made() throws IOException;

    /** {width, height} of the whole image. */
    int[] getImageInfo();
}
