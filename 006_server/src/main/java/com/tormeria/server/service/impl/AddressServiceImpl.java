/*
 * Manages a user's saved addresses and looks up regions and places for them. The address methods
 * read and write rows through the address mapper: a delete only marks the row, and at most one
 * address per user stays marked default. The region lists are built from an external district
 * service whose URL and key come from the project properties. They are cached in Redis under two
 * keys, a flat list and an A–Z grouped list, and each read tries the cache before fetching again.
 * Place search sends a keyword query to a configured search URL and returns its POI list, or an
 * empty list.
 */
package com.tormeria.server.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tormeria.server.conmon.enums.ErrorEnum;
import com.tormeria.common.pojo.vo.addressInfo.City;
import com.tormeria.common.pojo.vo.addressInfo.CreateAddressInfoReqVo;
import com.tormeria.common.pojo.vo.addressInfo.DistrictInfo;
import com.tormeria.common.pojo.vo.addressInfo.GetAddressInfoDetailResVo;
import com.tormeria.common.pojo.vo.addressInfo.GetAddressInfoResVo;
import com.tormeria.common.pojo.vo.addressInfo.Location;
import com.tormeria.common.pojo.vo.addressInfo.SearchLocalReqVo;
import com.tormeria.common.pojo.vo.addressInfo.SearchLocaltionResVo;
import com.tormeria.common.pojo.vo.addressInfo.UpdateAddressInfoReqVo;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.framework.utils.HanyupinyinUtil;
import com.tormeria.server.config.ProjProperties;
import com.tormeria.server.enums.AddressEnums;
import com.tormeria.server.exception.UserCenterRuntimeException;
import com.tormeria.server.pojo.entity.AddressInfoEntity;
import com.tormeria.server.pojo.vo.JsonResult;
import com.tormeria.server.repository.AddressInfoMapper;
import com.tormeria.server.service.AddressService;
import com.tormeria.server.service.BaseService;
import com.tormeria.server.util.RestTemplateUtils;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.util.UriUtils;

@Service
public class AddressServiceImpl extends BaseService implements AddressService {

    private static final Logger log = LoggerFactory.getLogger(AddressServiceImpl.class);

    @Autowired
    private AddressInfoMapper addressInfoMapper;

    @Autowired
    protected ProjProperties projProperties;

    /**
     * Redis key for the flat city list. cacheCityList writes it as one JSON string with a one-day
     * lifetime, and searchDistrict reads it both as a plain value and as a Redis list.
     */
    private String DISTRICT_LIST = "district_list";

    /**
     * Redis key for the cities grouped by first letter, stored as one JSON string for 30 days by
     * cacheABCCityList and read by getDistrictInfoList.
     */
    private String DISTRICT_ABC_LIST = "district_abc_list";

    //该服务编码下位置搜索不限定城市
    private static final String SERVCODE = "yyy";

    /**
     * 根据用户id查询地址信息列表
     *
     * @param userId 用户id
     * @return {@link BaseResponse< List< GetAddressInfoResVo>>} 查询结果
     */
    @Override
    public BaseResponse<List<GetAddressInfoResVo>> getAddressListByUserId(String userId) {
        // An empty list rather than null is returned when the mapper finds nothing, so callers can
        // always iterate the data.
        List<GetAddressInfoResVo> volist = new ArrayList<>();
        List<AddressInfoEntity> list = addressInfoMapper.getAddressListByUserId(userId);
        if (list == null || list.isEmpty()) {
            log.info("根据用户id查询地址信息列表 空 userID:{}", userId);
            return BaseResponse.success(volist);
        }
        list.forEach(addressInfoEntity -> {
            GetAddressInfoResVo getAddressInfoResVo = new GetAddressInfoResVo();
            // BeanUtils copies properties with matching names and types; fields the view object
            // lacks are dropped.
            BeanUtils.copyProperties(addressInfoEntity, getAddressInfoResVo);
            volist.add(getAddressInfoResVo);
        });
        return BaseResponse.success(volist);
    }

