/*
 * Data holder for one repository record: its id, owning mch_id, name, creation time, a type code,
 * and a UI selection flag. The numeric fields are primitives, so they default to 0 rather than
 * null.
 */
package com.brilavio.fruit_vegetable_charge_account.api;

import java.io.Serializable;

public class MchRepositoryDO implements Serializable {
    public int id;
    public int mch_id;
    public String name;
    public String create_time;
    public int type;

    /**
     * Not touched by any accessor here; it starts false on every new instance.
     */
    public boolean isSelect = false;

    public String getCreate_time() {
        return create_time;
    }

    /**
     * Returns the primitive id boxed, so the result is never null.
     */
    public Integer getId() {
        return id;
    }

    public int getMch_id() {
        return mch_id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    /**
     * Unboxes into the int field, so passing null throws NullPointerException.
     */
    public void setId(Integer id) {
        this.id = id;
    }

    public void setMch_id(int mch_id) {
        this.mch_id = mch_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }
}
