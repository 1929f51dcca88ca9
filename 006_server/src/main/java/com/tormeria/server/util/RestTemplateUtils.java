/*
 * Static helpers that send GET and POST requests with a new RestTemplate on each call and return
 * the reply as text or as a given type. Parameters arrive as a JSONObject and travel either as the
 * JSON body or, through expandURL, as query placeholders such as a={a} that RestTemplate fills
 * from the same map. createMultiValueMap builds form bodies, and the shared
 * DefaultResponseErrorHandler logs non-200 replies instead of raising them.
 */
package com.tormeria.server.util;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.http.client.SimpleClientHttpRequestFactory;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.ResponseErrorHandler;
import org.springframework.web.client.RestTemplate;

public class RestTemplateUtils {

    private static final Logger log = LoggerFactory.getLogger(RestTemplateUtils.class);

    private RestTemplateUtils(){}

    /**
     * Counts every status other than 200 as an error, so 201 or 204 replies also reach
     * handleError.
     */
    private static class DefaultResponseErrorHandler implements ResponseErrorHandler {

        @Override
        public boolean hasError(ClientHttpResponse response) throws IOException {
            return response.getStatusCode().value() != 200;
        }

        @Override
        public void handleError(ClientHttpResponse response) throws IOException {
            // Reads the error body as UTF-8 and logs its lines joined without breaks; nothing is
            // thrown, so RestTemplate goes on to extract a result instead of raising an exception.
            try (InputStreamReader inputStreamReader = new InputStreamReader(response.getBody(), StandardCharsets.UTF_8);
                 BufferedReader br = new BufferedReader(inputStreamReader)) {
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                log.info("错误信息： " + sb.toString());
            }
        }
    }

    /**
     * get方法
     *
     * @param url    url
     * @param params 参数
     * @return 响应报文
     */
    public static String get(String url, JSONObject params) {
        RestTemplate restTemplate = new RestTemplate();
        SimpleClientHttpRequestFactory requestFactory = new SimpleClientHttpRequestFactory();
        // The 1000 ms connect and read timeouts apply only to get; the post methods keep the
        // default request factory.
        requestFactory.setConnectTimeout(1000);
        requestFactory.setReadTimeout(1000);
        restTemplate.setRequestFactory(requestFactory);
        restTemplate.setErrorHandler(new DefaultResponseErrorHandler());
        return restTemplate.getForObject(expandURL(url, params.keySet()), String.class, params);
    }

    /**
     * post方法
     *
     * @param url    url
     * @param params 参数
     * @param mediaType    媒体类型
     * @return 响应报文
     */
    public static String post(String url, JSONObject params, MediaType mediaType) {
        RestTemplate restTemplate = new RestTemplate();
        HttpHeaders requestHeaders = new HttpHeaders();
        requestHeaders.setContentType(mediaType);
        // Media types are compared by reference, so only the APPLICATION_JSON and
        // APPLICATION_JSON_UTF8 constants take the JSON path; any other type sends no body and
        // moves the params into the query string.
        HttpEntity<JSONObject> requestEntity = mediaType != MediaType.APPLICATION_JSON && mediaType != MediaType.APPLICATION_JSON_UTF8 ? new HttpEntity<>(null, requestHeaders) : new HttpEntity<>(params, requestHeaders);
        restTemplate.setErrorHandler(new DefaultResponseErrorHandler());
        return mediaType != MediaType.APPLICATION_JSON && mediaType != MediaType.APPLICATION_JSON_UTF8 ? restTemplate.postForObject(expandURL(url,params.keySet()), requestEntity, String.class, params) : restTemplate.postForObject(url, requestEntity, String.class);
    }

    /**
     * post方法
     * @param url    url
     * @param params 参数
     * @param mediaType    媒体类型
     * @param clz    响应类型
     * @return 响应报文
     */
    public static <T> T post(String url, JSONObject params, MediaType mediaType, Class<T> clz) {
        RestTemplate restTemplate = new RestTemplate();
        // FormHttpMessageConverter is appended to the end of the converter list used for the
        // MultiValueMap form body.
        restTemplate.getMessageConverters().add(new FormHttpMessageConverter());
        HttpHeaders requestHeaders = new HttpHeaders();
        requestHeaders.setContentType(mediaType);
        // There are three cases: the JSON constants send params as the body,
        // APPLICATION_FORM_URLENCODED sends them as form fields with the URL left unchanged, and
        // any other type sends no body and puts the params in the query string.
        HttpEntity<?> requestEntity = mediaType != MediaType.APPLICATION_JSON && mediaType != MediaType.APPLICATION_JSON_UTF8 ? (mediaType == MediaType.APPLICATION_FORM_URLENCODED ? new HttpEntity<>(createMultiValueMap(params), requestHeaders) : new HttpEntity<>(null, requestHeaders)) : new HttpEntity<>(params, requestHeaders);
        restTemplate.setErrorHandler(new DefaultResponseErrorHandler());
        return mediaType != MediaType.APPLICATION_JSON && mediaType != MediaType.APPLICATION_JSON_UTF8 ?
                restTemplate.postForObject(mediaType == MediaType.APPLICATION_FORM_URLENCODED ? url : expandURL(url, params.keySet()), requestEntity, clz, params)
                :
                restTemplate.postForObject(url, requestEntity, clz);
    }

    /**
     * List values become repeated keys: {"ids":[1,2],"n":"x"} yields ids=1, ids=2 and n=x, each
     * value converted to text.
     */
    private static MultiValueMap<String, String> createMultiValueMap(JSONObject params) {
        MultiValueMap<String, String> map = new LinkedMultiValueMap<>();
        Iterator<String> paramIterator = params.keySet().iterator();
        while (paramIterator.hasNext()) {
            String key = paramIterator.next();
            if (params.get(key) instanceof List) {
                Iterator<?> iterator = ((List<?>) params.get(key)).iterator();
                while (iterator.hasNext()) {
                    String value = TypeUtils.castToString(iterator.next());
                    map.add(key, value);
                }
            } else {
                map.add(key, params.getString(key));
            }
        }
        return map;
    }

    private static String expandURL(String url, Set<?> keys) {
        // Matches a key with an optional equals sign and value, so find succeeds whenever the
        // query holds any character other than & and =.
        final Pattern QUERY_PARAM_PATTERN = Pattern.compile("([^&=]+)(=?)([^&]+)?");
        // only the query part decides whether parameters already exist
        int queryStart = url.indexOf('?');
        Matcher mc = QUERY_PARAM_PATTERN.matcher(queryStart >= 0 ? url.substring(queryStart + 1) : "");
        StringBuilder sb = new StringBuilder(url);
        if (mc.find()) {
            sb.append("&");
        } else if (queryStart < 0) {
            sb.append("?");
        }

        for (Object key : keys) {
            sb.append(key).append("=").append("{").append(key).append("}").append("&");
        }
        // Drops the trailing &; with no keys, it drops the ? or & just added instead.
        return sb.deleteCharAt(sb.length() - 1).toString();
    }

}
