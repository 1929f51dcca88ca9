/*
 * Implements WeChatService with an autowired WeChat config DAO; getWeChatOpenId returns null for
 * every code and reads nothing from the DAO.
 */
package com.tormeria.server.service.impl;

import com.tormeria.server.dao.WeChatConfigDao;
import com.tormeria.server.service.WeChatService;

import org.springframework.beans.factory.annotation.Autowired;

public class WeChatServiceImpl implements WeChatService{

    @Autowired
    private WeChatConfigDao weChatConfigDao;

    @Override
    public String getWeChatOpenId(String code) {
        return null;
    }
}
