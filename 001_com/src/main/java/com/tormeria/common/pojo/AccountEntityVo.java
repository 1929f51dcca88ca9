package com.tormeria.common.pojo;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * An account as the back office syncs it.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class AccountEntityVo extends AccountEntity {

    /**
     * The only field added to AccountEntity. Equals and hashCode also compare the inherited
     * fields.
     */
    private List<String> storeIds;
}
