/*
 * Data holder for one stored share image record: an id, the image string and its creation time,
 * each reached through plain accessors.
 */
package com.brilavio.fruit_vegetable_charge_account.api;

import java.io.Serializable;

public class MchShareImageDO implements Serializable {

    public Integer id;
    public String image;
    public String create_time;

    public String getCreate_time() {
        return create_time;
    }

    public Integer getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
