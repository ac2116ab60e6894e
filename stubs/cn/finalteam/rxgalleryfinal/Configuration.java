/*
 * Stands in for RxGalleryFinal's cn.finalteam.rxgalleryfinal.Configuration (FinalTeam/
 * RxGalleryFinal, which the Maven registry does not serve): how the gallery behaves (single or
 * multiple pick, images or videos) and the uCrop settings it passes on when a pick is cropped.
 * The values are the library's defaults; the fields are open for whoever opens the gallery.
 */
package cn.finalteam.rxgalleryfinal;

import com.yalantis.ucrop.model.AspectRatio;

public class Configuration {

    public boolean radio;
    public boolean image = true;
    public boolean crop;
    public boolean videoPreview;
    public boolean hideBottomControls;
    /** uCrop gestures: 1 scale, 2 rotate, 3 all. */
    public int[] allowedGestures = {1, 2, 3};
    public int compressionQuality = 90;
    public int maxBitmapSize;
    public float maxScaleMultiplier = 10f;
    public float aspectRatioX;
    public float aspectRatioY;
    public int maxResultWidth;
    public int maxResultHeight;
    public int selectedByDefault;
    public boolean freestyleCropEnabled;
    public AspectRatio[] aspectRatio;

    public boolean isRadio() {
        return radio;
    }

    public boolean isImage() {
        return image;
    }

    public boolean isCrop() {
        return crop;
    }

    public boolean isVideoPreview() {
        return videoPreview;
    }

    public boolean isHideBottomControls() {
        return hideBottomControls;
    }

    public int[] getAllowedGestures() {
        return allowedGestures;
    }

    public int getCompressionQuality() {
        return compressionQuality;
    }

    public int getMaxBitmapSize() {
        return maxBitmapSize;
    }

    public float getMaxScaleMultiplier() {
        return maxScaleMultiplier;
    }

    public float getAspectRatioX() {
        return aspectRatioX;
    }

    public float getAspectRatioY() {
        return aspectRatioY;
    }

    public int getMaxResultWidth() {
        return maxResultWidth;
    }

    public int getMaxResultHeight() {
        return maxResultHeight;
    }

    public int getSelectedByDefault() {
        return selectedByDefault;
    }

    public boolean isFreestyleCropEnabled() {
        return freestyleCropEnabled;
    }

    public AspectRatio[] getAspectRatio() {
        return aspectRatio;
    }
}
