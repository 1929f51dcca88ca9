/*
 * Shiro credentials matcher whose match check accepts every token and info pair, so the outcome
 * rests on the checks and exceptions inside the realms' own authentication methods.
 */
package com.tormeria.server.shiro;

import org.apache.shiro.authc.AuthenticationInfo;
import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.authc.credential.SimpleCredentialsMatcher;

public class CredentialsMatcher extends SimpleCredentialsMatcher {

    @Override
    public boolean doCredentialsMatch(AuthenticationToken token, AuthenticationInfo info) {
        return true;
    }
}
