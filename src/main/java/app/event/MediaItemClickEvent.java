package app.event;

import java.util.List;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;

/**
 * A tap on a grid item in multiple-pick mode: the media to page through in the preview and the
 * one to start on.
 */
public class MediaItemClickEvent {
    public final List<MediaBean> mediaList;
    /**
     * This is the index in mediaList of the first item shown. The list is kept by reference, not
     * copied.
     */
    public final int position;

    public MediaItemClickEvent(List<MediaBean> mediaList, int position) {
        this.mediaList = mediaList;
        this.position = position;
    }
}
