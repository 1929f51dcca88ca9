/*
 * Drives the address endpoints through MockMvc and checks five things: how stored addresses
 * behave, area validation, the district lists cached in Redis, district search, and place search.
 * Each address test makes a fresh user id with uid(), so rows left by earlier runs do not change
 * the counts it asserts. The district tests delete their Redis key first, so the first request has
 * to build the value again. Place search and the form post depend on the services that listen on
 * port 8900.
 */
package com.tormeria.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tormeria.server.util.RedisUtil;
import com.tormeria.server.util.RestTemplateUtils;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

class AddressInfoControllerTest extends UcTestBase {

    @Autowired
    private RedisUtil redisUtil;

    /**
     * Builds an addNewAddress body with a three-part, comma-separated commaAreaInfo, which the add
     * endpoint accepts. The refusal test below replaces that value with one that has no comma and
     * gets errCode 1110002.
     */
    private Map<String, Object> address(String userId, String name, int isDefault) {
        Map<String, Object> vo = new HashMap<>();
        vo.put("userId", userId);
        vo.put("receiverName", name);
        vo.put("receiverPhone", "13800001111");
        vo.put("commaAreaInfo", "广东省,广州市,天河区");
        vo.put("detailAddress", "天河路1号");
        vo.put("isDefault", isDefault);
        return vo;
    }

    /**
     * Unwraps "data" from the user's address list. The tests treat index 0 as the current default
     * address.
     */
    private JSONArray list(String userId) throws Exception {
        return call(get("/address/getAddressListByUserId").param("userId", userId)).getJSONArray("data");
    }

    @Test
    void addressesAreAddedListedMadeDefaultUpdatedAndSoftDeleted() throws Exception {
        // A new user per run means hasSize(2) counts only the two addresses added here.
        String userId = "u" + uid();
        assertThat(postJson("/address/addNewAddress", address(userId, "甲", 1)).getString("code")).isEqualTo("1");
        assertThat(postJson("/address/addNewAddress", address(userId, "乙", 1)).getString("code")).isEqualTo("1");
        JSONArray addresses = list(userId);
        assertThat(addresses).hasSize(2);
        // only the newest default stays default, and it comes first
        assertThat(addresses.getJSONObject(0).getString("receiverName")).isEqualTo("乙");
        assertThat(addresses.getJSONObject(1).getIntValue("isDefault")).isZero();
        // Index 1 holds the address added first, because the second one took the default and moved
        // ahead of it.
        long first = addresses.getJSONObject(1).getLongValue("id");
        long second = addresses.getJSONObject(0).getLongValue("id");

        // Only id, userId, detailAddress and isDefault are sent. The detail check below expects
        // receiverName to keep its stored value, so fields left out of the update are not cleared.
        Map<String, Object> update = new HashMap<>();
        update.put("id", first);
        update.put("userId", userId);
        update.put("detailAddress", "体育西路2号");
        update.put("isDefault", 1);
        assertThat(postJson("/address/updateAddress", update).getString("code")).isEqualTo("1");
        JSONObject detail = call(get("/address/getAddressInfoDetailByAddressId").param("addressId", String.valueOf(first))).getJSONObject("data");
        assertThat(detail.getString("detailAddress")).isEqualTo("体育西路2号");
        assertThat(detail.getString("receiverName")).isEqualTo("甲");
        // Setting isDefault on the first address moves it back to index 0.
        assertThat(list(userId).getJSONObject(0).getLongValue("id")).isEqualTo(first);

        // deleteAddress takes the id as a request parameter, not as a JSON body.
        assertThat(call(org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post("/address/deleteAddress")
                .param("id", String.valueOf(second))).getString("code")).isEqualTo("1");
        assertThat(list(userId)).hasSize(1);
        // Both ids still come back from the detail-by-list endpoint after the delete. The deleted
        // row differs only by status, so one entry has status 0 and the other status 1, while the
        // user's list shrinks to one.
        JSONArray details = call(get("/address/getAddressInfoDetailListByAddressId")
                .param("addressIdList", first + "," + second)).getJSONArray("data");
        assertThat(details).hasSize(2);
        assertThat(details.stream().map(d -> ((JSONObject) d).getIntValue("status"))).containsExactlyInAnyOrder(0, 1);
    }

