/*
 * Exposes the AddressInfoApi endpoints for user addresses, district lookup and location search,
 * forwarding each request to AddressService. Adding an address is the only request checked here
 * before it is forwarded. The other handlers return the service's BaseResponse as is.
 * searchLocation is the one whose service result the controller wraps in a success response
 * itself.
 */
package com.tormeria.server.controller;

import com.alibaba.fastjson.JSON;
import com.tormeria.common.AddressInfoApi;
import com.tormeria.server.conmon.enums.ErrorEnum;
import com.tormeria.common.pojo.vo.addressInfo.City;
import com.tormeria.common.pojo.vo.addressInfo.CreateAddressInfoReqVo;
import com.tormeria.common.pojo.vo.addressInfo.DistrictInfo;
import com.tormeria.common.pojo.vo.addressInfo.GetAddressInfoDetailResVo;
import com.tormeria.common.pojo.vo.addressInfo.GetAddressInfoResVo;
import com.tormeria.common.pojo.vo.addressInfo.SearchLocalReqVo;
import com.tormeria.common.pojo.vo.addressInfo.SearchLocaltionResVo;
import com.tormeria.common.pojo.vo.addressInfo.UpdateAddressInfoReqVo;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.server.service.AddressService;

import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.validation.Valid;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class AddressInfoController implements AddressInfoApi {

    /**
     * Only the rejected add-address path logs.
     */
    private static final Logger log = LoggerFactory.getLogger(AddressInfoController.class);
    @Autowired
    private AddressService addressService;

    @Override
    @ApiOperation("根据userid获取地址列表")
    public BaseResponse<List<GetAddressInfoResVo>> getAddressListByUserId(@RequestParam("userId") String userId) {
        return addressService.getAddressListByUserId(userId);
    }

    @Override
    public BaseResponse<String> addNewAddress(@RequestBody @Valid CreateAddressInfoReqVo vo) {
        // Accepts only a non-null body whose commaAreaInfo is non-empty and contains a comma. For
        // example "A,B" passes, while "A" or an empty string falls through to the error below.
        // This runs after @Valid, so field constraints have already passed.
        if (vo != null && !StringUtils.isEmpty(vo.getCommaAreaInfo()) && vo.getCommaAreaInfo().contains(",")) {
            return addressService.addNewAddress(vo);
        }
        // The rejected request is logged as JSON before the INVALID_PARAMETER error is returned.
        log.info("添加地址  入参CreateAddressInfoReqVo:{} ", JSON.toJSONString(vo));
        return BaseResponse.error(ErrorEnum.INVALID_PARAMETER);
    }

    @Override
    public BaseResponse<String> updateAddress(@RequestBody @Valid UpdateAddressInfoReqVo vo) {
        return addressService.updateAddress(vo);
    }

    @Override
    public BaseResponse<String> deleteAddress(@RequestParam("id") Long id) {
        return addressService.deleteAddress(id);
    }

    @Override
    public BaseResponse<GetAddressInfoDetailResVo> getAddressInfoDetailByAddressId(@RequestParam("addressId") Long addressId) {
        return addressService.getAddressDetailByAddressId(addressId);
    }

    @Override
    public BaseResponse<List<GetAddressInfoDetailResVo>> getAddressInfoDetailListByAddressId(@RequestParam("addressIdList") List<Long> addressIdList) {
        // The id list is bound from the addressIdList request parameter, given either as repeated
        // parameters or as one comma-separated value.
        return addressService.selectByAddressIds(addressIdList);
    }

    @Override
    public BaseResponse<List<DistrictInfo>> getDistrictInfoList(@RequestParam(value = "orderBy", required = false) String orderBy) {
        // orderBy is optional and reaches the service as null when absent.
        return addressService.getDistrictInfoList(orderBy);
    }



    @Override
    public BaseResponse<List<City>> searchDistrict(String keyword) {

        return addressService.searchDistrict(keyword);
    }

    @Override
    public BaseResponse<List<SearchLocaltionResVo>> searchLocation(@Validated @RequestBody SearchLocalReqVo searchLocalReqVo) {
        // The service returns a plain list here, so the controller supplies the success wrapper.
        // Exceptions from the service are not turned into an error response in this method.
        return BaseResponse.success(addressService.searchLocation(searchLocalReqVo));
    }

}
