/*
 * Holds the WeChat payment parameters that PayActivity's WeChat callback receives. PayActivity
 * copies them one by one into a PayReq before sending it to WeChat.
 */
package com.privevia.user.payment;

import java.io.Serializable;

public class WXPaymentInfo implements Serializable {
    public String tradeType; 
    public String appId;
    /**
     * PayActivity copies this into PayReq.partnerId, not into a field with the same name.
     */
    public String mchId;
    public String nonceStr;
    public String sign;
    /**
     * PayActivity copies this into PayReq.prepayId.
     */
    public String prepayId;
    /**
     * Kept as a string because PayActivity assigns it directly to PayReq.timeStamp.
     */
    public String timeStamp;

    public String getAppId() {
        return appId;
    }

    public String getMchId() {
        return mchId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getSign() {
        return sign;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getTradeType() {
        return tradeType;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setMchId(String mchId) {
        this.mchId = mchId;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }
}
