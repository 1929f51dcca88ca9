/*
 * Supplies the codingapi transaction client with the transaction manager address, read from the
 * tm.manager.url property in local configuration.
 */
package com.tormeria.server.config;

import com.codingapi.tx.config.service.TxManagerTxUrlService;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * 从本地配置读取TM地址
 */
@Service
public class TxManagerTxUrlServiceImpl  implements TxManagerTxUrlService {
    /**
     * Injected by Spring at startup; a missing property fails context creation.
     */
    @Value("${tm.manager.url}")
    private String url;

    @Override
    public String getTxUrl() {
        System.out.println("load tm.manager.url ");
        return url;
    }
}
