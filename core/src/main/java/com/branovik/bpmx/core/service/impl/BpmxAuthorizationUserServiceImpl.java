/*
 * Stores the member rows of authorizations and works out a secretary's leaders from them. The
 * lookup starts at secretary-agent user rows naming the secretary, then keeps the mains the main
 * service reports as enabled. It then collects the distinct cascade ids of the leader rows under
 * those mains. getMyLeaders runs this for the current user and turns the ids into identity users.
 */
package com.branovik.bpmx.core.service.impl;

import com.branovik.bpmx.core.authorization.AuthType;
import com.branovik.bpmx.core.enums.dict.WhetherEnum;
import com.branovik.bpmx.core.model.identity.BpmxIdentityHandler;
import com.branovik.bpmx.core.model.identity.BpmxUser;
import com.branovik.bpmx.core.persistence.entity.BpmxAuthorizationMainEntity;
import com.branovik.bpmx.core.persistence.entity.BpmxAuthorizationUserEntity;
import com.branovik.bpmx.core.persistence.manager.BpmxAuthorizationUserManager;
import com.branovik.bpmx.core.service.BpmxAuthorizationMainService;
import com.branovik.bpmx.core.service.BpmxAuthorizationUserService;
import com.branovik.bpmx.core.util.ContextUtil;

import jakarta.annotation.Resource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
public class BpmxAuthorizationUserServiceImpl extends BpmxBaseServiceImpl<BpmxAuthorizationUserManager, BpmxAuthorizationUserEntity> implements BpmxAuthorizationUserService {

    /**
     * Lazy because the main service injects this service back.
     */
    @Resource
    @Lazy
    BpmxAuthorizationMainService bpmxAuthorizationMainService;
    @Resource
    BpmxIdentityHandler bpmxIdentityHandler;

    @Override
    public List<BpmxUser> getMyLeaders() {
        // Leader ids that the identity handler cannot resolve are dropped.
        return getLeaderIds(ContextUtil.getCurrentUserId()).stream().map(bpmxIdentityHandler::getUser)
                .filter(Objects::nonNull).toList();
    }

    @Override
    public List<String> getLeaderIds(String secretaryId) {
        // Only user rows with the secretary-agent auth type count, so a person named only in other
        // authorization types gets no leaders.
        List<String> mainIds = createBpmxBaseQuery().eq("AUTH_TYPE_", AuthType.SECRETARY_AGENT.getId())
                .eq("TYPE_", TYPE_USER).eq("CASCADE_ID_", secretaryId).list()
                .stream().map(BpmxAuthorizationUserEntity::getMainId).toList();
        // Both empty checks return a new list before any query is built with an empty IN list.
        if (mainIds.isEmpty()) {
            return new ArrayList<>();
        }
        List<String> enabled = bpmxAuthorizationMainService.createBpmxBaseQuery().in("ID_", mainIds)
                .eq("ENABLED_", WhetherEnum.TRUE.getKey()).list().stream().map(BpmxAuthorizationMainEntity::getId).toList();
        if (enabled.isEmpty()) {
            return new ArrayList<>();
        }
        // distinct collapses a leader named in several enabled mains, keeping first-seen order.
        return createBpmxBaseQuery().in("MAIN_ID_", enabled).eq("TYPE_", TYPE_LEADER).list()
                .stream().map(BpmxAuthorizationUserEntity::getCascadeId).distinct().toList();
    }

    @Override
    public List<BpmxAuthorizationUserEntity> getByMainIds(Collection<String> mainIds) {
        // An empty collection returns a new empty list without querying; the collection itself
        // must not be null.
        if (mainIds.isEmpty()) {
            return new ArrayList<>();
        }
        return createBpmxBaseQuery().in("MAIN_ID_", mainIds).list();
    }
}
