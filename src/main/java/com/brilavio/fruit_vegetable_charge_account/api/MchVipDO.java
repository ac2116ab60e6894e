/*
 * Membership record for an mch_id: its term in years, start and end time strings, a delete marker
 * and the creation time. isVipExpired is the only logic; it compares the current time with vip_end
 * as parsed by DensityUtil.parseMillis. The other members are plain accessors.
 */
package com.brilavio.fruit_vegetable_charge_account.api;

import util.DensityUtil;

import java.io.Serializable;

public class MchVipDO implements Serializable {

    public Integer id;
    public Integer mch_id;
    public Integer vip_year;
    public String create_time;
    public String vip_start;
    public String vip_end;
    public Integer delete;

    public String getCreate_time() {
        return create_time;
    }

    public Integer getDelete() {
        return delete;
    }

    public Integer getId() {
        return id;
    }

    public Integer getMch_id() {
        return mch_id;
    }

    public String getVip_end() {
        return vip_end;
    }

    public String getVip_start() {
        return vip_start;
    }

    public Integer getVip_year() {
        return vip_year;
    }

    /**
     * Uses a strict greater-than, so at the exact parsed end millisecond the membership still
     * counts as active. The result depends on the system clock at the moment of the call.
     */
    public boolean isVipExpired(){
        long endTime = DensityUtil.parseMillis(vip_end);
        return System.currentTimeMillis() > endTime;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setDelete(Integer delete) {
        this.delete = delete;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setMch_id(Integer mch_id) {
        this.mch_id = mch_id;
    }

    public void setVip_end(String vip_end) {
        this.vip_end = vip_end;
    }

    public void setVip_start(String vip_start) {
        this.vip_start = vip_start;
    }

    public void setVip_year(Integer vip_year) {
        this.vip_year = vip_year;
    }
}
