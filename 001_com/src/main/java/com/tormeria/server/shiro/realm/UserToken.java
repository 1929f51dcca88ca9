/*
 * Shiro token carrying the login type and the whole login request, so realms can select tokens by
 * type and read any request field; Lombok generates its accessors and a private no-arg
 * constructor.
 */
package com.tormeria.server.shiro.realm;

import com.tormeria.server.conmon.enums.LoginType;
import com.tormeria.server.vo.LoginRequestVo;

import lombok.AccessLevel;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.apache.shiro.authc.DisabledAccountException;
import org.apache.shiro.authc.UsernamePasswordToken;

@Data
@NoArgsConstructor(access = AccessLevel.PRIVATE)
public class UserToken extends UsernamePasswordToken {
    /**
     * 登录类型
     */
    private LoginType loginType;

    /**
     * 登录信息
     */
    private LoginRequestVo loginRequestVo;

    /**
     * 账户id
     */
    private String accountId;

    /**
     * username and password go to the parent, but getPrincipal and getCredentials read from
     * loginRequestVo instead; accountId is left unset here.
     */
    public UserToken(final LoginType loginType, final LoginRequestVo loginRequestVo, final String username, final String password) {
        super(username, password);
        this.loginType = loginType;
        this.loginRequestVo = loginRequestVo;
    }

    @Override
    public Object getPrincipal() {
        // A null account number throws DisabledAccountException instead of returning null.
        if (null != loginRequestVo.getAccountNo()) {
            return loginRequestVo.getAccountNo();
        }
        throw new DisabledAccountException();
    }
    @Override
    public Object getCredentials() {

        if (null != loginRequestVo.getPassword()) {
            return loginRequestVo.getPassword();
        }
        throw new DisabledAccountException();
    }


}
