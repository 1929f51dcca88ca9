package com.tormeria.common.pojo.vo.addressInfo;

import lombok.Data;

/**
 * A place (POI) found by the map service.
 */
@Data
public class SearchLocaltionResVo {

    private String id;

    private String name;

    private String address;

    /**
     * This is one String here, unlike the two-field Location that City uses.
     */
    private String location;

    private String pname;

    private String cityname;

    private String adname;
}
