/*
 * Manages the service labels bound to users. saveUserLabelUser lets a user update their own labels
 * by comparing the requested set with the stored rows. saveUserLabelUserWeb lets an administrator
 * replace them outright by deleting all of the user's rows and inserting one row per requested
 * label. getUserServiceLabel lists users with their labels for a management view, sorting and
 * paging in memory. exportUserServiceLabel builds an ExcelData sheet whose rows getRow fills in
 * the same column order as the titles from getTitle.
 */
package com.tormeria.server.service.impl;

import com.alibaba.fastjson.JSON;
import com.tormeria.framework.model.ExcelData;
import com.tormeria.framework.page.PageResult;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.server.pojo.entity.UcUserServiceLabelEntity;
import com.tormeria.server.pojo.vo.GetUserServiceLabelReqVo;
import com.tormeria.server.pojo.vo.SaveUserServiceLabelReqVo;
import com.tormeria.server.pojo.vo.ServiceLabelReqVo;
import com.tormeria.server.pojo.vo.UserServiceLabelRepVo;
import com.tormeria.server.repository.UcUserServiceLabelMapper;
import com.tormeria.server.service.UcUserServiceLabelService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

@Service
public class UcUserServiceLabelServiceImpl implements UcUserServiceLabelService {

    private static final Logger log = LoggerFactory.getLogger(UcUserServiceLabelServiceImpl.class);

    @Autowired
    private UcUserServiceLabelMapper ucUserServiceLabelMapper;

    /**
     * Within one transaction that rolls back on any exception, the request is matched against what
     * is stored. An empty request clears everything, and a user with no stored labels gets a plain
     * batch insert. Otherwise only the differences are written.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public BaseResponse<String> saveUserLabelUser(SaveUserServiceLabelReqVo userLabel) {
        log.info("用户保存用户标签的参数为:{}", JSON.toJSONString(userLabel));
        String userId = userLabel.getUserId();
        List<ServiceLabelReqVo> labelReqList = userLabel.getServiceLabelReqVoList();
        // 如果用户选了一个都不选，则将用户标签记录全部删除
        if (CollectionUtils.isEmpty(labelReqList)) {
            ucUserServiceLabelMapper.deleteByUserId(userId);
            return BaseResponse.success("添加成功");
        }
        List<ServiceLabelReqVo> userExistLabelList = ucUserServiceLabelMapper.selectUserLabelByUserId(userId);
        // 如果用户没有服务标签，就批量新增
        if (CollectionUtils.isEmpty(userExistLabelList)){
            ucUserServiceLabelMapper.batchInsertLabel(userId, labelReqList);
            return BaseResponse.success("添加成功");
        }
        // 原服务标签
        List<Long> existLabels = userExistLabelList.stream().map(ServiceLabelReqVo::getServiceLabelId).distinct().collect(Collectors.toList());
        // 新旧标签的交集
        List<Long> intersectionLabelIds = labelReqList.stream()
                .filter(x -> existLabels.contains(x.getServiceLabelId()))
                .map(ServiceLabelReqVo::getServiceLabelId)
                .collect(Collectors.toList());

        // 需要新增的服务标签
        List<ServiceLabelReqVo> addLabelList = labelReqList.stream()
                .filter(x -> !intersectionLabelIds.contains(x.getServiceLabelId()))
                .collect(Collectors.toList());
        // Example: stored ids 1,2,3 and requested 2,3,4 give an intersection of 2 and 3, so 4 is
        // inserted here and 1 is deleted below, while 2 and 3 are left untouched.
        if(!CollectionUtils.isEmpty(addLabelList)){
            ucUserServiceLabelMapper.batchInsertLabel(userId,addLabelList);
        }
        // 需要删除的历史标签
        List<Long> deleteLabelList = userExistLabelList.stream()
                .filter(x -> !intersectionLabelIds.contains(x.getServiceLabelId()))
                .map(ServiceLabelReqVo::getServiceLabelId)
                .distinct()
                .collect(Collectors.toList());
        // The two sets never overlap: additions are requested ids outside the intersection and
        // deletions are stored ids outside it, so this delete cannot remove a row inserted above.
        if(!CollectionUtils.isEmpty(deleteLabelList)) {
            ucUserServiceLabelMapper.deleteByUserIdAndLabelList(userId, deleteLabelList);
        }
        return BaseResponse.success("添加成功");
    }

    /**
     * 管理员设置用户标签
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public String saveUserLabelUserWeb(SaveUserServiceLabelReqVo saveUserServiceLabelReqVo) {
        // Nothing is compared here. Every existing row for the user is deleted first, then each
        // requested label is inserted as its own row with its id and name, all in one transaction,
        // so a failed insert also restores the deleted rows.
        log.info("管理员保存用户标签的参数为:{}", saveUserServiceLabelReqVo.toString());
        ucUserServiceLabelMapper.deleteByUserId(saveUserServiceLabelReqVo.getUserId());
        for(ServiceLabelReqVo serviceLabelReqVo:saveUserServiceLabelReqVo.getServiceLabelReqVoList()){
            UcUserServiceLabelEntity ucUserServiceLabelEntity = new UcUserServiceLabelEntity();
            ucUserServiceLabelEntity.setUserId(saveUserServiceLabelReqVo.getUserId());
            ucUserServiceLabelEntity.setServiceLabelId(serviceLabelReqVo.getServiceLabelId());
            ucUserServiceLabelEntity.setServiceLabelName(serviceLabelReqVo.getServiceLabelName());
            ucUserServiceLabelMapper.insertSelective(ucUserServiceLabelEntity);
        }
        return "标签已添加成功";
    }

    @Override
    public PageResult<UserServiceLabelRepVo> getUserServiceLabel(GetUserServiceLabelReqVo userLabelReqVo) {
        log.info("获取所有用户标签绑定关系列表的参数为:{}", JSON.toJSONString(userLabelReqVo));
        List<UserServiceLabelRepVo> userLabelRepVoList = null;
        // With a search term, the matching user ids for the app code are found first and then
        // their labels are loaded; without one, every user of the app code is loaded. A search
        // with no matches leaves the list null, which yields an empty PageResult with no page
        // fields set.
        if(StringUtils.isNotBlank(userLabelReqVo.getSearch())){
            List<String> userIdList = ucUserServiceLabelMapper.selectUserIdBySearch(userLabelReqVo.getSearch(),userLabelReqVo.getAppCode());
            if(!CollectionUtils.isEmpty(userIdList)){
                userLabelRepVoList = ucUserServiceLabelMapper.selectUserLabelByUserIds(userIdList);
            }
        }else{
            userLabelRepVoList = ucUserServiceLabelMapper.selectUserLabel(userLabelReqVo.getAppCode());
        }
        // total is counted over the whole list before paging, so it reports all matching users
        // while content holds only one page. The (pageNum - 1) * pageSize product is computed as a
        // long.
        if(userLabelRepVoList!=null){
            // 总数
            int total = userLabelRepVoList.stream().collect(Collectors.counting()).intValue();
            // 开始位置
            long offset = (long) (userLabelReqVo.getPageNum() - 1) * userLabelReqVo.getPageSize();
            // The full list is ordered first, newest login first, and reversing nullsFirst puts
            // users with no login time last. The page is then cut in memory: for example, pageNum 3
            // with pageSize 10 skips 20 rows and keeps up to 10.
            userLabelRepVoList = userLabelRepVoList.stream()
                    .sorted(Comparator.comparing(UserServiceLabelRepVo::getLastLoginTime, Comparator.nullsFirst(Comparator.<Date>naturalOrder())).reversed())
                    .skip(offset).limit(userLabelReqVo.getPageSize()).collect(Collectors.toList());
            // 设置用户标签数
            userLabelRepVoList.forEach(label ->{
                // labelCount comes from the loaded label list, and a null or empty list counts as
                // 0.
                if (CollectionUtils.isEmpty(label.getLabelList())) {
                    label.setLabelCount(0);
                } else {
                    label.setLabelCount(label.getLabelList().size());
                }
            });

            PageResult<UserServiceLabelRepVo> pageResult = new PageResult<>();
            pageResult.setContent(userLabelRepVoList);
            pageResult.setPageNum(userLabelReqVo.getPageNum());
            pageResult.setPageSize(userLabelReqVo.getPageSize());
            pageResult.setTotal(total);
            return pageResult;
        }
        return new PageResult<>();
    }


    /**
     * 获取用户绑定的标签集合
     */
    @Override
    public List<ServiceLabelReqVo> getUserLabelByUserId(String userId) {
        log.info("获取用户绑定的标签集合的参数为:{}", userId);
        return ucUserServiceLabelMapper.selectUserLabelByUserId(userId);
    }

