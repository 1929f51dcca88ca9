package com.tormeria.common.pojo.vo.card;

import java.util.List;
import javax.validation.constraints.NotNull;
import lombok.Data;

/**
 * Manage-side card list: searchParam matches the patient name or the card number; times are yyyy-MM-dd HH:mm:ss.
 */
@Data
public class CardListQueryReqVO {

    @NotNull
    private Integer pageNum;

    @NotNull
    private Integer pageSize;

    private String appCode;

    private String organCode;

    /**
     * Times are plain Strings, so nothing here checks the yyyy-MM-dd HH:mm:ss format.
     */
    private String startTime;

    private String endTime;

    private String searchParam;

    /**
     * This list sits beside the single organCode, and both are optional.
     */
    private List<String> organIds;
}
