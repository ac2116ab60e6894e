/*
 * Download listener for one pager page that keeps only the LargeImageView. On success it posts an
 * ImageSetTask through UiHandler so the file is set on that view; progress and failure callbacks
 * have empty bodies.
 */
package com.privevia.biz_base.ui;

import com.shizhefei.view.largeimage.LargeImageView;

import download.DownloadListener;
import util.UiHandler;

import java.io.File;

public class PhotoPagerImageCallback implements DownloadListener {
    public final LargeImageView imageView;

    public PhotoPagerImageCallback(PhotoBigShowActivity.PhotoPagerAdapter adapter, LargeImageView imageView) {

        this.imageView = imageView;
    }

    @Override
    public void onProgress(long length, long count, boolean done) {

    }

    @Override
    public void onSuccess(File file) {
        UiHandler.post(new ImageSetTask(this, file));
    }

    @Override
    public void onFailure(Exception e) {

    }
}
