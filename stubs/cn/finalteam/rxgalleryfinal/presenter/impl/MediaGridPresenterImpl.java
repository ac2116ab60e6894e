/*
 * Stands in for RxGalleryFinal's cn.finalteam.rxgalleryfinal.presenter.impl.MediaGridPresenterImpl
 * (FinalTeam/RxGalleryFinal, which the Maven registry does not serve): the grid's presenter. It
 * runs the app's bundled copy of the library's loaders (media/MediaLoadRequest + MediaQuery for a
 * page of images or videos, media/ImageLoadRequest + app/image/GalleryMediaUtils for the albums)
 * on a worker thread and hands what they read to the grid on the main thread. The project's code
 * calls the page load under its shrunk name a(bucketId, page, limit)
 * (app/gallery/fragment/ResultConsumer).
 */
package cn.finalteam.rxgalleryfinal.presenter.impl;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.image.GalleryMediaUtils;
import bean.MediaBucket;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.ui.fragment.MediaGridFragment;
import handler.MediaResultHandler;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.internal.operators.observable.ObservableCreate;
import io.reactivex.schedulers.Schedulers;
import media.ImageLoadRequest;
import media.ListSubscriber;
import media.MediaListSubscriber;
import media.MediaLoadRequest;
import media.MediaQuery;
import uithread.UiSchedulers;

public class MediaGridPresenterImpl implements MediaResultHandler {

    private final Context context;
    private final MediaGridFragment view;

    public MediaGridPresenterImpl(Context context, MediaGridFragment view) {
        this.context = context.getApplicationContext();
        this.view = view;
    }

    /** Loads page (1-based) of limit items; bucket Integer.MIN_VALUE means all albums. */
    @SuppressWarnings("unchecked")
    public void a(String bucketId, int page, int limit) {
        MediaLoadRequest request = new MediaLoadRequest(context, view.y8.isImage(), this);
        new ObservableCreate<Object>(new MediaQuery(request, bucketId, page, limit))
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.main())
                .subscribeWith(new MediaListSubscriber(request, bucketId, page, limit));
    }

    /** Loads the albums, the "all" album first. */
    @SuppressWarnings("unchecked")
    public void b() {
        final ImageLoadRequest request = new ImageLoadRequest(context, view.y8.isImage(), this);
        new ObservableCreate<Object>(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) {
                emitter.onNext(GalleryMediaUtils.loadBuckets(request.context, request.image));
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.main())
                .subscribeWith(new ListSubscriber(request));
    }

    @Override
    public void onListLoaded(List<MediaBucket> buckets) {
        view.onRequestBucketCallback(buckets == null ? new ArrayList<MediaBucket>() : buckets);
    }

    @Override
    public void onMediaLoaded(String bucketId, int page, int pageSize, List<MediaBean> media) {
        view.onRequestMediaCallback(page, media == null ? new ArrayList<MediaBean>() : media);
    }
}
