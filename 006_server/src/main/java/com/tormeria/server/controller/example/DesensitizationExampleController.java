/*
 * Serves three GET endpoints that all return the same two hard-coded patient records; they differ
 * only in how each marks its response for masking. The first builds the list and sets
 * @ResponseDesensitization(enabled = true). The second calls it as a plain Java method under
 * enabled = false. The third calls it with no such annotation.
 */
package com.tormeria.server.controller.example;

import com.tormeria.common.annotations.ResponseDesensitization;
import com.tormeria.common.pojo.vo.card.UserPatientListRespVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.List;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 脱敏功能使用示例
 */
@RestController
@RequestMapping("/api/example/desensitization")
@Api(tags = "脱敏功能示例")
public class DesensitizationExampleController {

    /**
     * Each call builds a new list, so the two endpoints below that reuse this method get their own
     * objects with the same values.
     */
    @GetMapping("/patient-list")
    @ApiOperation("获取患者列表(启用脱敏)")
    @ResponseDesensitization(enabled = true)
    public List<UserPatientListRespVO> getPatientListWithDesensitization() {
        // 创建测试数据
        List<UserPatientListRespVO> list = new ArrayList<>();

        UserPatientListRespVO patient1 = new UserPatientListRespVO();
        patient1.setPatientId("123456");
        patient1.setPatientName("张三");
        // Relation is held as a string code here, not as the Short used by the relation enum in
        // UserEnums.
        patient1.setRelation("1");
        patient1.setCount("2");
        list.add(patient1);

        UserPatientListRespVO patient2 = new UserPatientListRespVO();
        patient2.setPatientId("789012");
        patient2.setPatientName("李四五");
        patient2.setRelation("2"); // 配偶
        patient2.setCount("1");
        list.add(patient2);

        return list;
    }

    @GetMapping("/patient-list-raw")
    @ApiOperation("获取患者列表(未脱敏)")
    @ResponseDesensitization(enabled = false)
    public List<UserPatientListRespVO> getPatientListWithoutDesensitization() {
        // 与上面使用相同的数据，但关闭脱敏
        return getPatientListWithDesensitization();
    }

    @GetMapping("/patient-list-json")
    @ApiOperation("获取患者列表(JSON序列化脱敏)")
    public List<UserPatientListRespVO> getPatientListWithJsonDesensitization() {
        // 与上面使用相同的数据，但使用JSON序列化脱敏
        return getPatientListWithDesensitization();
    }
}
