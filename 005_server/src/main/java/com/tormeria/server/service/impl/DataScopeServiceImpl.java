/*
 * Keeps, for each user and data scope, the string of organ ids the user may see. It stores that
 * string both as a BpUserScopeOrgan record and as a Redis value. Role-level settings are
 * scope-role rows carrying a checkRange. The writers expand them per user: they load the user's
 * organ ids, turn the checkRange into an organ string, save the record and then set the Redis key,
 * which is built from the scope name's initials and the user id. Two methods instead patch
 * existing checkRange 2 records when organ ids are added or removed. Readers either build the keys
 * straight from the table, or read Redis first and rebuild a missing value from the table.
 */
package com.tormeria.server.service.impl;

import com.tormeria.common.dto.DataScopeListDto;
import com.tormeria.common.vo.DataScopeRoleVo;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.server.config.PermissionsConfig;
import com.tormeria.server.mapper.DateScopeMapper;
import com.tormeria.server.mapper.DateScopeRoleMapper;
import com.tormeria.server.mapper.RoleMapper;
import com.tormeria.server.mapper.UserOrganMapper;
import com.tormeria.server.mapper.UserRoleMapper;
import com.tormeria.server.pojo.entity.BpUserScopeOrganEntity;
import com.tormeria.server.pojo.entity.DateScopeEntity;
import com.tormeria.server.pojo.entity.DateScopeRoleEntity;
import com.tormeria.server.pojo.entity.UserOrganEntity;
import com.tormeria.server.pojo.entity.UserRoleEntity;
import com.tormeria.server.service.BpUserScopeOrganService;
import com.tormeria.server.service.DataScopeService;
import com.tormeria.server.utils.ChinesePinyinUtils;
import com.tormeria.server.utils.HttpClientUtils;
import com.tormeria.server.utils.MessgeUtils;
import com.tormeria.server.utils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cglib.beans.BeanCopier;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

/**
 * Spring service bean; every field is an injected collaborator, and the methods keep all working
 * data in locals.
 */
@Service
public class DataScopeServiceImpl implements DataScopeService {

    private static final Logger log = LoggerFactory.getLogger(DataScopeServiceImpl.class);

    /**
     * Scope definitions; getList is reloaded by most methods, either to list scopes or to match a
     * scope id to its name when building a Redis key.
     */
    @Resource
    private DateScopeMapper dateScopeMapper;

    @Resource
    private DateScopeRoleMapper dateScopeRoleMapper;

    @Resource
    private UserRoleMapper userRoleMapper;

    /**
     * Owns the per-user scope-organ records: save, update and the lookups by user, by user and
     * scope, and by checkRange all go through it.
     */
    @Resource
    private BpUserScopeOrganService bpUserScopeOrganService;

    @Resource
    private UserOrganMapper userOrganMapper;

    /**
     * Raw-typed template. Values written here are organ strings (comma-joined ids, "-1" or a
     * remote response), and the reads below cast them back to String; keys have the form <scope
     * initials>_<userId>.
     */
    @Resource
    private RedisTemplate redisTemplate;

    /**
     * Supplies the domain that is prefixed to the health-alliance lookup URL used when checkRange
     * is 2.
     */
    @Autowired
    private PermissionsConfig permissionsConfig;

    @Autowired
    private RoleMapper roleMapper;


