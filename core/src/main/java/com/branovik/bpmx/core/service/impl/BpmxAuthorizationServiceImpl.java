/*
 * Holds the resource rows of authorizations and answers questions that span the three
 * authorization tables. It lists the mains behind matching resource rows and moves or deletes one
 * person's member rows across mains. It builds a business-system administrator authorization
 * through the main service's save. It also narrows process definition keys to those a user may use
 * for a given right. Member rows and mains are read through the injected user and main services,
 * while this service queries its own resource rows; the write operations run in Spring
 * transactions.
 */
package com.branovik.bpmx.core.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.branovik.base.core.common.exception.bean.BaseException;
import com.branovik.base.core.common.response.CommonResult;
import com.branovik.base.core.domain.page.PageBean;
import com.branovik.base.core.domain.page.PageList;
import com.branovik.base.core.domain.query.QueryFilter;
import com.branovik.base.core.enums.entity.QueryOP;
import com.branovik.bpmx.core.authorization.AuthType;
import com.branovik.bpmx.core.enums.dict.WhetherEnum;
import com.branovik.bpmx.core.model.identity.BpmxIdentityHandler;
import com.branovik.bpmx.core.model.identity.BpmxUser;
import com.branovik.bpmx.core.persistence.entity.BpmxAuthorizationEntity;
import com.branovik.bpmx.core.persistence.entity.BpmxAuthorizationMainEntity;
import com.branovik.bpmx.core.persistence.entity.BpmxAuthorizationUserEntity;
import com.branovik.bpmx.core.persistence.manager.BpmxAuthorizationManager;
import com.branovik.bpmx.core.service.BpmxAuthorizationMainService;
import com.branovik.bpmx.core.service.BpmxAuthorizationService;
import com.branovik.bpmx.core.service.BpmxAuthorizationUserService;
import com.branovik.bpmx.core.service.BpmxQuery;
import com.branovik.bpmx.core.vo.BusSystemAdminVO;
import com.branovik.bpmx.core.vo.authorization.AuthorizationVO;
import com.branovik.bpmx.core.vo.authorization.TransferAuthConfigVO;
import com.branovik.uc.feign.client.model.BaseUser;
import com.branovik.uc.feign.client.service.UserRestService;

