/*
 * Posts a JSON string to a URL with no extra headers and returns the response body as text.
 */
package com.tormeria.framework.utils;

import com.tormeria.server.util.HttpUtils;

import java.util.Collections;

public class HttpKit {

    public static String jsonPost(String url, String json) throws Exception {
        return HttpUtils.post(url, Collections.emptyMap(), json);
    }
}