    /**
     * Returns the role's own scope rows, plus a placeholder with checkRange 0 and dataScopeRoleId
     * 0 for every scope the role has no row for. Example: scopes 1, 2 and 3 exist and the role has
     * a row only for 1; the result is row 1 followed by placeholders for 2 and 3.
     */
    @Override
    public BaseResponse<List<DataScopeListDto>> getDataScopeList(Long roleId) {
        // Replaced by the mapper result on the next statement; the loops below append to whatever
        // list the mapper returned.
        List<DataScopeListDto> dataScopeList = new ArrayList<>();
        //1.先取出当前角色的数据范围
        dataScopeList = dateScopeMapper.getDataScopeList(roleId);
        //2.取出所有的dateScope数据范围列表
        List<DateScopeEntity> dateScopeEntityList = dateScopeMapper.getList();
        //3.判断当前角色的数据范围是否为空，为空则将所有的数据范围返回给前端
        if(CollectionUtils.isEmpty(dataScopeList)){
            // The role has no rows, so every scope comes back as a placeholder.
            for (DateScopeEntity dateScopeEntity : dateScopeEntityList) {
                DataScopeListDto dataScopeListDto = new DataScopeListDto();
                dataScopeListDto.setDataScopeId(dateScopeEntity.getId());
                dataScopeListDto.setDataScopeName(dateScopeEntity.getDateScopeName());
                // Zero checkRange and role id 0 mark an unassigned scope; addDataScope rejects a
                // zero checkRange, so a placeholder cannot be saved back unchanged.
                dataScopeListDto.setDataScopeRoleCheckRange(0);
                dataScopeListDto.setDataScopeRoleId(0L);
                dataScopeList.add(dataScopeListDto);
            }
            return BaseResponse.success(dataScopeList);
        }


        //4.若不为空，判断查询出来的数据范围列表大小是否小于所有的数据范围列表的大小，若小于，则将前端没有的数据范围返回给前端
        if (dataScopeList.size() < dateScopeEntityList.size()) {
            Boolean flag = false;
            // For each scope, flag ends true only if the inner loop met no row with the same id; a
            // match sets it false and breaks, so a scope already present is not appended again.
            for (DateScopeEntity dateScopeEntity : dateScopeEntityList) {
                for (DataScopeListDto dataScopeListDto : dataScopeList) {
                    // Compared as primitive longs, because == on the boxed Long values would
                    // compare references.
                    if (dataScopeListDto.getDataScopeId().longValue() == dateScopeEntity.getId().longValue()) {
                        flag = false;
                        break;
                    }else{
                        flag = true;
                    }
                }
                if(flag){
                    DataScopeListDto unassignedScope = new DataScopeListDto();
                    unassignedScope.setDataScopeId(dateScopeEntity.getId());
                    unassignedScope.setDataScopeName(dateScopeEntity .getDateScopeName());
                    unassignedScope.setDataScopeRoleCheckRange(0);
                    unassignedScope.setDataScopeRoleId(0L);
                    dataScopeList.add(unassignedScope);
                }

            }

        }
        log.info("根据角色id查询到的数据范围列表为:{}",dataScopeList);
        return BaseResponse.success(dataScopeList);
    }

