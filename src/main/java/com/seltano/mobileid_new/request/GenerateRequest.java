/*
 * Holds the eight values of a generate request, all set once by the constructor; the class has no
 * accessors, so its private fields are reachable outside it only through reflection.
 */
package com.seltano.mobileid_new.request;

public class GenerateRequest {
    private String apiKey;
    private String deviceName;
    private int expire;
    private Boolean multiple;
    private String path;
    private String tmp1;
    private String tmp2;
    private String type;

    /**
     * multiple arrives as a primitive boolean and is boxed into the Boolean field, so that field
     * is never null after construction.
     */
    public GenerateRequest(String apiKey, String deviceName, int expire, boolean multiple, String path, String tmp1, String tmp2, String type)
    {
        this.apiKey = apiKey;
        this.deviceName = deviceName;
        this.expire = expire;
        this.multiple = multiple;
        this.path = path;
        this.tmp1 = tmp1;
        this.tmp2 = tmp2;
        this.type = type;
    }
}
