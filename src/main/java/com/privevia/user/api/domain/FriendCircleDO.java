package com.privevia.user.api.domain;

import java.io.Serializable;

/**
 * One friend-circle post (行业交流) with its author's nickname and head image as they were when it
 * was posted. label is one of 说说, 推广, 需求; image is the URL of the optional picture.
 */
public class FriendCircleDO implements Serializable {
    /**
     * Ids and counts are boxed and may be null; unboxing a missing one throws.
     */
    public Integer id;
    public Integer user_id;
    public String nickname;
    public String headimg;
    public String city;
    public String text;
    public String image;
    public String label;
    public Integer like_count;
    public Integer comment_count;
    public String create_time;
}
