/*
 * Checks the region and article type endpoints: the region list reached by POST and by the
 * health-check GET, and the full type list against the management platform's list.
 */
package com.tormeria.server.controller;

import com.fasterxml.jackson.databind.JsonNode;
import com.tormeria.ApiTestBase;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class AreaAndArticleTypeControllerTest extends ApiTestBase {

    @Test
    void regionsOverPostAndHealthCheck() throws Exception {
        // Both endpoints must return a list holding code 110105 with its name and parent 110100;
        // if it is absent, chaoyang stays null and the assertion throws.
        for (JsonNode r : List.of(post("/api/v1/area"), get("/api/v1/area/check_health"))) {
            JsonNode chaoyang = null;
            for (JsonNode area : r.get("data")) {
                if (area.get("id").asLong() == 110105) {
                    chaoyang = area;
                }
            }
            assertEquals("朝阳区", chaoyang.get("areaName").asText());
            assertEquals(110100, chaoyang.get("parentId").asLong());
        }
    }

    @Test
    void allTypesAndTheManagementPlatformsTypes() throws Exception {
        List<Long> all = new ArrayList<>();
        get("/article/type/allarticletype").get("data").forEach(t -> all.add(t.get("id").asLong()));
        // Only requires ids 1 to 3 to be present, so extra types don't fail the test.
        assertTrue(all.containsAll(List.of(1L, 2L, 3L)));
        JsonNode node = get("/article/type/portArticelType").get("data");
        // Exactly two types, each tagged NODE, are expected in the platform list.
        assertEquals(2, node.size());
        node.forEach(t -> assertEquals("NODE", t.get("port").asText()));
    }
}
