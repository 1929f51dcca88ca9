/*
 * Latitude and longitude are kept as strings, not numbers.
 */
package com.tormeria.common.pojo.vo.addressInfo;

import lombok.Data;

@Data
public class Location {

    private String latitude;

    private String longitude;
}
