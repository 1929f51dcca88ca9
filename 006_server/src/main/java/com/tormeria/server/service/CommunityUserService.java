/*
 * Declares community user operations. Register and edit share one request type, listing returns a
 * paged result, and the rest act on a single user or an allocation request.
 */
package com.tormeria.server.service;

import com.tormeria.framework.page.PageResult;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.server.pojo.vo.CommunityAllocationVO;
import com.tormeria.server.pojo.vo.CommunityRegisterVO;
import com.tormeria.server.pojo.vo.UcCommunityUserReqVO;
import com.tormeria.server.pojo.vo.UcCommunityUserVO;
import com.tormeria.server.pojo.vo.UserCommunityVO;

public interface CommunityUserService {

    /**
     * Register yields an Integer in its response, whereas edit yields a String.
     */
    BaseResponse<Integer> register(CommunityRegisterVO reqVO);

    BaseResponse<String> edit(CommunityRegisterVO reqVO);

    BaseResponse<PageResult<UcCommunityUserVO>> listUser(UcCommunityUserReqVO reqVO);

    BaseResponse<UcCommunityUserVO> getUserDetail(String userId);

    BaseResponse<String> allocation(CommunityAllocationVO reqVO);

    BaseResponse<String> setMainCommunity(UserCommunityVO reqVO);
}
