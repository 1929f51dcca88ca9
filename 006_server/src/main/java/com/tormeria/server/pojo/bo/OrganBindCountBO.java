/*
 * Immutable pair of an organ code and its bind count. The forced private no-arg constructor leaves
 * both fields null.
 */
package com.tormeria.server.pojo.bo;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.NoArgsConstructor;
import lombok.Value;

@Value
@AllArgsConstructor
@NoArgsConstructor(access = AccessLevel.PRIVATE, force = true)
public class OrganBindCountBO {
    private String organCode;
    private Long bindCount;
}
