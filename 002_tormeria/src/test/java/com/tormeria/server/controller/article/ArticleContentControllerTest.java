/*
 * Tests the hospital content endpoints under one base path: introductions saved per hospital and
 * type, and an area tree of buildings, floors and rooms. Each test instance draws its own random
 * hospital id, so rows left by earlier runs cannot collide. The helpers wrap the requests: content
 * adds the hospital, saveArea posts one parent and child pair, children lists one level, and child
 * finds an id by name.
 */
package com.tormeria.server.controller.article;

import com.fasterxml.jackson.databind.JsonNode;
import com.tormeria.ApiTestBase;
import org.junit.jupiter.api.Test;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 005's hospital introductions and area tree, joined to the article server.
 */
class ArticleContentControllerTest extends ApiTestBase {

    private static final String A = "/api/v1/article";

    /** A hospital id no other run uses, far above the tree's own row ids. */
    private final int hos = ThreadLocalRandom.current().nextInt(100_000_000, 2_000_000_000);
    /**
     * The same id as text, because the get helper takes its query parameters as strings.
     */
    private final String hosId = String.valueOf(hos);

    /**
     * Copies the body into a HashMap because the callers pass Map.of results, which reject put.
     */
    private JsonNode content(Map<String, Object> body) throws Exception {
        Map<String, Object> c = new HashMap<>(body);
        c.put("hosId", hos);
        c.put("hosName", "一院");
        return postJson(A + "/contentAddUpdate", c);
    }

    /**
     * A childId of 0 adds a new child, while an existing childId renames that row, as the tree
     * test checks.
     */
    private JsonNode saveArea(int parentId, int parentLevel, int childId, String childName, int childLevel) throws Exception {
        return postJson(A + "/saveArea", Map.of("parentId", parentId, "parentLevel", parentLevel, "parentName", "一院",
                "childId", childId, "childName", childName, "childLevel", childLevel));
    }

    /**
     * The level asked for is the level of the children, one above the parent's own level.
     */
    private JsonNode children(int parentId, int level) throws Exception {
        return get(A + "/getAreaList", "parentId", String.valueOf(parentId), "level", String.valueOf(level)).get("data");
    }

    /**
     * Scans the listed children by areaName and fails the test with an AssertionError when no
     * child matches.
     */
    private int child(int parentId, int level, String name) throws Exception {
        for (JsonNode c : children(parentId, level)) {
            if (c.get("areaName").asText().equals(name)) {
                return c.get("areaId").asInt();
            }
        }
        throw new AssertionError(name + " not found");
    }

    @Test
    void introductionSavedReadUpdatedAndDeleted() throws Exception {
        assertEquals("1", content(Map.of("type", 3, "depName", "心内科", "title", "心内", "content", "重点")).get("code").asText());
        content(Map.of("type", 3, "depName", "儿科", "title", "儿科", "content", "特色"));
        content(Map.of("title", "医院介绍", "content", "三甲"));

        // Given only hosId, the detail resolves to the entry saved without a type, the hospital
        // introduction.
        assertEquals("三甲", get(A + "/getDetail", "hosId", hosId).at("/data/content").asText());
        assertEquals(List.of("心内科", "儿科"), MAPPER.convertValue(
                get(A + "/getKeyDepartment", "hosId", hosId, "type", "3").get("data"), List.class));
        JsonNode deps = get(A + "/getKeyDepartmentAndDetail", "hosId", hosId).get("data");
        assertEquals(2, deps.size());
        // A department's text comes back under the key context, not content.
        assertEquals("重点", deps.at("/0/context").asText());

        JsonNode d = get(A + "/getDetail", "hosId", hosId, "type", "3", "depName", "心内科").get("data");
        assertEquals("心内", d.get("title").asText());
        long id = d.get("id").asLong();
        // With an id the same endpoint updates that row in place instead of inserting.
        content(Map.of("id", id, "type", 3, "depName", "心内科", "title", "心内新", "content", "更新"));
        assertEquals("心内新", get(A + "/getDetail", "hosId", hosId, "type", "3", "depName", "心内科").at("/data/title").asText());

        // A second entry for the same hospital, type and department without an id is refused, with
        // code 0 and a message beginning 保存失败.
        JsonNode dup = content(Map.of("type", 3, "depName", "心内科", "title", "重复", "content", "x"));
        assertEquals("0", dup.get("code").asText());
        assertTrue(dup.get("msg").asText().startsWith("保存失败"));

        assertEquals("1", get(A + "/deleteContent", "id", String.valueOf(id)).get("code").asText());
        // Deleting an id that is already gone answers with code 0, not 1.
        assertEquals("0", get(A + "/deleteContent", "id", String.valueOf(id)).get("code").asText());
        // The detail still answers after the entry is removed, only with a null title.
        assertTrue(get(A + "/getDetail", "hosId", hosId, "type", "3", "depName", "心内科").at("/data/title").isNull());
        assertEquals(List.of("儿科"), MAPPER.convertValue(
                get(A + "/getKeyDepartment", "hosId", hosId, "type", "3").get("data"), List.class));
    }