    @Override
    public ExcelData exportUserServiceLabel(List<String> userIdList) {
        log.info("导出用户信息的参数为:{}" , userIdList.toString());
        // Labels are loaded only for the ids passed in, and each row then makes one more label
        // query in getRow, so an export of n users issues n + 1 queries.
        List<UserServiceLabelRepVo> userServiceLabelRepVoList = ucUserServiceLabelMapper.selectUserLabelByUserIds(userIdList);

        ExcelData excelData = new ExcelData();
        excelData.setName("用户列表信息");
        excelData.setTitles(getTitle());
        List<List<Object>> rows = userServiceLabelRepVoList.stream().map(this::getRow).collect(Collectors.toList());
        excelData.setRows(rows);

        log.info("导出用户信息的返回值为:{}" , excelData.toString());
        return excelData;
    }

    /**
     * A user with no login time is exported with the current time instead of a blank cell. The
     * label column joins names with commas, reloaded from the user's label rows rather than taken
     * from the row's own list, while the count column uses labelCount as the mapper returned it.
     */
    private List<Object> getRow(UserServiceLabelRepVo userServiceLabelRepVo){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        List<Object> list = new ArrayList<>();
        list.add(userServiceLabelRepVo.getAccountId());
        list.add(sdf.format(userServiceLabelRepVo.getLastLoginTime()==null?new Date():userServiceLabelRepVo.getLastLoginTime()));
        list.add(userServiceLabelRepVo.getPhone());
        list.add(userServiceLabelRepVo.getLabelCount());
        List<ServiceLabelReqVo> serviceLabelReqVoList = ucUserServiceLabelMapper.selectUserLabelByUserId(userServiceLabelRepVo.getUserId());
        String labelName = serviceLabelReqVoList.stream().map(ServiceLabelReqVo::getServiceLabelName).collect(Collectors.joining(","));
        list.add(labelName);
        return list;
    }

    /**
     * This order must match the order in which getRow adds values: id, last login, phone, label
     * count, labels.
     */
    private List<String> getTitle() {
        return Arrays.asList(
                "用户ID",
                "最近一次登录时间",
                "手机号",
                "用户标签数",
                "用户标签"
        );
    }
}
