package model;

import java.io.Serializable;

/**
 * A user's friend-circle card: the nickname, head image, background image, sex (1 male, 2
 * female), city and sign text shown above his posts and written with his comments.
 */
public class User implements Serializable {
    public Integer user_id;
    public String nickname;
    public String headimg;
    public String headbg;
    /**
     * Integer rather than int, so a missing value can stay null instead of 0.
     */
    public Integer sex;
    public String city;
    public String sign_text;
}
