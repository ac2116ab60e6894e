package handler;

import java.util.List;

import bean.MediaBucket;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import loader.ListLoader;
import loader.MediaLoader;

/**
 * Receives what the gallery's loads produced, on the main thread. A null list means the load
 * failed.
 */
public interface MediaResultHandler extends ListLoader.Listener, MediaLoader.Listener {

    void onListLoaded(List<MediaBucket> buckets);

    /**
     * bucketId, page and pageSize tell which load the list belongs to.
     */
    void onMediaLoaded(String bucketId, int page, int pageSize, List<MediaBean> media);
}