    /**
     * Applies each requested role-scope setting, then recomputes and stores the organ string of
     * every user holding that role for that scope. Items are handled in list order, and processing
     * stops at the first item that returns an error.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public BaseResponse<String> addDataScope(List<DataScopeRoleVo> dataScopeRoleVoList) {
        for (DataScopeRoleVo dataScopeRoleVo : dataScopeRoleVoList) {
            DateScopeRoleEntity dateScopeRole = new DateScopeRoleEntity();
            // A null or zero checkRange ends the call with an error before any write for this
            // item; zero is the placeholder value handed out by getDataScopeList.
            if (dataScopeRoleVo.getCheckRange() == null || dataScopeRoleVo.getCheckRange() == 0){
                return BaseResponse.error("CheckRange 不能为空");
            }
            // Upsert keyed by role id plus scope id: an existing row only has its checkRange
            // changed, otherwise a new row is inserted.
            DateScopeRoleEntity dateScopeRoleEntity = dateScopeRoleMapper.getByRoleIdAndDateScopeId(dataScopeRoleVo.getRoleId(), dataScopeRoleVo.getDateScopeId());
            if (dateScopeRoleEntity != null){
                dateScopeRoleEntity.setCheckRange(dataScopeRoleVo.getCheckRange());
                dateScopeRoleMapper.updateById(dateScopeRoleEntity);
                // Both branches copy their row into dateScopeRole, so the per-user code below
                // reads the scope id and checkRange from one object, whichever branch ran.
                BeanCopier copier = BeanCopier.create(DateScopeRoleEntity.class, DateScopeRoleEntity.class, false);
                copier.copy(dateScopeRoleEntity,dateScopeRole,null);
            }else{
                DateScopeRoleEntity newDateScopeRole = new DateScopeRoleEntity();
                newDateScopeRole.setDateScopeId(dataScopeRoleVo.getDateScopeId());
                newDateScopeRole.setRoleId(dataScopeRoleVo.getRoleId());
                newDateScopeRole.setCheckRange(dataScopeRoleVo.getCheckRange());
                dateScopeRoleMapper.insert(newDateScopeRole);
                BeanCopier copier = BeanCopier.create(DateScopeRoleEntity.class, DateScopeRoleEntity.class, false);
                copier.copy(newDateScopeRole,dateScopeRole,null);
            }

            // Loaded per item to resolve the scope name for the Redis key; an empty scope table
            // ends the call with the EMPTY message.
            List<DateScopeEntity> dateScopeEntityList = dateScopeMapper.getList();
            // The role id is passed as a string; each returned user gets a new scope-organ record
            // for this scope.
            List<UserRoleEntity> userRoleList = userRoleMapper.findByRoleId(dataScopeRoleVo.getRoleId().toString());
            if (!CollectionUtils.isEmpty(dateScopeEntityList)){
                if(!CollectionUtils.isEmpty(userRoleList)){
                    for (UserRoleEntity userRole : userRoleList) {
                        String userId = userRole.getUserId();
                        BpUserScopeOrganEntity userScopeOrganEntity = new BpUserScopeOrganEntity();
                        userScopeOrganEntity.setUserId(userId);
                        userScopeOrganEntity.setDateScopeId(dateScopeRole.getDateScopeId());
                        userScopeOrganEntity.setCheckRange(dateScopeRole.getCheckRange());
                        String organIds = "";
                        List<String> organIdList = null;
                        // checkRange 3 skips the user-organ lookup because its organ value is the
                        // fixed "-1". Every other value starts from the user's organ ids joined by
                        // commas; for example, organs 7 and 9 give "7,9", and no organs give "".
                        if (dateScopeRole.getCheckRange() != 3) {
                            List<UserOrganEntity> userOrganEntityList = userOrganMapper.findByUserId(userId);
                            organIdList = userOrganEntityList.stream().map(e -> e.getOrganId()).collect(Collectors.toList());
                            organIds = userOrganEntityList.stream().map(e -> e.getOrganId()).collect(Collectors.joining(","));
                        }
                        // Unboxes checkRange, which was checked for null above. 1 and any unlisted
                        // value keep the joined ids, 2 replaces them with the remote response, and
                        // 3 stores "-1".
                        switch (dateScopeRole.getCheckRange()){
                            case 1:
                                userScopeOrganEntity.setOrgan(organIds);
                                break;
                            case 2:
                                HashMap<String,String> map = new HashMap<>();
                                // The joined ids are sent as the hosIdStr query parameter. If the
                                // call throws, organIds is never reassigned, so the record and the
                                // cache keep the user's own joined ids.
                                map.put("hosIdStr",organIds);
                                try {
                                    String url = permissionsConfig.getDomain()+"/cloud/consultation/api/v1/healthAlliance/getHealthAllianceByHosIdList";
                                    organIds = HttpClientUtils.simpleGetInvoke( url , map );
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                                userScopeOrganEntity.setOrgan(organIds);
                                break;
                            case 3:
                                organIds = "-1";
                                userScopeOrganEntity.setOrgan(organIds);
                                break;
                            default:
                                userScopeOrganEntity.setOrgan(organIds);
                                break;
                        }
                        // The save result is tested only after the Redis value below has been set.
                        boolean flag = bpUserScopeOrganService.save(userScopeOrganEntity);
                        String key = "";
                        // Finds the scope by id, compared as ints, and builds the key from the
                        // uppercased getPinYinHeadChar result of its name, "_" and the user id.
                        // For example, "ab" for user "42" gives "AB_42". If no scope matches,
                        // nothing is cached.
                        for (DateScopeEntity dateScope : dateScopeEntityList) {
                            if(dateScopeRole.getDateScopeId().intValue() == dateScope.getId().intValue()){
                                String first =ChinesePinyinUtils.getPinYinHeadChar(dateScope.getDateScopeName()).toUpperCase();
                                key = first+"_"+userId;
                                redisTemplate.opsForValue().set(key,organIds);
                                break;
                            }
                        }
                        // A false save ends the call with the "no" error, skipping the remaining
                        // users and items.
                        if (!flag){
                            return BaseResponse.error("no");
                        }
                    }
                }

            }else{
                return BaseResponse.error(MessgeUtils.get("EMPTY"));
            }
        }
        return new BaseResponse<String>(BaseResponse.SUCCESS,"ok","");
    }

    /**
     * Gives the role a checkRange 1 row for every scope that lacks one, then writes each role
     * user's organ string for each scope. An empty scope table returns the EMPTY message.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public BaseResponse<String> addDataScopeDefault(Long roleId) {
        roleMapper.findByRoleId(roleId.toString());
        List<DateScopeEntity> dateScopeEntityList = dateScopeMapper.getList();
        List<UserRoleEntity> userRoleList = userRoleMapper.findByRoleId(roleId.toString());
        if (!CollectionUtils.isEmpty(dateScopeEntityList)){

            for (DateScopeEntity dateScopeEntity : dateScopeEntityList) {
                // Built before the lookup and used as its query example, so the same object is
                // inserted when the lookup finds nothing.
                DateScopeRoleEntity dateScopeRoleEntity = new DateScopeRoleEntity();
                dateScopeRoleEntity.setRoleId(roleId);
                dateScopeRoleEntity.setCheckRange(1);
                dateScopeRoleEntity.setDateScopeId(dateScopeEntity.getId());
                List<DateScopeRoleEntity> list = dateScopeRoleMapper.getListByDataScopeRole(dateScopeRoleEntity);
                // Inserts only when the lookup built from role, checkRange 1 and scope returns no
                // rows, so running again for the same role does not add a second default row.
                if (CollectionUtils.isEmpty(list)){
                   dateScopeRoleMapper.insert(dateScopeRoleEntity);
                }
                // Runs for every scope whether or not a row was inserted, so the users' records
                // and cache values are written again each time.
                if(!CollectionUtils.isEmpty(userRoleList)){
                    for (UserRoleEntity userRole : userRoleList) {
                        String userId = userRole.getUserId();
                        BpUserScopeOrganEntity userScopeOrganEntity = new BpUserScopeOrganEntity();
                        userScopeOrganEntity.setUserId(userId);
                        userScopeOrganEntity.setDateScopeId(dateScopeRoleEntity.getDateScopeId());
                        userScopeOrganEntity.setCheckRange(dateScopeRoleEntity.getCheckRange());
                        String organIds = "";
                        // checkRange is always 1 here, so no switch is needed: the organ value is
                        // the user's organ ids joined by commas, or "" when the user has none.
                        List<UserOrganEntity> userOrganEntityList = userOrganMapper.findByUserId(userId);
                        organIds = userOrganEntityList.stream().map(e -> e.getOrganId()).collect(Collectors.joining(","));
                        userScopeOrganEntity.setOrgan(organIds);
                        boolean flag = bpUserScopeOrganService.save(userScopeOrganEntity);
                        String key = "";
                        for (DateScopeEntity dateScope : dateScopeEntityList) {
                            if(dateScopeRoleEntity.getDateScopeId().intValue() == dateScope.getId().intValue()){
                                String first =ChinesePinyinUtils.getPinYinHeadChar(dateScope.getDateScopeName()).toUpperCase();
                                key = first+"_"+userId;
                                redisTemplate.opsForValue().set(key,organIds);
                                break;
                            }
                        }
                        if (!flag){
                            return BaseResponse.error("no");
                        }
                    }
                }

            }
            return BaseResponse.success();
        }else{
            return BaseResponse.error(MessgeUtils.get("EMPTY"));
        }
    }

    /**
     * Rebuilds one user's scope-organ records and cache values from the scope rows of every role
     * the user holds. A user with no roles gets success with nothing written.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public BaseResponse<String> addUserScopeOrgan(String userId) {
        //1.先根据userId查询用户的所有roleIds
        List<String> roleIdsList = userRoleMapper.findRoleIdsByUserId(userId);
        //2.获取本地全部的数据范围（dateScope）
        List<DateScopeEntity> dateScopeEntityList = dateScopeMapper.getList();
        //3.遍历roleIds，查询每个roleId的数据范围
        if (!CollectionUtils.isEmpty(roleIdsList)) {
            // One query covers all of the user's roles. If two roles both have a row for the same
            // scope, both rows are processed in turn, and the Redis key ends up with the later
            // row's organ value.
            List<DateScopeRoleEntity> dateScopeRoleEntityList = dateScopeRoleMapper.getListDataScopeRoleByRoleIdList(roleIdsList);

            for (DateScopeRoleEntity dateScopeRoleEntity : dateScopeRoleEntityList) {
                BpUserScopeOrganEntity userScopeOrganEntity = new BpUserScopeOrganEntity();
                userScopeOrganEntity.setUserId(userId);
                userScopeOrganEntity.setDateScopeId(dateScopeRoleEntity.getDateScopeId());
                userScopeOrganEntity.setCheckRange(dateScopeRoleEntity.getCheckRange());
                String organIds = "";
                List<String> organIdList = null;
                if (dateScopeRoleEntity.getCheckRange() != 3) { //3只能查询本院数据，不需要用到用户归属机构
                    List<UserOrganEntity> userOrganEntityList = userOrganMapper.findByUserId(userId);
                    organIdList = userOrganEntityList.stream().map(e -> e.getOrganId()).collect(Collectors.toList());
                    organIds = userOrganEntityList.stream().map(e -> e.getOrganId()).collect(Collectors.joining(","));
                }
                //根据dateScopeRole的checkRange判断是哪一种类型的数据范围
                //并将最后得到的医院ids，除第三种（只能查询本院）外,为用户归属的所有机构
                switch (dateScopeRoleEntity.getCheckRange()) {
                    // Same checkRange mapping as in addDataScope: joined ids, the remote response
                    // (falling back to the joined ids on an exception), or "-1".
                    case 1:
                        userScopeOrganEntity.setOrgan(organIds);
                        break;
                    case 2:
                        HashMap<String, String> map = new HashMap<>();
                        map.put("hosIdStr", organIds);
                        try {
                            String url = permissionsConfig.getDomain() + "/cloud/consultation/api/v1/healthAlliance/getHealthAllianceByHosIdList";
                            organIds = HttpClientUtils.simpleGetInvoke(url, map);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        userScopeOrganEntity.setOrgan(organIds);
                        break;
                    case 3:
                        organIds = "-1";
                        userScopeOrganEntity.setOrgan(organIds);
                        break;
                    default:
                        userScopeOrganEntity.setOrgan(organIds);
                        break;
                }
                //保存用户和数据范围的关系（包含医院ids）
                boolean flag = bpUserScopeOrganService.save(userScopeOrganEntity);
                String key = "";
                for (DateScopeEntity dateScopeEntity : dateScopeEntityList) {
                    // Skips scopes with a different id, writes the key for the first match and
                    // stops; no match means no cache write for this row.
                    if (dateScopeRoleEntity.getDateScopeId().intValue() != dateScopeEntity.getId().intValue()) {
                        continue;
                    }
                    //将用户和数据范围存入redis中
                    String first = ChinesePinyinUtils.getPinYinHeadChar(dateScopeEntity.getDateScopeName()).toUpperCase();
                    key = first + "_" + userId;
                    log.info("key:{}", key);
                    redisTemplate.opsForValue().set(key, organIds);
                    break;
                }
                if (!flag) {
                    return BaseResponse.error("no");
                }
            }

        }



        return BaseResponse.success("ok");
    }

    /**
     * Batch form of the single-user rebuild that returns plain strings: "" for a null or empty
     * list, "no" at the first failed save, otherwise "ok".
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public String updateUserScopeOrganByUserIdList(List<String> userIdList) {
        if (CollectionUtils.isEmpty(userIdList)){
            return "";
        }
        // Read once and shared by every user in the batch, unlike the single-user method.
        List<DateScopeEntity> dateScopeEntityList = dateScopeMapper.getList();
        for (String userId : userIdList) {
            //1.先根据userId查询用户的所有roleIds
            List<String> roleIdsList = userRoleMapper.findRoleIdsByUserId(userId);

            //2.遍历roleIds，查询每个roleId的数据范围
            if (!CollectionUtils.isEmpty(roleIdsList)) {
                // The rows of all the user's roles come back together, so a scope shared by two
                // roles is cached with the value from whichever row comes last.
                List<DateScopeRoleEntity> dateScopeRoleEntityList = dateScopeRoleMapper.getListDataScopeRoleByRoleIdList(roleIdsList);

                for (DateScopeRoleEntity dateScopeRoleEntity : dateScopeRoleEntityList) {
                    BpUserScopeOrganEntity userScopeOrganEntity = new BpUserScopeOrganEntity();
                    userScopeOrganEntity.setUserId(userId);
                    userScopeOrganEntity.setDateScopeId(dateScopeRoleEntity.getDateScopeId());
                    userScopeOrganEntity.setCheckRange(dateScopeRoleEntity.getCheckRange());
                    String organIds = "";
                    List<String> organIdList = null;
                    if (dateScopeRoleEntity.getCheckRange() != 3) { //3只能查询本院数据，不需要用到用户归属机构
                        List<UserOrganEntity> userOrganEntityList = userOrganMapper.findByUserId(userId);
                        organIdList = userOrganEntityList.stream().map(e -> e.getOrganId()).collect(Collectors.toList());
                        organIds = userOrganEntityList.stream().map(e -> e.getOrganId()).collect(Collectors.joining(","));
                    }
                    //根据dateScopeRole的checkRange判断是哪一种类型的数据范围
                    //并将最后得到的医院ids，除第三种（只能查询本院）外,为用户归属的所有机构
                    switch (dateScopeRoleEntity.getCheckRange()) {
                        case 1:
                            userScopeOrganEntity.setOrgan(organIds);
                            break;
                        case 2:
                            HashMap<String, String> map = new HashMap<>();
                            map.put("hosIdStr", organIds);
                            try {
                                String url = permissionsConfig.getDomain() + "/cloud/consultation/api/v1/healthAlliance/getHealthAllianceByHosIdList";
                                organIds = HttpClientUtils.simpleGetInvoke(url, map);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            userScopeOrganEntity.setOrgan(organIds);
                            break;
                        case 3:
                            organIds = "-1";
                            userScopeOrganEntity.setOrgan(organIds);
                            break;
                        default:
                            userScopeOrganEntity.setOrgan(organIds);
                            break;
                    }
                    //保存用户和数据范围的关系（包含医院ids）
                    boolean flag = bpUserScopeOrganService.save(userScopeOrganEntity);
                    String key = "";
                    for (DateScopeEntity dateScopeEntity : dateScopeEntityList) {
                        if (dateScopeRoleEntity.getDateScopeId().intValue() != dateScopeEntity.getId().intValue()) {
                            continue;
                        }
                        //将用户和数据范围存入redis中
                        String first = ChinesePinyinUtils.getPinYinHeadChar(dateScopeEntity.getDateScopeName()).toUpperCase();
                        key = first + "_" + userId;
                        log.info("key:{}", key);
                        redisTemplate.opsForValue().set(key, organIds);
                        break;
                    }
                    // A failed save stops the whole batch, so users later in the list are not
                    // rebuilt.
                    if (!flag) {
                        return "no";
                    }
                }

            }
        }

        return "ok";
    }

    /**
     * Adds the given organ ids to every checkRange 2 record whose stored list already shares at
     * least one of them, then refreshes that record's cache value. Example: stored "1,2" with
     * input [2, 5] becomes "1,2,5", while stored "3,4" is left alone.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public BaseResponse<String> updateUserScopeOrgan(List<String> organIdList) {
        List<BpUserScopeOrganEntity> userScopeOrganEntityLis = bpUserScopeOrganService.getListUserScopeOrganByCheckRange(2);
        List<DateScopeEntity> dateScopeEntityList = dateScopeMapper.getList();
        // No checkRange 2 records means nothing to patch; success is returned with an empty
        // string.
        if (CollectionUtils.isEmpty(userScopeOrganEntityLis)){
            log.info("========没有权限为本医院以及所在医联体的用户=========");
            return BaseResponse.success("");
        }else{
            for (BpUserScopeOrganEntity userScopeOrganEntity : userScopeOrganEntityLis) {
                // Records with an empty organ string cannot share an id and are skipped.
                if (StringUtil.isNotEmpty(userScopeOrganEntity.getOrgan())){
                    // Arrays.asList returns a fixed-size view, so it is copied into an ArrayList
                    // before ids are added.
                    List<String> hosIdList = Arrays.asList(userScopeOrganEntity.getOrgan().split(","));
                    for (String healthId : organIdList) {
                        if (hosIdList.contains(healthId)){
                            List<String>  list = new ArrayList<>(hosIdList);
                            list.addAll(organIdList);
                            // distinct keeps first occurrences in order, so existing ids stay
                            // first and repeated input ids drop out.
                            String organ = list.stream().distinct().collect(Collectors.joining(","));
                            userScopeOrganEntity.setOrgan(organ);
                            bpUserScopeOrganService.update(userScopeOrganEntity);

                            String key = "";
                            for (DateScopeEntity dateScopeEntity : dateScopeEntityList) {
                                if (userScopeOrganEntity.getDateScopeId().intValue() == dateScopeEntity.getId().intValue()){
                                    //将用户和数据范围存入redis中
                                    String first =ChinesePinyinUtils.getPinYinHeadChar(dateScopeEntity.getDateScopeName()).toUpperCase();
                                    // Same key format as the writers, using the record's own user
                                    // id.
                                    key = first+"_"+userScopeOrganEntity.getUserId();
                                    log.info("key:{}",key);
                                    redisTemplate.opsForValue().set(key,organ);
                                    break;
                                }
                            }
                            // Leaves the input loop after the first shared id, so each record is
                            // updated and cached at most once.
                            break;
                        }
                    }
                }
            }
        }
        return BaseResponse.success();
    }

    /**
     * Returns the stored organ string for the user and scope, or "" when no record exists; it
     * reads through bpUserScopeOrganService, not redisTemplate.
     */
    @Override
    public BaseResponse<String> getOrganByUserIdAndScopeId(String userId,Integer scopeId) {
        String organs = "";
        BpUserScopeOrganEntity userScopeOrganEntity = bpUserScopeOrganService.getOrganByUserIdAndScopeId(userId,scopeId);
        if (userScopeOrganEntity != null){
            organs = userScopeOrganEntity.getOrgan();
        }
        return BaseResponse.success(organs);
    }
    /**
     * Counterpart of updateUserScopeOrgan. For each checkRange 2 record holding any of the given
     * ids, it removes all of them and rewrites the record and its cache value. Example: stored
     * "1,2,5" with input [2, 5] becomes "1", and removing every id leaves "".
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public BaseResponse<String> updateUserScopeOrganDel(List<String> healthIdList) {
        List<BpUserScopeOrganEntity> userScopeOrganEntityLis = bpUserScopeOrganService.getListUserScopeOrganByCheckRange(2);
        List<DateScopeEntity> dateScopeEntityList = dateScopeMapper.getList();
        if (CollectionUtils.isEmpty(userScopeOrganEntityLis)){
            log.info("========没有权限为本医院以及所在医联体的用户=========");
            return BaseResponse.success("");
        }else{
            for (BpUserScopeOrganEntity userScopeOrganEntity : userScopeOrganEntityLis) {
                if (StringUtil.isNotEmpty(userScopeOrganEntity.getOrgan())){
                    List<String> hosIdList = Arrays.asList(userScopeOrganEntity.getOrgan().split(","));
                    for (String healthId : healthIdList) {
                        if (hosIdList.contains(healthId)){
                            List<String>  list = new ArrayList<>(hosIdList);
                            // removeAll drops every occurrence of each input id, not just the one
                            // that matched.
                            list.removeAll(healthIdList);
                            String organ = list.stream().distinct().collect(Collectors.joining(","));
                            userScopeOrganEntity.setOrgan(organ);
                            bpUserScopeOrganService.update(userScopeOrganEntity);

                            String key = "";
                            for (DateScopeEntity dateScopeEntity : dateScopeEntityList) {
                                if (userScopeOrganEntity.getDateScopeId().intValue() == dateScopeEntity.getId().intValue()){
                                    //将用户和数据范围存入redis中
                                    String first =ChinesePinyinUtils.getPinYinHeadChar(dateScopeEntity.getDateScopeName()).toUpperCase();
                                    // The cache value is overwritten even when the remaining list
                                    // is empty.
                                    key = first+"_"+userScopeOrganEntity.getUserId();
                                    log.info("key:{}",key);
                                    redisTemplate.opsForValue().set(key,organ);
                                    break;
                                }
                            }
                            break;
                        }
                    }
                }
            }
        }
        return BaseResponse.success();
    }

    /**
    * @description: 根据用户id查询本地权限
    */
    @Override
    public BaseResponse<Map<String, String>> getCloudUserScope(String userId) {
        Map<String ,String> map = new HashMap<>();
        List<DateScopeEntity> dateScopeEntityList = dateScopeMapper.getList();
        List<BpUserScopeOrganEntity> bpUserScopeOrganEntityList = bpUserScopeOrganService.getListByUserId(userId);
        if (!CollectionUtils.isEmpty(bpUserScopeOrganEntityList)){
            for (BpUserScopeOrganEntity userScopeOrganEntity : bpUserScopeOrganEntityList) {
                String key = "";
                for (DateScopeEntity dateScopeEntity : dateScopeEntityList) {
                    if (userScopeOrganEntity.getDateScopeId().intValue() == dateScopeEntity.getId().intValue()){
                        String first = ChinesePinyinUtils.getPinYinHeadChar(dateScopeEntity.getDateScopeName()).toUpperCase();
                        key = first+"_"+userId;
                        log.info("key:{}",key);
                        map.put(key,userScopeOrganEntity.getOrgan());
                        break;
                    }
                }
            }
            return BaseResponse.success(map);
        }else{
            return BaseResponse.success(new HashMap<>());
        }

    }

