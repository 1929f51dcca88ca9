/*
 * Reads object-storage settings from configuration properties and copies them into public static
 * fields once Spring has injected them, so code without a reference to this bean can read them as
 * plain constants. It also registers the servlet-standard multipart resolver that file uploads go
 * through.
 */
package com.tormeria.server.config;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.multipart.support.StandardServletMultipartResolver;

/**
 * 阿里云文件配置
 *
 */
@Configuration
public class OssConfig implements InitializingBean {

    @Value("${oss.endPoint}")
    private String endPoint;
    @Value("${oss.accessKeyId}")
    private String accessKeyId;
    @Value("${oss.accessKeySecret}")
    private String accessKeySecret;
    @Value("${oss.bucketName}")
    private String bucketName;
    @Value("${oss.accessUrl}")
    private String accessUrl;
    @Value("${oss.vedioBucketName}")
    private String vedioBucketName;
    @Value("${oss.accessUrls}")
    private String accessUrls;
    @Value("${oss.accessUrl_output}")
    private String accessUrlOutput;
    @Value("${oss.vediooutputBucketName}")
    private String vediooutputBucketName;


    /**
     * These statics stay null until afterPropertiesSet runs, so any read before the context has
     * created this bean sees null.
     */
    public static String END_POINT;
    public static String ACCESSKEY_ID;
    public static String ACCESSKEY_SECRET;
    public static String BUCKETNAME;
    public static String ACCESS_URL;
    public static String VEDIO_BUCKET_NAME;
    public static String ACCESS_URLS;
    public static String ACCESSURL_OUTPUT;
    public static String VEDIO_OUTPUT_BUCKET_NAME;

    @Override
    public void afterPropertiesSet() throws Exception {
        END_POINT = this.endPoint;
        ACCESSKEY_ID = this.accessKeyId;
        ACCESSKEY_SECRET = this.accessKeySecret;
        BUCKETNAME = this.bucketName;
        ACCESS_URL = this.accessUrl;
        VEDIO_BUCKET_NAME = this.vedioBucketName;
        ACCESS_URLS = this.accessUrls;

        ACCESSURL_OUTPUT = this.accessUrlOutput;
        VEDIO_OUTPUT_BUCKET_NAME = this.vediooutputBucketName;

    }


    /**
     * Despite the method name, this returns the resolver that relies on the servlet container's
     * own multipart parsing; the bean name multipartResolver is the one the DispatcherServlet
     * looks up.
     */
    @Bean("multipartResolver")
    public StandardServletMultipartResolver getCommonsMultipartResolver() {
        return new StandardServletMultipartResolver();
    }
}