    /**
     * 添加新的地址
     *
     * @param vo 地址信息
     * @return {@link BaseResponse< String>} 插入结果
     */
    @Transactional
    @Override
    public BaseResponse<String> addNewAddress(CreateAddressInfoReqVo vo) {
        // Before the new address is stored as default, every address of this user that the mapper
        // reports as default is set back to non-default, one update per row. This keeps a single
        // default among the user's addresses. Non-default inserts skip this step.
        if (AddressEnums.DefaultAddress.YES.getValue().equals(vo.getIsDefault())) {
            List<AddressInfoEntity> addressListByUserId = addressInfoMapper.getAddressListByUserId(vo.getUserId());
            for (AddressInfoEntity entity : addressListByUserId) {
                if (AddressEnums.DefaultAddress.YES.getValue().equals(entity.getIsDefault())) {
                    entity.setIsDefault(AddressEnums.DefaultAddress.NO.getValue());
                    addressInfoMapper.updateByPrimaryKeySelective(entity);
                }
            }
        }
        AddressInfoEntity entity = new AddressInfoEntity();
        BeanUtils.copyProperties(vo, entity);
        log.info("地址添加 entity:{}", JSON.toJSONString(entity));
        int count = addressInfoMapper.insertSelective(entity);
        // A count of zero means no row was inserted; this is reported as an error response instead
        // of an exception.
        return count > 0 ? BaseResponse.success() : BaseResponse.error("地址添加失败");
    }

    /**
     * 根据地址id查询地址信息列表
     *
     * @param addressIdList 地址id列表
     * @return {@link BaseResponse< List< GetAddressInfoDetailResVo>>} 查询结果
     */
    @Override
    public BaseResponse<List<GetAddressInfoDetailResVo>> selectByAddressIds(List<Long> addressIdList) {
        List<GetAddressInfoDetailResVo> getAddressInfoDetailResVoList = new ArrayList<>();
        // Each entity returned for the given ids is copied into a detail view; ids with no
        // matching row add nothing to the result.
        List<AddressInfoEntity> addressInfoEntityList = addressInfoMapper.selectByAddressIds(addressIdList);
        addressInfoEntityList.forEach(addressInfoEntity -> {
            GetAddressInfoDetailResVo getAddressInfoDetailResVo = new GetAddressInfoDetailResVo();
            BeanUtils.copyProperties(addressInfoEntity, getAddressInfoDetailResVo);
            getAddressInfoDetailResVoList.add(getAddressInfoDetailResVo);
        });
        return BaseResponse.success(getAddressInfoDetailResVoList);
    }

    /**
     * 更新地址信息
     *
     * @param vo 地址信息
     * @return {@link BaseResponse< String>} 更新结果
     */
    @Transactional
    @Override
    public BaseResponse<String> updateAddress(UpdateAddressInfoReqVo vo) {
        // The row must exist before anything else is written, so an unknown id returns an error
        // without demoting the user's other defaults.
        AddressInfoEntity entity = addressInfoMapper.selectByPrimaryKey(vo.getId());
        if (null == entity) {
            log.info("更新地址失败->原地址不存在");
            return BaseResponse.error("更新地址失败");
        }
        // Same demotion as in addNewAddress. If the address being updated is already the default,
        // it is demoted here too, then set back to default by the update below, because the
        // request carries isDefault YES.
        if (AddressEnums.DefaultAddress.YES.getValue().equals(vo.getIsDefault())) {
            List<AddressInfoEntity> addressListByUserId = addressInfoMapper.getAddressListByUserId(vo.getUserId());
            for (AddressInfoEntity defaultEntity : addressListByUserId) {
                if (AddressEnums.DefaultAddress.YES.getValue().equals(defaultEntity.getIsDefault())) {
                    defaultEntity.setIsDefault(AddressEnums.DefaultAddress.NO.getValue());
                    addressInfoMapper.updateByPrimaryKeySelective(defaultEntity);
                }
            }
        }
        // The update is built from the request, not from the loaded row. Which columns change
        // therefore depends on which request fields are set.
        AddressInfoEntity updateEntity = new AddressInfoEntity();
        BeanUtils.copyProperties(vo, updateEntity);
        log.info("地址更新 entity:{}", JSON.toJSONString(updateEntity));
        int count = addressInfoMapper.updateByPrimaryKeySelective(updateEntity);
        return count > 0 ? BaseResponse.success() : BaseResponse.error("地址更新失败");
    }

    /**
     * 删除地址
     *
     * @param id 地址id
     * @return {@link BaseResponse< String>} 删除结果
     */
    @Transactional
    @Override
    public BaseResponse<String> deleteAddress(Long id) {
        // A missing id counts as success, so repeating a delete returns the same result.
        AddressInfoEntity addressInfoEntity = addressInfoMapper.selectByPrimaryKey(id);
        if (null == addressInfoEntity) {
            log.info("地址删除-->地址不存在 id:{}", id);
            return BaseResponse.success();
        }
        // Soft delete: the row stays and only its status changes to the DELETE value.
        addressInfoEntity.setStatus(AddressEnums.Status.DELETE.getValue());
        int count = addressInfoMapper.updateByPrimaryKeySelective(addressInfoEntity);
        return count > 0 ? BaseResponse.success() : BaseResponse.error("地址删除失败");
    }

