/*
 * Sends JSON POST requests through one java.net.http client, built once and shared by all calls.
 */
package com.tormeria.server.util;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Map;
import java.util.concurrent.ExecutionException;

public class HttpUtils {

    private static final HttpClient CLIENT = HttpClient.newHttpClient();

    /**
     * POSTs a JSON body with the given headers and returns the response body.
     */
    public static String post(String url, Map<String, String> headers, String json)
            throws IOException, ExecutionException, InterruptedException {
        // Content-Type is set first; a caller header of the same name is added beside it by
        // builder.header, not put in its place.
        HttpRequest.Builder builder = HttpRequest.newBuilder(URI.create(url))
                .header("Content-Type", "application/json;charset=UTF-8")
                .POST(HttpRequest.BodyPublishers.ofString(json));
        headers.forEach(builder::header);
        // Blocks on the async send until the response arrives; the body is returned whatever the
        // status code.
        return CLIENT.sendAsync(builder.build(), HttpResponse.BodyHandlers.ofString()).get().body();
    }
}
