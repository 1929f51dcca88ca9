package com.tormeria.server.pojo.entity;

import lombok.Data;

/**
 * Table uc_user_card_bind.
 */
@Data
public class UcUserCardBindEntity {

    private Long id;
}