    /**
     * 获取行政区域信息列表
     *
     * @param orderBy 排序规则[可选参数]，非空时直接返回空结果，为空时按首字母分组
     * @return {@link BaseResponse< List< DistrictInfo>>} 查询结果
     */
    @Override
    public BaseResponse<List<DistrictInfo>> getDistrictInfoList(String orderBy) {
        // Any non-empty orderBy returns success with no data; only an empty or null orderBy builds
        // the letter-grouped list.
        if (StringUtils.isNotEmpty(orderBy)) {
            return BaseResponse.success();
        }
        try {
            Object abcList = redisUtil.get(DISTRICT_ABC_LIST);
            // The cached value is logged only when its JSON is longer than 1000 characters, and
            // then only the first 1000.
            if (JSON.toJSONString(abcList).length() > 1000) {
                log.info("请求缓存==从缓存获取行政1 objects={}", JSON.toJSONString(abcList).substring(0, 1000));
            }
            // Only a String value is parsed. A cache miss, another value type, an empty parse
            // result or any exception falls through to a fresh fetch.
            if (abcList instanceof String) {
                List<DistrictInfo> cityList = JSONObject.parseArray((String) abcList, DistrictInfo.class);
                if (null != cityList && !cityList.isEmpty()) {
                    log.info("请求缓存==城市列表1 size:{}", cityList.size());
                    return BaseResponse.success(cityList);
                }
            }
        } catch (Exception e) {
            log.info("请求缓存==字符串--默认按照abc排序,从缓存获取行政区域信息 异常==={}", e);
        }
        List<City> cities = getDistrictListFromTencent();
        // Cities are grouped by their computed first letter, for example every city whose letter
        // is "B" goes under key "B".
        Map<String, List<City>> map = cities.stream().collect(Collectors.groupingBy(City::getFirstLetter));
        List<DistrictInfo> list = new ArrayList<>();
        String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
        // Exactly 26 entries are built, A to Z, in order. A letter with no cities gets null data
        // rather than being left out. Groups under any other key are not included.
        for (String letter : letters) {
            List<City> cityList = map.get(letter);
            DistrictInfo info = new DistrictInfo();
            info.setLetter(letter);
            info.setData(cityList);
            list.add(info);
        }
        // Stores the rebuilt list so that later calls within 30 days are answered from the cache
        // branch above.
        cacheABCCityList(list);
        return BaseResponse.success(list);
    }

    /**
     * 位置搜索
     *
     * @param searchLocalReqVo 请求参数
     * @return {@link List< SearchLocaltionResVo>}
     */
    @Override
    public List<SearchLocaltionResVo> searchLocation(SearchLocalReqVo searchLocalReqVo) {
        log.info("=====000   位置搜索 入参：{}", JSON.toJSONString(searchLocalReqVo));
        String url = projProperties.getGdSearchUrl();
        String params;
        // For the service code in SERVCODE the query carries no city or citylimit, so results are
        // not tied to a city. Any other code adds the encoded city name and citylimit=true.
        if (SERVCODE.equals(searchLocalReqVo.getServCode())) {
            params = "?keywords={0}&output={1}&offset={2}&page={3}&key={4}&extensions={5}";
            // Keywords and city name are percent-encoded as UTF-8 before they go into the
            // template. The full URL is later passed to URI.create, which does not encode it
            // again.
            params = MessageFormat.format(params, UriUtils.encode(searchLocalReqVo.getKeywords(), StandardCharsets.UTF_8), "JSON", searchLocalReqVo.getOffset(), searchLocalReqVo.getPage(),
                    projProperties.getGdKey(), "all");
            // The API key is replaced with *** before the query string is logged.
            log.info("高德搜索地址参数params: " + StringUtils.replace(params, projProperties.getGdKey(), "***"));
        } else {
            params = "?keywords={0}&city={1}&output={2}&offset={3}&page={4}&key={5}&extensions={6}&citylimit={7}";
            params = MessageFormat.format(params, UriUtils.encode(searchLocalReqVo.getKeywords(), StandardCharsets.UTF_8), UriUtils.encode(searchLocalReqVo.getCityName(), StandardCharsets.UTF_8),
                    "JSON", searchLocalReqVo.getOffset(), searchLocalReqVo.getPage(), projProperties.getGdKey(), "all", true);
            log.info("高德搜索位置参数params: " + StringUtils.replace(params, projProperties.getGdKey(), "***"));
        }
        try {
            // The response is mapped onto JsonResult, and only its pois list is used.
            JsonResult requestResult = restTemplate.getForObject(URI.create(url + params), JsonResult.class);
            log.info("resquestResult:{}", JSON.toJSONString(requestResult));
            List<SearchLocaltionResVo> poisList = requestResult.getPois();
            // This method never returns null. An empty POI list, a null response or null pois
            // (both throw and are caught), and any request failure all give a new empty list.
            if (poisList.isEmpty()) {
                log.info("高德位置搜索 结果空");
                return new ArrayList<>();
            } else {
                log.info("=========111 gdPlaceSearchRespVos:{} ", JSON.toJSONString(poisList));
                return poisList;
            }
        } catch (Exception e) {
            log.info("高德搜索位置 异常{}", e);
            return new ArrayList<>();
        }
    }

