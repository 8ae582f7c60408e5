/*
 * Groups integer error codes that reuse the HTTP status numbers 503, 408 and 400 for a server
 * error, a timeout and an invalid request.
 */
package com.seltano.mobileid_new.util;

public class ErrorCode
{

    public static final int ERROR_CODE_URL 	 	 	= 503; // server erorr
    public static final int ERROR_CODE_TIMEOUT 	 	 	= 408; // timeout
    public static final int ERROR_CODE_INVALID 	 	 	= 400; // invalid
}
