/*
 * Holds the values of a generate response; the package-private fields have no setters, so only
 * same-package code or reflection fills them, and expire and type have no getters.
 */
package com.seltano.mobileid_new.response;

public class GenerateResponse {
    int code;
    long sonicData;
    String expire;
    String type;
    String serverTime;
    double recommendPower;
    String message;

    public long getSonicData() {
        return sonicData;
    }

    public double getRecommendPower() {
        return recommendPower;
    }

    public String getServerTime() {
        return serverTime;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }
}