import jakarta.annotation.Resource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class BpmxAuthorizationServiceImpl extends BpmxBaseServiceImpl<BpmxAuthorizationManager, BpmxAuthorizationEntity> implements BpmxAuthorizationService {

    /**
     * Member types that name a single person; transfer and removal touch only these, and rows of
     * any other type are left alone.
     */
    private static final List<String> PERSON_TYPES = List.of(BpmxAuthorizationUserService.TYPE_USER, BpmxAuthorizationUserService.TYPE_LEADER);

    @Resource
    BpmxAuthorizationMainService bpmxAuthorizationMainService;
    @Resource
    BpmxAuthorizationUserService bpmxAuthorizationUserService;
    @Resource
    BpmxIdentityHandler bpmxIdentityHandler;
    /**
     * Remote user lookup that supplies a user's group ids for the group check in filterByRight.
     */
    @Resource
    UserRestService userRestService;

    /**
     * The mains that own authorization rows matching the filter; the param userId further keeps
     * only the mains naming that user.
     */
    @Override
    public PageList<BpmxAuthorizationMainEntity> queryAuthExtList(QueryFilter<BpmxAuthorizationEntity> queryFilter) {
        PageBean pageBean = queryFilter.getPageBean();
        // Paging is lifted so that every matching resource row counts, and the set removes
        // duplicate main ids; the original page settings are applied later to the mains.
        Set<String> mainIds = queryNoPage(queryFilter).stream().map(BpmxAuthorizationEntity::getMainId).collect(Collectors.toSet());
        Object userId = queryFilter.getParams() == null ? null : queryFilter.getParams().get("userId");
        // With a userId parameter, the mains are narrowed to those with a member row whose cascade
        // id equals it; for example, mains {A, B} where only B lists the user leave {B}.
        if (userId != null && !mainIds.isEmpty()) {
            mainIds.retainAll(bpmxAuthorizationUserService.createBpmxBaseQuery().in("MAIN_ID_", mainIds)
                    .eq("CASCADE_ID_", userId).list().stream().map(BpmxAuthorizationUserEntity::getMainId).toList());
        }
        QueryFilter<BpmxAuthorizationMainEntity> mainFilter = QueryFilter.build();
        mainFilter.setPageBean(pageBean);
        // When no main qualifies, the IN filter still receives a one-element list instead of an
        // empty collection.
        mainFilter.addFilter("ID_", mainIds.isEmpty() ? List.of("") : mainIds, QueryOP.IN);
        return bpmxAuthorizationMainService.query(mainFilter);
    }

    @Override
    @Transactional
    public CommonResult<String> transferAuth(TransferAuthConfigVO configVO) {
        String source = configVO.getSourceUserId();
        String target = configVO.getTargetUserId();
        // Validation failures are returned as error results, not thrown; nothing has been written
        // at that point.
        if (StrUtil.hasBlank(source, target)) {
            return CommonResult.error("转移人和接收人不能为空");
        }
        if (source.equals(target)) {
            return CommonResult.error("转移人和接收人不能是同一人");
        }
        BpmxUser targetUser = bpmxIdentityHandler.getUser(target);
        if (targetUser == null) {
            return CommonResult.error("接收人不存在：" + target);
        }
        // The source's and the target's person rows are both limited to the requested mains, or
        // cover all mains when none are given; each target row is keyed by main id followed by
        // type.
        List<BpmxAuthorizationUserEntity> rows = personRows(source, configVO.getMainIds());
        Set<String> targetKeys = personRows(target, configVO.getMainIds()).stream()
                .map(r -> r.getMainId() + r.getType()).collect(Collectors.toSet());
        List<String> duplicates = new ArrayList<>();
        // When the target already holds the same main and type, the source row is deleted instead
        // of reassigned, so no member row is duplicated; for example, source rows (M1,user) and
        // (M2,leader), with the target holding (M1,user), delete the first row and move the second
        // to the target.
        for (BpmxAuthorizationUserEntity row : rows) {
            if (targetKeys.contains(row.getMainId() + row.getType())) {
                duplicates.add(row.getId());
            } else {
                row.setCascadeId(target);
                // A name given in the request takes precedence over the identity handler's name.
                row.setName(StrUtil.blankToDefault(configVO.getTargetUserName(), targetUser.getName()));
                bpmxAuthorizationUserService.update(row);
            }
        }
        if (!duplicates.isEmpty()) {
            bpmxAuthorizationUserService.removeByIds(duplicates);
        }
        // The count covers every source row, whether it was moved or deleted as a duplicate.
        return CommonResult.ok().message("已转移" + rows.size() + "条审批人配置");
    }

    @Override
    @Transactional
    public CommonResult<String> removeAuth(TransferAuthConfigVO configVO) {
        if (StrUtil.isBlank(configVO.getSourceUserId())) {
            return CommonResult.error("请选择要删除配置的人员");
        }
        // Removes only the person's user and leader rows, within the given mains or across all
        // mains when none are listed; the message reports how many rows were removed.
        List<String> ids = personRows(configVO.getSourceUserId(), configVO.getMainIds()).stream().map(BpmxAuthorizationUserEntity::getId).toList();
        if (!ids.isEmpty()) {
            bpmxAuthorizationUserService.removeByIds(ids);
        }
        return CommonResult.ok().message("已删除" + ids.size() + "条审批人配置");
    }

    /**
     * Member rows of one person with user or leader type; a null or empty main list places no
     * restriction on the main.
     */
    private List<BpmxAuthorizationUserEntity> personRows(String userId, List<String> mainIds) {
        BpmxQuery<BpmxAuthorizationUserEntity> query = bpmxAuthorizationUserService.createBpmxBaseQuery()
                .eq("CASCADE_ID_", userId).in("TYPE_", PERSON_TYPES);
        if (CollUtil.isNotEmpty(mainIds)) {
            query.in("MAIN_ID_", mainIds);
        }
        return query.list();
    }

    @Override
    @Transactional
    public void saveBusSystemAdmin(BusSystemAdminVO busSystemAdminVO) {
        if (StrUtil.isBlank(busSystemAdminVO.getBusSystemId())) {
            throw new BaseException("业务系统不能为空");
        }
        AuthorizationVO vo = new AuthorizationVO();
        // A stored admin resource row for this system supplies its main id, so save updates that
        // main and replaces its members and resource; when there is no such row, save creates a
        // new main.
        createBpmxBaseQuery().eq("AUTH_TYPE_", AuthType.BUS_SYSTEM_ADMIN.getId()).eq("RESOURCE_TYPE_", RESOURCE_BUS_SYSTEM)
                .eq("RESOURCE_ID_", busSystemAdminVO.getBusSystemId()).list().stream().findFirst()
                .ifPresent(a -> vo.setId(a.getMainId()));
        // The system id serves as the name when none is given, and the main is named after the
        // system plus a fixed suffix.
        String systemName = StrUtil.blankToDefault(busSystemAdminVO.getBusSystemName(), busSystemAdminVO.getBusSystemId());
        vo.setName(systemName + "管理员");
        vo.setUsers(busSystemAdminVO.getUsers());
        BpmxAuthorizationEntity resource = new BpmxAuthorizationEntity();
        resource.setResourceType(RESOURCE_BUS_SYSTEM);
        resource.setResourceId(busSystemAdminVO.getBusSystemId());
        resource.setResourceName(systemName);
        // The single resource row names the system; save fills in the main id and auth type.
        vo.setAuthorizations(new ArrayList<>(List.of(resource)));
        bpmxAuthorizationMainService.save(vo, AuthType.BUS_SYSTEM_ADMIN);
    }

    /**
     * Keeps the keys the user may use. A key with no enabled common-authorization flow row
     * granting the right is kept; a key with such rows is kept only if the user belongs to one of
     * their mains. For example, with keys k1, k2, k3, where k1 is granted by enabled main M1
     * listing the user, k2 only by enabled main M2 not listing the user, and k3 has no rows, the
     * result is [k1, k3] in input order.
     */
    @Override
    public List<String> filterByRight(String userId, Collection<String> defKeys, String right) {
        // Null or empty input returns a new empty list without querying.
        if (CollUtil.isEmpty(defKeys)) {
            return new ArrayList<>();
        }
        // A row with blank rights applies to every right; otherwise its comma list must contain
        // the requested right exactly.
        List<BpmxAuthorizationEntity> rows = createBpmxBaseQuery().eq("AUTH_TYPE_", AuthType.COMMON_AUTH.getId())
                .eq("RESOURCE_TYPE_", RESOURCE_FLOW).in("RESOURCE_ID_", defKeys).list().stream()
                .filter(a -> StrUtil.isBlank(a.getRights()) || StrUtil.split(a.getRights(), ',', true, true).contains(right))
                .toList();
        Set<String> enabledMains = new HashSet<>();
        if (!rows.isEmpty()) {
            bpmxAuthorizationMainService.createBpmxBaseQuery().in("ID_", rows.stream().map(BpmxAuthorizationEntity::getMainId).toList())
                    .eq("ENABLED_", WhetherEnum.TRUE.getKey()).list().forEach(m -> enabledMains.add(m.getId()));
        }
        // Rows whose main is missing or disabled are dropped, so a key restricted only by disabled
        // mains counts as unrestricted.
        rows = rows.stream().filter(a -> enabledMains.contains(a.getMainId())).toList();
        // With a null userId or an unknown user, the group list is empty and no user row can
        // match, so only all-type members grant access.
        BaseUser user = userId == null ? null : userRestService.getUserById(userId);
        List<String> groupIds = user == null ? List.of() : CollUtil.emptyIfNull(user.getGroupIds());
        Set<String> userMains = new HashSet<>();
        if (!enabledMains.isEmpty()) {
            for (BpmxAuthorizationUserEntity u : bpmxAuthorizationUserService.getByMainIds(enabledMains)) {
                // A null type counts as empty; leader rows and any other type fall to default and
                // grant nothing.
                boolean matches = switch (StrUtil.nullToEmpty(u.getType())) {
                    case BpmxAuthorizationUserService.TYPE_ALL -> true;
                    case BpmxAuthorizationUserService.TYPE_USER -> u.getCascadeId() != null && u.getCascadeId().equals(userId);
                    case BpmxAuthorizationUserService.TYPE_GROUP -> groupIds.contains(u.getCascadeId());
                    default -> false;
                };
                if (matches) {
                    userMains.add(u.getMainId());
                }
            }
        }
        // restricted holds every key that still has a row; allowed holds the keys reached through
        // a main the user belongs to.
        Set<String> restricted = rows.stream().map(BpmxAuthorizationEntity::getResourceId).collect(Collectors.toSet());
        Set<String> allowed = rows.stream().filter(a -> userMains.contains(a.getMainId()))
                .map(BpmxAuthorizationEntity::getResourceId).collect(Collectors.toSet());
        return defKeys.stream().filter(k -> !restricted.contains(k) || allowed.contains(k)).collect(Collectors.toList());
    }
}
