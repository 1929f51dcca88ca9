/*
 * Reads user 501's patients at hospital 1 and the fixed list of patient relationships through the
 * user center endpoints.
 */
package com.tormeria.server.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class UserCenterControllerTest extends RegistrationTestBase {

    static final String API = "/api/v1/user_center";

    @Test
    void aUsersPatientsAndTheRelationshipsAreRead() throws Exception {
        JSONArray patients = get(API + "/getallvalidbyuseridandhospitalid?userId=501&hospitalId=1").getJSONArray("result");
        assertEquals(List.of("陈晓东", "陈小雨"), patients.stream().map(p -> ((JSONObject) p).getString("name")).toList());
        // An unknown user gets an empty list rather than an error.
        assertEquals(0, get(API + "/getallvalidbyuseridandhospitalid?userId=999&hospitalId=1").getJSONArray("result").size());

        JSONArray relationships = get(API + "/selectallpatientrelationship").getJSONArray("result");
        // There are five relationships, and the first is the self entry.
        assertEquals(5, relationships.size());
        assertEquals("本人", relationships.getJSONObject(0).getString("name"));
    }
}
