/*
 * Declares the address operations of the server: listing a user's addresses, creating, updating
 * and deleting one by id, and fetching details one at a time or in a batch. It also covers looking
 * up districts, cities and locations. Every method except searchLocation wraps its result in
 * BaseResponse, so callers read the status from that wrapper.
 */
package com.tormeria.server.service;

import com.tormeria.common.pojo.vo.addressInfo.City;
import com.tormeria.common.pojo.vo.addressInfo.CreateAddressInfoReqVo;
import com.tormeria.common.pojo.vo.addressInfo.DistrictInfo;
import com.tormeria.common.pojo.vo.addressInfo.GetAddressInfoDetailResVo;
import com.tormeria.common.pojo.vo.addressInfo.GetAddressInfoResVo;
import com.tormeria.common.pojo.vo.addressInfo.SearchLocalReqVo;
import com.tormeria.common.pojo.vo.addressInfo.SearchLocaltionResVo;
import com.tormeria.common.pojo.vo.addressInfo.UpdateAddressInfoReqVo;
import com.tormeria.framework.response.BaseResponse;

import java.util.List;

public interface AddressService {

    BaseResponse<List<GetAddressInfoResVo>> getAddressListByUserId(String userId);

    BaseResponse<String> addNewAddress(CreateAddressInfoReqVo createAddressInfoReqVo);

    BaseResponse<List<GetAddressInfoDetailResVo>> selectByAddressIds(List<Long> addressIds);

    BaseResponse<String> updateAddress(UpdateAddressInfoReqVo updateAddressInfoReqVo);

    BaseResponse<String> deleteAddress(Long addressId);

    BaseResponse<List<DistrictInfo>> getDistrictInfoList(String adcode);

    /**
     * Unlike the other methods here, this returns a plain list with no BaseResponse, so a caller
     * gets no status envelope from it.
     */
    List<SearchLocaltionResVo> searchLocation(SearchLocalReqVo localReqVo);

    BaseResponse<List<City>> searchDistrict(String address);

    BaseResponse<GetAddressInfoDetailResVo> getAddressDetailByAddressId(Long addressId);
}
