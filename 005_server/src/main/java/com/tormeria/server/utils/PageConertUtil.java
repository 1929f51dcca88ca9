/*
 * Builds an API page result from the paging request and the PageHelper Page returned by a query.
 */
package com.tormeria.server.utils;

import com.tormeria.framework.page.PageRequest;
import com.tormeria.framework.page.PageResult;
import com.github.pagehelper.Page;

public class PageConertUtil {

    /**
     * 将分页插件返回的分页参数，赋值到接口返回的实体对象中
     * @param param 分页查询请求参数
     * @param page 分页插件返回值
     * @param <T>  分页查询请求参数泛型
     * @param <E> 返回列表数据分页泛型
     */
    public static <T,E> PageResult<E> getPageResponse(PageRequest<T> param, Page page, Class<E> eClass){
        //将page对象转换成HxPage
        PageResult<E> hxPage = new PageResult<E>();
        // Only page number, size, sort direction, order field and total pages are copied; the row
        // list and the total row count are left unset.
        hxPage.setPageNum(param.getPageNum());
        hxPage.setPageSize(param.getPageSize());
        hxPage.setAsc(param.isAsc());
        hxPage.setOrderBy(param.getOrderBy());
        // The page count comes from the plugin's Page, not from the request.
        hxPage.setTotalPages(page.getPages());

        return hxPage;
    }

}
