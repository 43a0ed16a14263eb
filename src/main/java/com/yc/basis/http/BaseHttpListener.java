package com.yc.basis.http;

/**
 * Answers a call to the server on the main thread.
 */
public interface BaseHttpListener {
    /**
     * @param data the answer's data: a JSONObject, or null
     */
    void success(Object data);

    void error(String error);
}