    @Test
    void anAddressWithoutCommaSeparatedAreaIsRefused() throws Exception {
        Map<String, Object> vo = address("u" + uid(), "甲", 0);
        vo.put("commaAreaInfo", "广东省广州市");
        assertThat(postJson("/address/addNewAddress", vo).getString("errCode")).isEqualTo("1110002");
        // An id of -1 matches no row, so the update answers with its failure message.
        assertThat(postJson("/address/updateAddress", Map.of("id", -1, "userId", "x")).getString("msg")).isEqualTo("更新地址失败");
    }

    @Test
    void districtsAreGroupedByFirstLetterAndCached() throws Exception {
        // Removing the cached key makes the next request rebuild the grouped list.
        redisUtil.del("district_abc_list");
        JSONArray groups = call(get("/address/getDistrictInfoList")).getJSONArray("data");
        // There are 26 groups, one per letter, so index 6 is G and index 7 is H.
        assertThat(groups).hasSize(26);
        JSONObject g = groups.getJSONObject(6);
        assertThat(g.getString("letter")).isEqualTo("G");
        assertThat(g.getJSONArray("data").stream().map(c -> ((JSONObject) c).getString("fullName")))
                .containsExactlyInAnyOrder("广州市");
        assertThat(g.getJSONArray("data").getJSONObject(0).getString("pinyin")).isEqualTo("guangzhoushi");
        assertThat(groups.getJSONObject(7).getJSONArray("data").stream().map(c -> ((JSONObject) c).getString("fullName")))
                .containsExactly("海淀区", "花都区");
        // After the first call, the grouped list is stored under district_abc_list as a string.
        assertThat(redisUtil.get("district_abc_list")).isInstanceOf(String.class);
        // An orderBy value of "x" leaves data null.
        assertThat(call(get("/address/getDistrictInfoList").param("orderBy", "x")).getJSONArray("data")).isNull();
    }

    @Test
    void districtSearchMatchesTheStartOfTheNameWithoutTownsOrProvinces() throws Exception {
        // The loop runs twice. The first pass rebuilds district_list after the delete and the
        // second reads the cached value, and both must return the same single match.
        redisUtil.del("district_list");
        for (int i = 0; i < 2; i++) {
            JSONArray found = call(get("/address/searchDistrict").param("keyword", "花")).getJSONArray("data");
            assertThat(found.stream().map(c -> ((JSONObject) c).getString("fullName"))).containsExactly("花都区");
        }
        // A keyword that begins more names still returns exactly one match.
        assertThat(call(get("/address/searchDistrict").param("keyword", "广")).getJSONArray("data")).hasSize(1);
    }

    @Test
    void placeSearchIsLimitedToTheCityUnlessTheServiceCodeSaysOtherwise() throws Exception {
        Map<String, Object> vo = new HashMap<>();
        vo.put("keywords", "医院");
        vo.put("cityName", "广州");
        vo.put("offset", 10);
        vo.put("page", 1);
        // Without servCode the search stays within cityName and yields 2 places. Adding servCode
        // "yyy" below widens it to 4.
        assertThat(postJson("/address/searchLocation", vo).getJSONArray("data")).hasSize(2);
        vo.put("servCode", "yyy");
        assertThat(postJson("/address/searchLocation", vo).getJSONArray("data")).hasSize(4);
        // the keywords reach the map service whole: no place holds "人民医院&诊所"
        vo.put("keywords", "人民医院&诊所");
        assertThat(postJson("/address/searchLocation", vo).getJSONArray("data")).isEmpty();
    }

    @Test
    void aFormPostSendsAListOfNumbers() {
        JSONObject params = new JSONObject();
        params.put("ids", List.of(1, 2));
        // the Alipay gateway stand-in answers any form post
        assertThat(RestTemplateUtils.post("http://localhost:8900/gateway.do", params,
                MediaType.APPLICATION_FORM_URLENCODED, String.class)).isNotBlank();
    }
}
