/*
 * Manages authorization mains together with their two child tables: member rows held by the
 * authorization-user service and resource rows held by the authorization service. Saving validates
 * the view object, then creates or updates the main. It then replaces every child row under that
 * main by deleting the old rows and inserting new ones built from the request, all in one Spring
 * transaction. Deletion removes the children before the mains, and reading builds a view object
 * from the main plus both child lists. Enabling and disabling only change the main's enabled flag,
 * and every lookup by id throws when the main is unknown.
 */
package com.branovik.bpmx.core.service.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.branovik.base.core.common.exception.bean.BaseException;
import com.branovik.bpmx.core.authorization.AuthType;
import com.branovik.bpmx.core.enums.dict.WhetherEnum;
import com.branovik.bpmx.core.model.identity.BpmxIdentityHandler;
import com.branovik.bpmx.core.model.identity.BpmxUser;
import com.branovik.bpmx.core.persistence.entity.BpmxAuthorizationEntity;
import com.branovik.bpmx.core.persistence.entity.BpmxAuthorizationMainEntity;
import com.branovik.bpmx.core.persistence.entity.BpmxAuthorizationUserEntity;
import com.branovik.bpmx.core.persistence.manager.BpmxAuthorizationMainManager;
import com.branovik.bpmx.core.service.BpmxAuthorizationMainService;
import com.branovik.bpmx.core.service.BpmxAuthorizationService;
import com.branovik.bpmx.core.service.BpmxAuthorizationUserService;
import com.branovik.bpmx.core.vo.authorization.AuthorizationUserVO;
import com.branovik.bpmx.core.vo.authorization.AuthorizationVO;

import jakarta.annotation.Resource;

