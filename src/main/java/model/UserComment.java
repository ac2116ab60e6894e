package model;

import java.io.Serializable;

/**
 * One comment under a friend-circle post, with the commenter's card values at the time.
 */
public class UserComment implements Serializable {
    public Integer id;
    public Integer circle_id;
    public Integer user_id;
    public String nickname;
    public String headimg;
    public String city;
    public String comment;
    /**
     * A plain string; this class parses no date from it.
     */
    public String create_time;
}
