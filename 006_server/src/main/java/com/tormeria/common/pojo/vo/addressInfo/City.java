package com.tormeria.common.pojo.vo.addressInfo;

import lombok.Data;

/**
 * A district of the map service's district list, with its pinyin and first letter.
 */
@Data
public class City {

    private String id;

    private String fullName;

    private String cityName;

    private String pinyin;

    private String firstLetter;

    /**
     * Coordinates are Strings inside Location, not numbers.
     */
    private Location location;
}
