package com.tormeria.server.pojo.vo;

import lombok.Data;

@Data
public class UcUserCardBindVO {
}
