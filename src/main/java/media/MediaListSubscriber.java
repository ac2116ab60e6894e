/*
 * Forwards one page of MediaBean results to the request's listener through onMediaLoaded, tagging
 * it with the bucket id, page number and page size given at construction so the listener knows
 * which page arrived.
 */
package media;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;

import handler.MediaResultHandler;

import java.util.List;

/**
 * Passthrough subscriber.
 */
public class MediaListSubscriber extends io.reactivex.observers.DisposableObserver {

    public final MediaLoadRequest request;
    public final String bucketId;
    public final int page;
    public final int pageSize;

    public MediaListSubscriber(MediaLoadRequest request,
                        String bucketId, int page, int pageSize) {
        this.request = request;
        this.bucketId = bucketId;
        this.page = page;
        this.pageSize = pageSize;
    }

    /**
     * An error is reported as a null list carrying the same bucket and page tags, so failure is
     * distinguishable from an empty page.
     */
    @Override
    public void onError(Throwable t) {
        ((MediaResultHandler) this.request.callback)
                .onMediaLoaded(bucketId, page, pageSize, null);
    }

    @Override
    public void onNext(Object items) {
        // Unchecked cast; an emission that is not a List throws ClassCastException here.
        final List<MediaBean> castedItems = (List<MediaBean>) items;
        ((MediaResultHandler) this.request.callback)
            .onMediaLoaded(bucketId, page, pageSize, castedItems);
    }

    @Override
    public void onComplete() {
        // Nothing to do.
    }
}
