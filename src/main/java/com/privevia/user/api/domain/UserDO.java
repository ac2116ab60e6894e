package com.privevia.user.api.domain;

import java.io.Serializable;

/**
 * The logged-in user as the user centre returns it; kept as JSON in the session (UserSession).
 * sex: 1 male, 2 female; vip: 1 when the user has paid.
 */
public class UserDO implements Serializable {
    /**
     * Boxed, so a user parsed without an id gives null from getId.
     */
    public Integer id;
    public String token;
    public String phone;
    public String nickname;
    public String headimg;
    public String wechat;
    public String email;
    /**
     * 0 when unset, which is neither male nor female.
     */
    public int sex;
    public String birthday;
    public String address;
    public String channel;
    /**
     * 1 means paid. Any other value, including the unset 0, means not paid.
     */
    public int vip;
    public String create_time;

    public Integer getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public String getPhone() {
        return phone;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimg() {
        return headimg;
    }

    public String getWechat() {
        return wechat;
    }

    public String getEmail() {
        return email;
    }

    public int getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getAddress() {
        return address;
    }

    public String getChannel() {
        return channel;
    }

    public String getCreate_time() {
        return create_time;
    }
}
