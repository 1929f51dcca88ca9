/*
 * Manages card-binding records between users, patients and institutions. save writes single rows,
 * and the finders look bindings up by card id, card number, user, patient or institution codes,
 * optionally filtered by a CardEnums.CardBindStatus value. findByStatus and findPatientInfo return
 * PageHelper Page objects, so their page size and number come from a PageHelper.startPage call
 * made on the same thread just before the query. findByStatus and findByStatusPatientNum take the
 * same filter set, with the card type code bound under the name cardTypeode. As a result, one set
 * of values can drive both the paged list and the patient counts.
 */
package com.tormeria.server.repository;

import com.tormeria.common.pojo.vo.card.CardListRespVO;
import com.tormeria.common.pojo.vo.card.UserCardListRespVO;
import com.tormeria.common.pojo.vo.card.UserPatientListRespVO;
import com.tormeria.server.enums.CardEnums;
import com.tormeria.server.pojo.bo.OrganBindCountBO;
import com.tormeria.server.pojo.entity.UcUserCardBindEntity;
import com.tormeria.server.pojo.vo.UcUserCardBindVO;
import com.github.pagehelper.Page;

import java.util.List;
import java.util.Optional;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * @Description mapper
 */
@Mapper
public interface UcUserCardBindMapper {

    /**
     * 获取指定的绑卡
     *
     * @param userId
     * @param cardId
     * @return
     */
    UcUserCardBindEntity findOneByUserIdAndCardId(@Param("userId") String userId, @Param("cardId") String cardId);


    /**
     * @description 根据绑定状态(0解绑 1绑卡)查询绑定记录
     * @param bindStatus
     * @param cardId
     * @param userId
     * @return
     */
    UcUserCardBindEntity findByBindStatusAndCardId(@Param("bindStatus") CardEnums.CardBindStatus bindStatus,@Param("cardId") String cardId,
        @Param("userId") String userId);

    /**
     * 查找 重复的卡号。 解决绑卡多次回调问题， 使cardNo、userId 绑定状态唯一
     * @param cardNo
     * @param userId
     * @return
     */
    UcUserCardBindEntity findByBindStatusAndCardNo(@Param("cardNo") String cardNo, @Param("userId") String userId);
    /**
     * 通过卡id查询绑卡表
     * @param cardId
     * @return
     */
    Optional<UcUserCardBindEntity> findByCardId(String cardId);

    /**
     * @description 根据绑定状态(0解绑 1绑卡)查询绑定记录
     * @param bindStatus
     * @return
     */
    Page<CardListRespVO> findByStatus(@Param("bindStatus") CardEnums.CardBindStatus bindStatus,@Param("cardTypeode")String cardTypeCode,
                                      @Param("organCode")String organCode,
                                      @Param("startTime") String startTime,@Param("endTime") String endTime,
                                      @Param("searchParam")String searchParam,@Param("appCode") String appCode,@Param("organIds") List<String> organIds);

    /**
     * 查询卡绑定的人数
     * @param bindStatus
     * @param cardTypeCode
     * @param organCode
     * @param startTime
     * @param endTime
     * @param searchParam
     * @param appCode
     * @param organIds
     * @return
     */
    List<CardListRespVO> findByStatusPatientNum(@Param("bindStatus") CardEnums.CardBindStatus bindStatus,@Param("cardTypeode")String cardTypeCode,
                                      @Param("organCode")String organCode,
                                      @Param("startTime") String startTime,@Param("endTime") String endTime,
                                      @Param("searchParam")String searchParam,@Param("appCode") String appCode,@Param("organIds") List<String> organIds);

    /**
     * 根据卡号查询绑卡记录
     * @param cardNo
     * @param organCode
     * @return
     */
    List<UcUserCardBindEntity> findListByCardNoAndOrganCode(@Param("cardNo") String cardNo,@Param("organCode") String organCode);