    /**
     * 根据关键字搜索城市
     *
     * @param keyword 请求参数
     * @return {@link BaseResponse< List< City>>} 搜索结果集
     */
    @Override
    public BaseResponse<List<City>> searchDistrict(String keyword) {
        // Three sources are tried in order: the key as a JSON string, the same key as a Redis
        // list, and finally a fresh fetch that also refills the cache.
        List<City> cityList = new ArrayList<>();
        try {
            Object cached = redisUtil.get(DISTRICT_LIST);
            if (JSON.toJSONString(cached).length() > 100) {
                log.info("请求缓存==字符串-----{}", JSON.toJSONString(cached).substring(0, 100));
            }
            if (cached instanceof String) {
                cityList = JSONObject.parseArray((String) cached, City.class);
                if (null != cityList && !cityList.isEmpty()) {
                    log.info("请求缓存==根据关键字搜索城市1 size:{}", cityList.size());
                    // Matches by prefix of the full name. For example, keyword "广" matches "广州市"
                    // and "广东省".
                    List<City> collect = cityList.stream().filter(city -> city.getFullName().startsWith(keyword)).collect(Collectors.toList());
                    if (JSON.toJSONString(collect).length() < 1000) {
                        log.info("请求缓存==根据关键字搜索城市1 list:{}", JSON.toJSONString(collect));
                    } else {
                        log.info("请求缓存==根据关键字搜索城市1 list:{}", JSON.toJSONString(collect).substring(0, 1000));
                    }
                    // Only this string-cache branch drops names ending in 镇, 乡 or 省 after
                    // matching, so "广东省" would be removed from the example above.
                    collect = collect.stream().filter(city -> !city.getFullName().endsWith("镇") && !city.getFullName().endsWith("乡") && !city.getFullName().endsWith("省")).collect(Collectors.toList());
                    return BaseResponse.success(collect);
                }
            }
        } catch (Exception e) {
            log.error("请求缓存==根据关键字搜索城市  异常:{}", e);
        }
        try {
            // Reached when the string read produced nothing usable. Indexes 0 to -1 read the whole
            // Redis list, whose elements are turned back into JSON and parsed as City objects.
            List<Object> objects = redisUtil.lGet(DISTRICT_LIST, 0L, -1L);
            if (JSON.toJSONString(objects).length() < 1000) {
                log.info("请求缓存==列表----{}", JSON.toJSONString(objects));
            } else {
                log.info("请求缓存==列表----{}", JSON.toJSONString(objects).substring(0, 1000));
            }
            if (null != objects && !objects.isEmpty()) {
                log.info("请求缓存==根据关键字搜索城市2 size:{}", objects.size());
                List<City> list = JSONObject.parseArray(JSON.toJSONString(objects), City.class);
                if (list != null && !list.isEmpty()) {
                    // Same prefix match as above, but without the suffix filter.
                    List<City> collect = list.stream().filter(city -> city.getFullName().startsWith(keyword)).collect(Collectors.toList());
                    if (JSON.toJSONString(collect).length() < 1000) {
                        log.info("请求缓存==根据关键字搜索城市2 list:{}", JSON.toJSONString(collect));
                    } else {
                        log.info("请求缓存==根据关键字搜索城市2 list:{}", JSON.toJSONString(collect).substring(0, 1000));
                    }
                    return BaseResponse.success(collect);
                }
            }
        } catch (Exception e) {
            log.info("请求缓存==根据关键字搜索城市，从缓存获取行政区域信息 异常: {}", e);
        }
        // Failures of the fetch are not caught here, so a UserCenterRuntimeException from
        // getDistrictListFromTencent reaches the caller.
        List<City> cities = getDistrictListFromTencent();
        cacheCityList(cities);
        cityList = cities.stream().filter(city -> city.getFullName().startsWith(keyword)).collect(Collectors.toList());
        log.info("请求腾讯,根据关键字获取行政区域信息 返回size:{}", cityList.size());
        return BaseResponse.success(cityList);
    }

