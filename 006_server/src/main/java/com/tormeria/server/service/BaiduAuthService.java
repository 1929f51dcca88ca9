package com.tormeria.server.service;

import com.tormeria.common.pojo.login.UcWxAuthRespVo;
import com.tormeria.common.pojo.login.WxBindingReqVo;
import com.tormeria.common.pojo.vo.BaiduEmpowerResVo;
import com.tormeria.common.pojo.vo.GetBdEmpowerReqVo;
import com.tormeria.common.pojo.vo.GetWxOpenidReqVO;
import com.tormeria.common.pojo.vo.GetWxOpenidRespVO;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.server.pojo.bo.BaiduLoginDTO;

/**
 * Baidu authorization: phone number, binding, openid, access token and empowerment.
 */
public interface BaiduAuthService {

    /**
     * Needs the encrypted data, its iv, the login code, appCode and unionId together, and returns a
     * BaiduLoginDTO.
     */
    BaseResponse<BaiduLoginDTO> getPhoneNumber(String encrypdata, String ivdata, String code, String appCode, String unionId);

    /**
     * 百度 绑定
     * @param reqVo
     * @return
     */
    BaseResponse<UcWxAuthRespVo> bdBinding(WxBindingReqVo reqVo);

    /**
     * Reuses the WeChat openid request and response types for Baidu.
     */
    BaseResponse<GetWxOpenidRespVO> getBdOpenid(GetWxOpenidReqVO reqVO);

    /**
     * Fetches an access token for the given app code.
     */
    BaseResponse<String> getbdAccessToken(String appCode);

    /**
     * The explicit public modifier is redundant, because interface methods are implicitly public.
     */
    public BaseResponse<Boolean> getBdEmpower(GetBdEmpowerReqVo vo);

    public BaseResponse<BaiduEmpowerResVo> getEmpowerTime(String userId);
}
