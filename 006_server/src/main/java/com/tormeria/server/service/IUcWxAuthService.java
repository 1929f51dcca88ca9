/*
 * Declares WeChat authorization operations: looking up an auth record, getting a phone number from
 * encrypted data, an iv and a session id, and binding and unbinding. It also covers saving a
 * user-to-openId link, getting an openId, building applet links and a general WeChat API entry.
 * Binding and unbinding both answer with UcWxAuthRespVo, the same type the lookup returns.
 * saveWxAuth alone returns a bare int rather than a BaseResponse.
 */
package com.tormeria.server.service;

import com.tormeria.common.pojo.login.UcWxAuthReqVo;
import com.tormeria.common.pojo.login.UcWxAuthRespVo;
import com.tormeria.common.pojo.login.WechatRespVO;
import com.tormeria.common.pojo.login.WxBindingReqVo;
import com.tormeria.common.pojo.vo.GetWxOpenidReqVO;
import com.tormeria.common.pojo.vo.GetWxOpenidRespVO;
import com.tormeria.common.pojo.vo.OperateWxInfoSomeReqVo;
import com.tormeria.common.pojo.vo.OperateWxInfoSomeRespVo;
import com.tormeria.common.pojo.vo.WxApiEntryReqVO;
import com.tormeria.common.pojo.vo.WxAppletReqVO;
import com.tormeria.common.pojo.wxauth.WxUnbindingReqVo;
import com.tormeria.framework.response.BaseResponse;

public interface IUcWxAuthService {

    /**
    * 根据条件查询微信授权信息
    */
    BaseResponse<UcWxAuthRespVo> getWxAuthByCondition(UcWxAuthReqVo ucWxAuthReqVo);
    /**
    * 获取微信手机号
    */
    BaseResponse<String> getPhoneNumber(String encrypdata, String ivdata, String sessionId);
    /**
    * 微信模板消息和发卡消息相关
    */
    BaseResponse<OperateWxInfoSomeRespVo> operateWxInfoSome(OperateWxInfoSomeReqVo operateWxInfoSomeReqVo);

    /**
     * 微信 绑定
     * @param wxBindingReqVo
     * @return
     */
    BaseResponse<UcWxAuthRespVo> wxBinding(WxBindingReqVo wxBindingReqVo);
    /**
     * 微信 解绑定
     * @param wxUnbindingReqVo
     * @return
     */
    BaseResponse<UcWxAuthRespVo> wxUnbinding(WxUnbindingReqVo wxUnbindingReqVo);

    /**
    * @功能描述: 保存微信用户和系统用户信息到auth表中
    */
    int saveWxAuth(String userId, Short userType, String openId, String appCode);

    /**
     * Takes and returns the same openId request and response types that getBdOpenid in
     * BaiduAuthService uses.
     */
    BaseResponse<GetWxOpenidRespVO> getWxOpenid(GetWxOpenidReqVO getWxOpenidReqVO);

    /**
    * 小程序通过获取二维码和URL Scheme（应用跳小程序）
    */
    BaseResponse<WechatRespVO> getWxApplet(WxAppletReqVO wxAppletReqVO);
    /**
    * 微信api接口的一个入口
    */
    BaseResponse getWxApiEntry(WxApiEntryReqVO wxApiEntryReqVO);
}