    /**
     * 根据就诊人id、机构编码获取状态为绑卡的就诊卡绑卡信息
     * @param patientId
     * @param organCode
     * @return
     */
    List<UcUserCardBindEntity>  findListByUserIdAndOrganCode(@Param("userId")String patientId, @Param("organCode")String organCode);

    /**
     * 根据用户id和机构编码集合查询绑卡列表
     * @param userId
     * @param organCodes
     * @param patientId
     * @param bindStatus
     * @return
     */
    List<UserCardListRespVO> findByUserIdAndOrganCodeAndBindStatus(@Param("userId")String userId, @Param("organCodes")List<String> organCodes,@Param("patientId")String patientId,@Param("bindStatus")CardEnums.CardBindStatus bindStatus,@Param("patientName")String patientName);

    /**
     * 根据用户id和机构编码集合(以1-n关系进行过滤)查询就诊人卡列表
     * @param userId
     * @param organCodes
     * @return
     */
    List<UserPatientListRespVO> findByUserIdAndOrganCode(@Param("userId")String userId, @Param("organCodes")List<String> organCodes,@Param("bindStatus")CardEnums.CardBindStatus bindStatus);

    List<OrganBindCountBO> getCardCount(List<String> organCodes, String appCode, CardEnums.CardBindStatus cardBindStatus);

    /**
     * 保存或者更新绑卡信息
     * @param userBind
     * @return
     */
    default int save(UcUserCardBindEntity userBind){
        // This routes on the id: null goes to insertSelectiveDB and any other value to
        // updateByPrimaryKeySelectiveDB. A null userBind throws NullPointerException at getId.
        if (userBind.getId()==null){
            return this.insertSelectiveDB(userBind);
        }else {
            return this.updateByPrimaryKeySelectiveDB(userBind);
        }
    }

    int insertSelectiveDB(UcUserCardBindEntity ts);

    int updateByPrimaryKeySelectiveDB(UcUserCardBindEntity ts);

    /**
     * The bind status argument lets one statement serve both bound and unbound lookups for a user;
     * the result is an empty list when nothing matches.
     */
    List<UcUserCardBindEntity> findByUserId(@Param("userId")String userId,@Param("bindStatus")CardEnums.CardBindStatus bindStatus);

    /**
     * Same pattern as findByUserId, but the search is by card number, so several users holding the
     * same card can all be returned.
     */
    List<UcUserCardBindEntity> findByCardNo(@Param("cardNo")String cardNo,@Param("bindStatus")CardEnums.CardBindStatus bindStatus);

    /**
     * 通过就诊人ID查询相关用户
     * @param patientId 就诊人ID
     * @return 用户ID
     */
    List<String> getUserList(@Param("patientId")String patientId);

    /**
     * Takes the user and card ids together with the relation, face-recognition flag and the
     * guardian's name, phone and credential number. It returns the affected-row count, so 0 means
     * nothing was updated.
     */
    int updateByUserIdAndCardId(@Param("userId")String userId, @Param("cardId")String cardId,
                                @Param("relation")String relation, @Param("faceRecognition")String faceRecognition,
                                @Param("guardianName")String guardianName, @Param("guardianTel")String guardianTel,
                                @Param("guardianCredNo")String guardianCredNo);

    /**
     * Shares its key with findByCardId but returns null instead of an empty Optional when no
     * binding exists.
     */
    UcUserCardBindEntity selectBindByCardId(String cardId);

    /**
     * Returns one value object per matching account for the given card number and bind status; the
     * list is empty when none match.
     */
    List<UcUserCardBindVO> findAccountByCardNo(@Param("cardNo") String cardNo,
                                               @Param("bindStatus") CardEnums.CardBindStatus bindStatus);

    /**
     * 按机构、患者姓名或卡号搜索绑定的就诊卡（分页）
     */
    Page<CardListRespVO> findPatientInfo(@Param("bindStatus") CardEnums.CardBindStatus bindStatus, @Param("organCode") String organCode,
                                         @Param("searchParam") String searchParam, @Param("appCode") String appCode);
}
