/*
 * Exposes user-center lookups under /api/v1/user_center: the valid patients linked to a user at a
 * hospital, and the dictionary entries describing user–patient relationships. Each handler calls
 * UserCenterService and turns a UserCenterException into a failure result carrying its message;
 * otherwise the list is returned with a success message.
 */
package com.tormeria.server.api;

import com.tormeria.framework.api.BaseController;
import com.tormeria.framework.common.ResultInfo;
import com.tormeria.server.exception.UserCenterException;
import com.tormeria.server.service.UserCenterService;
import com.tormeria.server.vo.PatientInfoVo;
import com.tormeria.sysinfo.common.BasicDictEntity;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "用户中心接口")
@RestController
@RequestMapping(value = "/api/v1/user_center")
public class UserCenterController extends BaseController {

    private static final Logger log = LoggerFactory.getLogger(UserCenterController.class);

    /**
     * This service supplies both lookups; the handlers shown never reference the RabbitTemplate
     * field.
     */
    @Autowired
    UserCenterService userCenterService;
    @Autowired
    RabbitTemplate rabbitTemplate;

    /**
     * 根据用户id和医院id查询所有的患者
     */
    @ApiOperation("根据用户id和医院id查询患者所有的患者")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "userId", value = "userId", required = true, dataType = "Long", paramType = "query"),
            @ApiImplicitParam(name = "hospitalId", value = "hospitalId", required = true, dataType = "Long", paramType = "query")
    })
    @GetMapping("getallvalidbyuseridandhospitalid")
    public ResultInfo<List<PatientInfoVo>> getAllValidByUserIdAndHospitalId(@RequestParam("userId") Long userId
            , @RequestParam("hospitalId") Long hospitalId) {
        List<PatientInfoVo> patientInfoVoList = new ArrayList<>();
        try {
            // Replaces the initial empty list; because the catch returns early, the list sent back
            // on success is always the one from the service.
            patientInfoVoList = userCenterService.getAllValidByUserIdAndHospitalId(userId, hospitalId);
        } catch (UserCenterException e) {
            //打印异常
            log.error(e.getMessage());
            //以错误信息返回失败
            return returnFailure(e.getMessage());
        }
        return returnSucceed(patientInfoVoList, "查询成功");
    }

    /**
     * 查询所有的用户与患者的关系
     */
    @ApiOperation("查询所有的用户与患者的关系")
    @GetMapping("/selectallpatientrelationship")
    public ResultInfo<List<BasicDictEntity>> selectAllPatientRelationship() {
        // A fixed type code is the only filter handed to the service, and the endpoint takes no
        // parameters, so every call queries the same code.
        Integer typeCode = 300;
        List<BasicDictEntity> basicDictEntityList = null;
        try {
            basicDictEntityList = userCenterService.selectAllPatientRelationship(typeCode);
        } catch (UserCenterException e) {
            //打印异常
            log.error(e.getMessage());
            //以错误信息返回失败
            return returnFailure(e.getMessage());
        }
        // On success this returns the service's list unchanged.
        return returnSucceed(basicDictEntityList, "查询成功");
    }

}
