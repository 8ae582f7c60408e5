package com.seltano.mobileid_new.util;

public class ErrorCode
{

    /**
     * The hex literals equal the HTTP status codes noted beside them.
     */
    public static final int ERROR_CODE_URL 	 	 	= 0x1f7; // 503. server erorr
    public static final int ERROR_CODE_TIMEOUT 	 	 	= 0x198; // 408. timeout
    public static final int ERROR_CODE_INVALID 	 	 	= 0x190; // 400. invalid
}