    @Async
    public void cacheCityList(List<City> cities) {
        // The lifetime is 60*60*24 = 86400, the number of seconds in a day.
        boolean set = redisUtil.set(DISTRICT_LIST, JSON.toJSONString(cities), 60 * 60 * 24L);
        log.info("缓存所有 省市县区 城市字符串数据 {}", set);
    }

    @Async
    public void cacheABCCityList(List<DistrictInfo> list) {
        // Unlike cacheCityList, the unit is given explicitly: 30 days.
        boolean success = redisUtil.set(DISTRICT_ABC_LIST, JSON.toJSONString(list), 30L, TimeUnit.DAYS);
        log.info("缓存所有ABC分类的城市数据 b3={}", success);
    }

    public List<City> getDistrictListFromTencent() {
        JSONObject param = new JSONObject();
        param.put("key", projProperties.getTxMapKey());
        log.info("请求腾讯获取行政区域信息 请求 tencentMapUrl:{}", projProperties.getTxMapDistrictUrl());
        // Only the key goes into the request parameters; the URL itself comes from configuration.
        String result = RestTemplateUtils.get(projProperties.getTxMapDistrictUrl(), param);
        // A null body or a body without a "result" field raises a system error. The service's
        // "message" is only logged.
        if (result == null) {
            log.info("请求腾讯获取行政区域信息 result返回null");
            throw new UserCenterRuntimeException(ErrorEnum.SYSTEM_ERROR, "请求腾讯获取行政区域信息失败");
        }
        JSONObject json = JSON.parseObject(result);
        String resultObj = json.getString("result");
        String message = json.getString("message");
        log.info("请求腾讯获取行政区域信息 结果 message:{}", message);
        if (resultObj == null) {
            log.info("请求腾讯获取行政区域信息 resultObj返回null");
            throw new UserCenterRuntimeException(ErrorEnum.SYSTEM_ERROR, "请求腾讯获取行政区域信息失败");
        }
        // "result" is an array of arrays. Every nested array is walked and all elements end up in
        // one flat list.
        List<List> lists = JSON.parseArray(resultObj, List.class);
        List<City> cities = new ArrayList<>();
        for (List list : lists) {
            for (Object cityObj : list) {
                String cityJson = JSON.toJSONString(cityObj);
                City city = JSON.parseObject(cityJson, City.class);
                // The element is parsed a second time as a plain JSON object so its "location" lat
                // and lng can be copied into a Location, which is set on the city.
                JSONObject object = JSON.parseObject(cityJson);
                String locationStr = object.getString("location");
                JSONObject locationStrObj = JSON.parseObject(locationStr);
                Location location = new Location();
                location.setLatitude(locationStrObj.getString("lat"));
                location.setLongitude(locationStrObj.getString("lng"));
                city.setLocation(location);
                log.info("---------city-" + JSON.toJSONString(city));
                // Names ending in 镇, 乡 or 省 are left out. For example, "杭州市" is kept and "浙江省" is
                // dropped.
                if (!city.getFullName().endsWith("镇") && !city.getFullName().endsWith("乡") && !city.getFullName().endsWith("省")) {
                    // When the element has no cityName, the full name is used. Pinyin is then
                    // built from cityName, and the first letter from fullName.
                    city.setCityName(city.getCityName() == null ? city.getFullName() : city.getCityName());
                    city.setPinyin(HanyupinyinUtil.getPinyinString(city.getCityName()));
                    city.setFirstLetter(HanyupinyinUtil.getFirstLetter(city.getFullName()));
                    cities.add(city);
                }
            }
        }
        return cities;
    }

    @Override
    public BaseResponse<GetAddressInfoDetailResVo> getAddressDetailByAddressId(Long addressId) {
        GetAddressInfoDetailResVo resVo = new GetAddressInfoDetailResVo();
        AddressInfoEntity entity = addressInfoMapper.selectById(addressId);
        // A missing id still returns success, but with an empty detail object whose fields are all
        // unset.
        if (entity == null) {
            log.info("根据id查地址信息 地址为空  id:{}", addressId);
            return BaseResponse.success(resVo);
        }
        BeanUtils.copyProperties(entity,resVo);
        log.info("根据id查地址信息 id:{},返回{}",addressId, JSON.toJSONString(resVo));
        return BaseResponse.success(resVo);
    }
}
