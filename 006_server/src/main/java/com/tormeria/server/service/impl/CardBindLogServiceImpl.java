/*
 * Builds the bind and unbind history for one card: it loads the log rows for the card id, turns
 * each into a response object with a readable description, and returns them newest first. The
 * mapper and logger are inherited from BaseService, and an empty result is reported as a
 * DATA_NOT_EXIST error, not as an empty list.
 */
package com.tormeria.server.service.impl;

import com.tormeria.common.pojo.vo.card.CardBindLogReqVO;
import com.tormeria.common.pojo.vo.card.CardBindLogRespVO;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.framework.response.IError;
import com.tormeria.server.enums.CardEnums;
import com.tormeria.server.pojo.entity.UcCardBindLogEntity;
import com.tormeria.server.service.BaseService;
import com.tormeria.server.service.ICardBindLogService;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class CardBindLogServiceImpl extends BaseService implements ICardBindLogService {

    @Override
    public BaseResponse<List<CardBindLogRespVO>> getCardBindLog(CardBindLogReqVO cardBindLogReqVo) {
        List<CardBindLogRespVO> bindLogResplist = new ArrayList<>();
        List<UcCardBindLogEntity> bindLogList = cardBindLogMapper.findByCardId(cardBindLogReqVo.getCardId());

        // Both null and an empty list land here, so callers never get a success response with no
        // entries.
        if (CollectionUtils.isEmpty(bindLogList)) {
            log.warn("未查询到绑卡日志！cardId = {}", cardBindLogReqVo.getCardId());
            return BaseResponse.error(IError.DATA_NOT_EXIST, "未查询到绑卡日志！");
        }
        for (UcCardBindLogEntity ucCardBindLogEntity : bindLogList) {

            CardBindLogRespVO cardBindLogRespVo = new CardBindLogRespVO();
            cardBindLogRespVo.setAccountId(ucCardBindLogEntity.getAccountId());
            cardBindLogRespVo.setCardId(ucCardBindLogEntity.getCardId());
            cardBindLogRespVo.setCreateTime(ucCardBindLogEntity.getCreateTime());
            // The numeric type comes from the enum's declaration position, not from any code
            // field: an enum whose ordinal is 2 becomes "2" and then the short 2. Reordering the
            // enum constants changes these values.
            cardBindLogRespVo.setOperateType(Short.valueOf(ucCardBindLogEntity.getOperateType().ordinal() + ""));
            cardBindLogRespVo.setOperateUser(Short.valueOf(ucCardBindLogEntity.getOperateUser().ordinal() + ""));

            // createTime must be non-null for every row, both here and in the sort below.
            String operateTime = ucCardBindLogEntity.getCreateTime().toString();
            String operateUser = CardEnums.CardOperiteUserType.getDesc(ucCardBindLogEntity.getOperateUser());
            String operateType = CardEnums.CardBindStatus.getDesc(ucCardBindLogEntity.getOperateType());
            String managerName = "";
            // The last two characters of the time's string form are cut off before the text is
            // joined. The result is the time, " 被", the operator description and the operation
            // description.
            String logDescription = operateTime.substring(0, operateTime.length() - 2) + " 被" + managerName + operateUser + operateType;
            cardBindLogRespVo.setLogDescription(logDescription);

            bindLogResplist.add(cardBindLogRespVo);
        }
        // The rows are sorted by createTime in reverse, so the latest operation comes first
        // whatever order the mapper returned.
        return BaseResponse.success(bindLogResplist.stream().sorted(Comparator.comparing(CardBindLogRespVO::getCreateTime).reversed()
        ).collect(Collectors.toList()));
    }
}
