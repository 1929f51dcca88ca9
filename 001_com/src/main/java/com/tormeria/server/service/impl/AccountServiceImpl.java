/*
 * Manages account records through AccountDao and mirrors changes to two external platforms over
 * HTTP. Batch insert decides for each account whether to push it to the patient or the
 * prescription platform. It then fills in a default password when none is given and merges with
 * any stored record of the same account id, saving the whole batch at once. Password reset
 * generates a short random password, stores its mixed form and sends the plain one by SMS through
 * PushUtils; removal deletes locally, then posts the id to the prescription platform's delete URL.
 * Failures of these outbound HTTP posts are logged or printed and never rethrown.
 */
package com.tormeria.server.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tormeria.common.pojo.AccountEntity;
import com.tormeria.common.pojo.AccountEntityVo;
import com.tormeria.common.pojo.AccountInfoBO;
import com.tormeria.common.pojo.AccountInfoEntity;
import com.tormeria.common.vo.AccountBatchDeleteReqVO;
import com.tormeria.common.vo.ResetPassWordReqVo;
import com.tormeria.common.vo.SetPassswordVo;
import com.tormeria.framework.utils.HttpKit;
import com.tormeria.framework.utils.UUIDUtils;
import com.tormeria.server.conmon.ProjProperties;
import com.tormeria.server.dao.AccountDao;
import com.tormeria.server.service.AccountService;
import com.tormeria.server.util.HttpUtils;
import com.tormeria.server.util.PasswordAndSalt;
import com.tormeria.server.util.PasswordUtil;
import com.tormeria.server.util.PushUtils;
import com.tormeria.server.vo.SmsSendAuthCodeReqVO;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AccountServiceImpl implements AccountService {
    private static final Logger log = LoggerFactory.getLogger(AccountServiceImpl.class);
    @Autowired
    AccountDao accountDao;

    /**
     * Sends the SMS that carries a reset password.
     */
    @Autowired
    private PushUtils pushUtils;

    /**
     * Supplies the patient, prescription and prescription-delete URLs.
     */
    @Autowired
    ProjProperties projProperties;

    private ExecutorService executor = new ThreadPoolExecutor(5, 200,
            60L, TimeUnit.SECONDS,
            new ArrayBlockingQueue<Runnable>(10), Executors.defaultThreadFactory(), new ThreadPoolExecutor.AbortPolicy());

    @Override
    public AccountEntity getByPhone(String mobilePhone, Integer userType, String appCode) {
        return accountDao.findAccountEntityByMobilePhoneAndUserTypeAndAppCode(mobilePhone, userType, appCode);
    }

    /**
     * Tries the value as a login name first and only then as a mobile phone, so a login-name match
     * wins when both exist; returns null when neither matches.
     */
    @Override
    public AccountEntity getByLoginNameOrPhone(String userName, Integer userType, String appCode) {
        AccountEntity accountEntity = accountDao.findAccountEntityByLoginNameAndUserTypeAndAppCode(userName, userType, appCode);
        if (null == accountEntity) {
            accountEntity = accountDao.findAccountEntityByMobilePhoneAndUserTypeAndAppCode(userName, userType, appCode);
        }
        return accountEntity;
    }

    @Override
    public void insert(List<AccountEntityVo> accountEntities) {

        List<AccountEntity> accountEntityList = new ArrayList<>();
        for (AccountEntityVo accountEntity : accountEntities) {

            // Precedence groups this as (PEC_PRES and type 3) or type 1, so every type 1 account
            // is pushed to the patient URL whatever its app code; app code and user type must be
            // non-null, or this check throws.
            if (accountEntity.getAppCode().equals("PEC_PRES")&&accountEntity.getUserType().equals(3) || accountEntity.getUserType().equals(1)) {
                // Rewriting the app code before the next check keeps an account handled here out
                // of the prescription branch: PEC_PAT with type 1 becomes PEC, so the PEC_PAT test
                // below fails, and PEC is also the app code that gets saved.
                accountEntity.setAppCode("PEC");
                AccountInfoBO accountInfoBO = new AccountInfoBO();
                accountInfoBO.setAccountInfoId(accountEntity.getAccountId());
                accountInfoBO.setAccountNo(accountEntity.getMobilePhone());
                accountInfoBO.setAccountPw(accountEntity.getPassword());
                accountInfoBO.setPwSalt(accountEntity.getSalt());
                accountInfoBO.setLoginName(accountEntity.getLoginName());
                accountInfoBO.setTelephone(accountEntity.getMobilePhone());
                accountInfoBO.setPwInitStatus(2);
                accountInfoBO.setStatus(1);
                String url = projProperties.getPatientUrl();
                try {
                    // A failed push is only logged; the account is still saved with the rest of
                    // the batch.
                    HttpKit.jsonPost(url, JSON.toJSONString(accountInfoBO));
                }catch (Exception e){
                    log.error("同步账号到惠尔康失败：{}",accountEntity.getAccountId());
                    e.printStackTrace();
                }

            }
//同步到处方平台
            if (accountEntity.getAppCode().equals("PEC_PAT")&&accountEntity.getUserType().equals(3)) {
                accountEntity.setAppCode("PEC");
                String url = projProperties.getPresUrl();
                AccountInfoEntity accountInfoEntity = new AccountInfoEntity();
                accountInfoEntity.setId(accountEntity.getAccountId());
                accountInfoEntity.setAccountNo(accountEntity.getMobilePhone());
                accountInfoEntity.setAccountPw(accountEntity.getPassword());
                accountInfoEntity.setLoginName(accountEntity.getLoginName());
                accountInfoEntity.setTelephone(accountEntity.getMobilePhone());
                accountInfoEntity.setPwSalt(accountEntity.getSalt());
                // The store id list is sent as a JSON string in totalId.
                accountInfoEntity.setTotalId(JSONObject.toJSONString(accountEntity.getStoreIds()));
                accountInfoEntity.setStatus(1);
                try {
                    HttpKit.jsonPost(url, JSON.toJSONString(accountInfoEntity));
                }catch (Exception e){
                    log.error("同步账号到惠处方流转平台失败：{}",accountEntity.getAccountId());
                    e.printStackTrace();
                }

            }

            // Both pushes above run before this step, so an account given without password and
            // salt is pushed with those fields blank, not with the default set here.
            boolean noPassword = StringUtils.isBlank(accountEntity.getPassword()) && StringUtils.isBlank(accountEntity.getSalt());
            if (noPassword) {
                // The default is the first five characters of the account id, e.g. "8f3a2c91"
                // gives "8f3a2", mixed by PasswordUtil.mix into a password and salt; an id shorter
                // than five characters is used whole.
                String passWord = StringUtils.left(accountEntity.getAccountId(), 5);
                PasswordAndSalt passwordAndSalt = PasswordUtil.mix(passWord);
                accountEntity.setSalt(passwordAndSalt.getSalt());
                accountEntity.setPassword(passwordAndSalt.getMixedPassword());

            }
            AccountEntity existingAccount = accountDao.findAccountEntityByAccountId(accountEntity.getAccountId());
            if (null != existingAccount) {
                log.info("执行修改操作------>");
                // Copying the stored _id makes saveAll update that record rather than insert a
                // second one for the same account id.
                accountEntity.set_id(existingAccount.get_id());
                // An existing account sent without credentials keeps its stored password and salt,
                // discarding the default computed above.
                if (noPassword) {
                    accountEntity.setPassword(existingAccount.getPassword());
                    accountEntity.setSalt(existingAccount.getSalt());
                }
            }
            AccountEntity accountCopy = new AccountEntity();
            // BeanUtils copies matching properties from the VO into a plain AccountEntity, the
            // type that saveAll takes.
            BeanUtils.copyProperties(accountEntity, accountCopy);
            accountEntityList.add(accountCopy);
        }
        // A single saveAll runs after the loop, so an exception on any element leaves the whole
        // batch unsaved, even though pushes for earlier elements were already sent.
        accountDao.saveAll(accountEntityList);
    }

    @Override
    public void resetPassword(ResetPassWordReqVo resetPassWordReqVo) {
        AccountEntity accountEntity = accountDao.findAccountEntityByAccountId(resetPassWordReqVo.getAccountId());
        String uuid = UUIDUtils.getUUID();
        // The new password is the first five characters of a fresh UUID string; only its mixed
        // form and salt are stored, and the plain value goes out by SMS.
        String password = uuid.substring(0, 5);
        PasswordAndSalt passwordAndSalt = PasswordUtil.mix(password);
        // Reset sets status 0, and setPassword sets it back to 1.
        accountEntity.setStatus(0);
        accountEntity.setPassword(passwordAndSalt.getMixedPassword());
        accountEntity.setSalt(passwordAndSalt.getSalt());
        accountDao.save(accountEntity);
        SmsSendAuthCodeReqVO smsSendAuthCodeReqVO = new SmsSendAuthCodeReqVO();
        // The SMS uses the account's own app code, except that cloud is sent as BYH.
        smsSendAuthCodeReqVO.setAppCode("cloud".equals(accountEntity.getAppCode()) ? "BYH" : accountEntity.getAppCode());
        smsSendAuthCodeReqVO.setPhone(accountEntity.getMobilePhone());
        // User type goes through its string form into a short, so a value outside -32768..32767
        // throws NumberFormatException after the new password is already saved but before any SMS
        // is sent.
        smsSendAuthCodeReqVO.setUserType(Short.parseShort(accountEntity.getUserType().toString()));
        Map param = new HashMap<>(16);
        param.put("password", password);
        smsSendAuthCodeReqVO.setParam(param);
        pushUtils.getSms(smsSendAuthCodeReqVO);
    }

    @Override
    public void setPassword(SetPassswordVo setPassswordVo) {
        AccountEntity accountEntity = accountDao.findAccountEntityByAccountId(setPassswordVo.getAccountId());
        accountEntity.setStatus(1);
        // Stores the password field exactly as received, without PasswordUtil.mix, and leaves the
        // salt unchanged.
        accountEntity.setPassword(setPassswordVo.getPassword());
        accountDao.save(accountEntity);
    }

    @Override
    public void remove(String accountId,String token) {
        AccountEntity accountEntity = accountDao.findAccountEntityByAccountId(accountId);
//        同步处方平台
        String url = projProperties.getPresdeleteUrl();
        // The local record is deleted before the remote call, so it stays deleted even when the
        // prescription platform call fails.
        accountDao.delete(accountEntity);
        Map headers =new HashMap<>();
        // The caller's token is forwarded as the token header of the delete request.
        headers.put("token",token);

        AccountBatchDeleteReqVO batchDeleteReqVO = new AccountBatchDeleteReqVO();
        List<String> accountIds =new ArrayList<>();
        // The remote endpoint takes a list of ids, so the single id is wrapped in one.
        accountIds.add(accountId);
        batchDeleteReqVO.setAccountIds(accountIds);
        try {
            // All three checked failures are printed and swallowed, so remove returns normally
            // either way.
            HttpUtils.post(url, headers, JSON.toJSONString(batchDeleteReqVO));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }


    }

    @Override
    public AccountEntity findByAccountId(String accountId) {
        return accountDao.findAccountEntityByAccountId(accountId);
    }


}
