package com.tormeria.common.pojo.vo.addressInfo;

import java.util.List;
import lombok.Data;

/**
 * The districts whose names start with one letter.
 */
@Data
public class DistrictInfo {

    private String letter;

    /**
     * These are the City entries of this letter, each with its own pinyin and location.
     */
    private List<City> data;
}
