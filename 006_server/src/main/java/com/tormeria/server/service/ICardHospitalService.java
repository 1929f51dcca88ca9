/*
 * Declares reading an organ's configuration by organCode and deleting it by the same code.
 */
package com.tormeria.server.service;

import com.tormeria.card.common.vo.OrganConfigRespVO;
import com.tormeria.framework.response.BaseResponse;

public interface ICardHospitalService {
  /**
   * Returns the configuration object bare, with no BaseResponse wrapper, unlike the delete call.
   */
  OrganConfigRespVO getOrganConfig(String organCode);

  BaseResponse<String> delOrganConfig(String organCode);
}