    /**
     * Builds the tree level by level: hospital at level 1, buildings at 2, floors at 3 and rooms
     * at 4. Each new row's id is looked up by name before it is used as the next parent.
     */
    @Test
    void areaTreeBuiltReadAndPruned() throws Exception {
        assertEquals("1", saveArea(hos, 1, 0, "门诊楼", 2).get("code").asText());
        int building = child(hos, 2, "门诊楼");
        // Parent level 1 makes the building's row id act as a hospital id, so 甲楼 belongs to
        // another hospital; the last assertion relies on this.
        saveArea(building, 1, 0, "甲楼", 2);
        saveArea(building, 2, 0, "一层", 3);
        saveArea(building, 2, 0, "二层", 3);
        int floor1 = child(building, 3, "一层");
        int floor2 = child(building, 3, "二层");
        saveArea(floor1, 3, 0, "101", 4);
        saveArea(floor1, 3, 0, "102", 4);
        saveArea(floor2, 3, 0, "201", 4);
        int room101 = child(floor1, 4, "101");
        saveArea(floor1, 3, room101, "101诊室", 4);
        assertEquals(2, children(floor1, 4).size(), "an existing childId renames");
        // A type 4 entry tied to the room's areaId supplies the room's context in the tree.
        content(Map.of("type", 4, "areaId", room101, "title", "101诊室", "content", "抽血"));

        // The tree nests buildings, then areaFloorDtoList, then areaRoomDtoList.
        JsonNode tree = get(A + "/getAreaDetailByHosId", "hosId", hosId).get("data");
        assertEquals("门诊楼", tree.at("/0/buildName").asText());
        assertEquals(2, tree.at("/0/areaFloorDtoList").size());
        assertEquals("101诊室", tree.at("/0/areaFloorDtoList/0/areaRoomDtoList/0/roomName").asText());
        assertEquals("抽血", tree.at("/0/areaFloorDtoList/0/areaRoomDtoList/0/context").asText());

        get(A + "/deleteArea", "areaId", String.valueOf(child(floor1, 4, "102")), "level", "4");
        assertEquals(1, children(floor1, 4).size());
        // Deleting a floor also removes its rooms.
        assertEquals("1", get(A + "/deleteArea", "areaId", String.valueOf(floor2), "level", "3").get("code").asText());
        assertEquals(0, children(floor2, 4).size(), "a floor goes with its rooms");
        // Deleting a building removes its floors and their rooms, leaving this hospital with no
        // buildings.
        assertEquals("1", get(A + "/deleteArea", "areaId", String.valueOf(building), "level", "2").get("code").asText());
        assertEquals(0, children(floor1, 4).size());
        assertEquals(0, children(building, 3).size());
        assertEquals(0, get(A + "/getAreaDetailByHosId", "hosId", hosId).get("data").size());
        assertEquals("甲楼", get(A + "/getAreaDetailByHosId", "hosId", String.valueOf(building)).at("/data/0/buildName").asText(),
                "a hospital whose id is the building's row id keeps its tree");
    }

    @Test
    void areaErrors() throws Exception {
        // Without hosId the reply is a failure with code 0.
        JsonNode noHos = get(A + "/getAreaDetailByHosId");
        assertEquals("0", noHos.get("code").asText());
        assertEquals("hosId错误", noHos.get("msg").asText());
        // A hospital with no areas is not a failure: the code is 1, with a message that it has
        // none.
        JsonNode unknown = get(A + "/getAreaDetailByHosId", "hosId", hosId);
        assertEquals("1", unknown.get("code").asText());
        assertEquals("该医院不存在任何区域", unknown.get("msg").asText());
        assertEquals(0, children(hos, 2).size());

        // No building has the hospital's id as its row id, so a level 2 parent of that id is
        // refused.
        JsonNode noParent = saveArea(hos, 2, 0, "孤儿", 3);
        assertEquals("0", noParent.get("code").asText());
        assertEquals("参数错误", noParent.get("msg").asText());
        JsonNode noLevel = postJson(A + "/saveArea", Map.of("parentId", hos, "parentName", "一院", "childName", "门诊楼", "childLevel", 2));
        assertEquals("参数错误", noLevel.get("msg").asText(), "a body with no parentLevel");
        // Deleting at level 1 with the hospital's id fails with 删除失败.
        assertEquals("删除失败", get(A + "/deleteArea", "areaId", hosId, "level", "1").get("msg").asText());
    }
}
