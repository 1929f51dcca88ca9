package com.tormeria.common.pojo.query;

import lombok.Data;

/**
 * Parameter type of UcAccountMapper queries that no job in this service calls.
 */
@Data
public class UcAccountQuery {
}