import java.util.ArrayList;
import java.util.List;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class BpmxAuthorizationMainServiceImpl extends BpmxBaseServiceImpl<BpmxAuthorizationMainManager, BpmxAuthorizationMainEntity> implements BpmxAuthorizationMainService {

    /**
     * Injected lazily as a proxy because the authorization service injects this service back, so
     * neither bean needs the other fully built when it is created.
     */
    @Resource
    @Lazy
    BpmxAuthorizationService bpmxAuthorizationService;
    /**
     * Lazy for the same reason: the authorization-user service injects this service back.
     */
    @Resource
    @Lazy
    BpmxAuthorizationUserService bpmxAuthorizationUserService;
    /**
     * Supplies a member's display name when a saved user row arrives without one.
     */
    @Resource
    BpmxIdentityHandler bpmxIdentityHandler;

    @Override
    @Transactional
    public void deleteByMainIds(String mainIds) {
        // Trims entries and drops empty ones, so "a, ,b" yields [a, b]; a blank or comma-only
        // string yields an empty list and the exception below.
        List<String> ids = StrUtil.split(mainIds, ',', true, true);
        if (ids.isEmpty()) {
            throw new BaseException("请选择要删除的授权");
        }
        // Children are removed first so no member or resource row is left pointing at a removed
        // main; the transaction rolls back all of these deletions together if one fails.
        removeChildren(ids);
        removeByIds(ids);
    }

    /**
     * Reads the ids of both kinds of child rows because the base service removes only by id; each
     * removal is skipped when nothing was found.
     */
    private void removeChildren(List<String> mainIds) {
        List<String> userIds = bpmxAuthorizationUserService.getByMainIds(mainIds).stream().map(BpmxAuthorizationUserEntity::getId).toList();
        if (!userIds.isEmpty()) {
            bpmxAuthorizationUserService.removeByIds(userIds);
        }
        List<String> authIds = bpmxAuthorizationService.createBpmxBaseQuery().in("MAIN_ID_", mainIds).list()
                .stream().map(BpmxAuthorizationEntity::getId).toList();
        if (!authIds.isEmpty()) {
            bpmxAuthorizationService.removeByIds(authIds);
        }
    }

    @Override
    public AuthorizationVO getAuthDataByMainId(String mainId) {
        BpmxAuthorizationMainEntity main = getExisting(mainId);
        // The two list properties are left out of the bean copy and filled below from the child
        // tables.
        AuthorizationVO vo = BeanUtil.copyProperties(main, AuthorizationVO.class, "users", "authorizations");
        for (BpmxAuthorizationUserEntity user : bpmxAuthorizationUserService.getByMainIds(List.of(mainId))) {
            vo.getUsers().add(BeanUtil.copyProperties(user, AuthorizationUserVO.class));
        }
        vo.setAuthorizations(bpmxAuthorizationService.createBpmxBaseQuery().eq("MAIN_ID_", mainId).list());
        return vo;
    }

    /**
     * Shared by reads and writes so that an unknown id fails with a BaseException instead of
     * yielding a null main.
     */
    private BpmxAuthorizationMainEntity getExisting(String mainId) {
        BpmxAuthorizationMainEntity main = get(mainId);
        if (main == null) {
            throw new BaseException("授权不存在：" + mainId);
        }
        return main;
    }

    @Override
    public void disable(String mainId) {
        setEnabled(mainId, WhetherEnum.FALSE);
    }

    @Override
    public void enable(String mainId) {
        setEnabled(mainId, WhetherEnum.TRUE);
    }

    /**
     * Loads the main, sets the flag to the enum's key and writes the whole entity back.
     */
    private void setEnabled(String mainId, WhetherEnum enabled) {
        BpmxAuthorizationMainEntity main = getExisting(mainId);
        main.setEnabled(enabled.getKey());
        update(main);
    }

    @Override
    @Transactional
    public String save(AuthorizationVO vo, AuthType authType) {
        if (StrUtil.isBlank(vo.getName())) {
            throw new BaseException("授权名称不能为空");
        }
        List<AuthorizationUserVO> users = CollUtil.emptyIfNull(vo.getUsers());
        // hasLeader is computed first; the next check rejects a list that is empty or holds only
        // leader rows, because allMatch is true on an empty stream, so at least one non-leader
        // member is required.
        boolean hasLeader = users.stream().anyMatch(u -> BpmxAuthorizationUserService.TYPE_LEADER.equals(u.getType()));
        if (users.stream().allMatch(u -> BpmxAuthorizationUserService.TYPE_LEADER.equals(u.getType()))) {
            throw new BaseException("授权人员不能为空");
        }
        // Secretary agents must also name a leader, and common authorizations must name at least
        // one resource.
        if (authType == AuthType.SECRETARY_AGENT && !hasLeader) {
            throw new BaseException("秘书代理的领导不能为空");
        }
        if (authType == AuthType.COMMON_AUTH && CollUtil.isEmpty(vo.getAuthorizations())) {
            throw new BaseException("授权的流程不能为空");
        }
        // A blank id means a new main; otherwise the stored main must exist, and its fields are
        // overwritten.
        boolean isNew = StrUtil.isBlank(vo.getId());
        BpmxAuthorizationMainEntity main = isNew ? new BpmxAuthorizationMainEntity() : getExisting(vo.getId());
        main.setName(vo.getName());
        main.setAuthType(authType.getId());
        // A blank enabled value defaults to the TRUE key, so a main is enabled unless the request
        // says otherwise.
        main.setEnabled(StrUtil.blankToDefault(vo.getEnabled(), WhetherEnum.TRUE.getKey()));
        main.setDescription(vo.getDescription());
        // create assigns the id that the child rows below need; on update the old children are
        // deleted, so the request's lists replace them instead of being merged into them.
        if (isNew) {
            create(main);
        } else {
            update(main);
            removeChildren(List.of(main.getId()));
        }
        List<BpmxAuthorizationUserEntity> userEntities = new ArrayList<>();
        for (AuthorizationUserVO userVO : users) {
            BpmxAuthorizationUserEntity user = new BpmxAuthorizationUserEntity();
            user.setMainId(main.getId());
            user.setAuthType(authType.getId());
            // Members without a type are stored as plain users.
            user.setType(StrUtil.blankToDefault(userVO.getType(), BpmxAuthorizationUserService.TYPE_USER));
            user.setCascadeId(userVO.getCascadeId());
            user.setName(userVO.getName());
            // Group rows keep a blank name; for other types a missing name is fetched from the
            // identity handler and stays null when the user is unknown.
            if (StrUtil.isBlank(user.getName()) && !BpmxAuthorizationUserService.TYPE_GROUP.equals(user.getType())) {
                BpmxUser bpmxUser = bpmxIdentityHandler.getUser(user.getCascadeId());
                user.setName(bpmxUser == null ? null : bpmxUser.getName());
            }
            userEntities.add(user);
        }
        // The earlier check ensures this list holds at least one non-leader member.
        bpmxAuthorizationUserService.saveBatch(userEntities);
        List<BpmxAuthorizationEntity> authorizations = CollUtil.emptyIfNull(vo.getAuthorizations());
        for (BpmxAuthorizationEntity authorization : authorizations) {
            // The request's own entities are reused: any id and revision sent by the caller are
            // dropped, since the old rows were already deleted, and a blank resource type defaults
            // to a flow.
            authorization.setId(null);
            authorization.setRev(null);
            authorization.setMainId(main.getId());
            authorization.setAuthType(authType.getId());
            authorization.setResourceType(StrUtil.blankToDefault(authorization.getResourceType(), BpmxAuthorizationService.RESOURCE_FLOW));
        }
        // Resource rows are required only for common authorizations, so an empty list skips the
        // insert.
        if (!authorizations.isEmpty()) {
            bpmxAuthorizationService.saveBatch(authorizations);
        }
        // Returns the id of the created or updated main.
        return main.getId();
    }
}
