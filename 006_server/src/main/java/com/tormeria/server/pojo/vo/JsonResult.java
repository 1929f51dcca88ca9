package com.tormeria.server.pojo.vo;

import com.tormeria.common.pojo.vo.addressInfo.SearchLocaltionResVo;
import java.util.List;
import lombok.Data;

/**
 * Answer of the map service's place search.
 */
@Data
public class JsonResult {

    private String status;

    /**
     * Each entry maps by field name onto SearchLocaltionResVo.
     */
    private List<SearchLocaltionResVo> pois;
}
