/*
 * Wires Apache Shiro for stateless logins: the password, phone and WeChat realms each get their
 * own CredentialsMatcher, and one DefaultSecurityManager holds them in that order. Its
 * authenticator hands the token to the first realm whose supports() accepts it, so that realm's
 * result or exception goes straight to the caller instead of through Shiro's multi-realm strategy.
 * Session storage is switched off on the subject DAO, so no Shiro session is kept between
 * requests. The manager is also set as the static SecurityUtils one, so code calling
 * SecurityUtils.getSubject() uses it.
 */
package com.tormeria.server.shiro;

import com.tormeria.server.shiro.realm.UserPasswordRealm;
import com.tormeria.server.shiro.realm.UserPhoneRealm;
import com.tormeria.server.shiro.realm.WechatLoginRealm;
import org.apache.shiro.SecurityUtils;
import org.apache.shiro.authc.AuthenticationInfo;
import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.authc.pam.ModularRealmAuthenticator;
import org.apache.shiro.mgt.DefaultSecurityManager;
import org.apache.shiro.mgt.DefaultSessionStorageEvaluator;
import org.apache.shiro.mgt.DefaultSubjectDAO;
import org.apache.shiro.realm.Realm;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

import java.util.Arrays;

/**
 * Shiro without sessions: the realm whose login type the token carries checks the credentials itself.
 */
@Configuration
public class ShiroConfig {

    @Bean
    public UserPasswordRealm userPasswordRealm() {
        UserPasswordRealm realm = new UserPasswordRealm();
        realm.setCredentialsMatcher(new CredentialsMatcher());
        return realm;
    }

    @Bean
    public UserPhoneRealm userPhoneRealm() {
        UserPhoneRealm realm = new UserPhoneRealm();
        realm.setCredentialsMatcher(new CredentialsMatcher());
        return realm;
    }

    @Bean
    public WechatLoginRealm wechatLoginRealm() {
        WechatLoginRealm realm = new WechatLoginRealm();
        realm.setCredentialsMatcher(new CredentialsMatcher());
        return realm;
    }

    @Bean
    public DefaultSecurityManager securityManager(UserPasswordRealm userPasswordRealm, UserPhoneRealm userPhoneRealm,
                                                  WechatLoginRealm wechatLoginRealm) {
        DefaultSecurityManager securityManager = new DefaultSecurityManager();
        // one realm answers each token, so its own message reaches the caller
        securityManager.setAuthenticator(new ModularRealmAuthenticator() {
            @Override
            protected AuthenticationInfo doAuthenticate(AuthenticationToken token) {
                // Realms are tried in the order given to setRealms below; the first that supports
                // the token wins, even if a later one would also support it.
                for (Realm realm : getRealms()) {
                    if (realm.supports(token)) {
                        return doSingleRealmAuthentication(realm, token);
                    }
                }
                // No realm supports this token, so Shiro's default single- or multi-realm path
                // decides what to throw.
                return super.doAuthenticate(token);
            }
        });
        // This order is the order doAuthenticate tries; the cast chain that follows assumes the
        // default subject DAO and evaluator types that DefaultSecurityManager creates.
        securityManager.setRealms(Arrays.asList(userPasswordRealm, userPhoneRealm, wechatLoginRealm));
        ((DefaultSessionStorageEvaluator) ((DefaultSubjectDAO) securityManager.getSubjectDAO())
                .getSessionStorageEvaluator()).setSessionStorageEnabled(false);
        // Sets the process-wide manager, so static SecurityUtils calls work outside
        // Spring-injected code.
        SecurityUtils.setSecurityManager(securityManager);
        return securityManager;
    }
}