    @Override
    public BaseResponse<String> getRedisByKey(String key) {
        // Returns null when the key is absent; the cast relies on the value being a String, which
        // is what every writer in this class stores.
        String value =(String) redisTemplate.opsForValue().get(key);
        log.info("redis中key为:{},value为:{}",key,value);
        return BaseResponse.success(value);
    }

    /**
     * Inserts the scope definition and hands back the same object that was passed in.
     */
    @Override
    public DateScopeEntity insert(DateScopeEntity dateScopeEntity) {
        dateScopeMapper.insert(dateScopeEntity);
        return dateScopeEntity;
    }

    /**
     * Cache-aside read: returns the Redis value when it is non-empty, otherwise rebuilds it from
     * the table and caches it. The key must have the form <identify>_<userId>.
     */
    @Override
    public String getPermissionsByKey(String key) {
        log.info("===========key:{}",key);
        String value =(String) redisTemplate.opsForValue().get(key);
        log.info("===========redis,value:{}",value);
        if (StringUtil.isEmpty(value)) {
            // For a key such as "AB_42", identify is "AB" and userId is "42"; a key without "_"
            // has no split[1] and throws.
            String[] split = key.split("_");
            String identify  = split[0];
            String userId  = split[1];
            // getByIdentify must return a scope for this identify; its Long id is turned into an
            // Integer through its string form for the record lookup.
            Long scopeId = dateScopeMapper.getByIdentify(identify).getId();
            log.info("===========模块Id:{}",scopeId);
            BpUserScopeOrganEntity userScopeOrganEntity = bpUserScopeOrganService.getOrganByUserIdAndScopeId(userId, Integer.parseInt(scopeId.toString()));
            // No record means no permission value; nothing is cached, so the next call repeats the
            // table lookup.
            if (userScopeOrganEntity == null){
                log.info("=======权限表无数据");
                return "";
            }
            String organ = userScopeOrganEntity.getOrgan();
            log.info("=========权限organ:{}",organ);
            // Only a non-empty organ string is cached, so an empty one is fetched from the table
            // again on every call.
            if (StringUtil.isNotEmpty(organ)){
                redisTemplate.opsForValue().set(key,organ);
                return organ;
            }else {
                return "";
            }
        }else {
            return value;
        }
    }
}
