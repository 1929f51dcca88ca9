/*
 * Declares the address and region endpoints under /address. A user's addresses can be listed,
 * added, updated, deleted and read in detail, and districts can be listed and searched. The three
 * write calls answer a BaseResponse of String.
 */
package com.tormeria.common;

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

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 收货地址及行政区域接口
 */
@RequestMapping("/address")
public interface AddressInfoApi {

    @GetMapping("/getAddressListByUserId")
    BaseResponse<List<GetAddressInfoResVo>> getAddressListByUserId(String userId);

    @PostMapping("/addNewAddress")
    BaseResponse<String> addNewAddress(CreateAddressInfoReqVo vo);

    @PostMapping("/updateAddress")
    BaseResponse<String> updateAddress(UpdateAddressInfoReqVo vo);

    /**
     * Deletion is a POST that takes the address id.
     */
    @PostMapping("/deleteAddress")
    BaseResponse<String> deleteAddress(Long id);

    @GetMapping("/getAddressInfoDetailByAddressId")
    BaseResponse<GetAddressInfoDetailResVo> getAddressInfoDetailByAddressId(Long addressId);

    /**
     * The list form of the detail lookup, taking many address ids on a GET.
     */
    @GetMapping("/getAddressInfoDetailListByAddressId")
    BaseResponse<List<GetAddressInfoDetailResVo>> getAddressInfoDetailListByAddressId(List<Long> addressIdList);

    @GetMapping("/getDistrictInfoList")
    BaseResponse<List<DistrictInfo>> getDistrictInfoList(String orderBy);

    @GetMapping("/searchDistrict")
    BaseResponse<List<City>> searchDistrict(@RequestParam("keyword") String keyword);

    /**
     * Location search takes a request object on a POST, unlike the district search with its single
     * keyword.
     */
    @PostMapping("/searchLocation")
    BaseResponse<List<SearchLocaltionResVo>> searchLocation(SearchLocalReqVo searchLocalReqVo);
}
