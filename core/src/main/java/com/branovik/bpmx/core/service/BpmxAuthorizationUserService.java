package com.branovik.bpmx.core.service;

import com.branovik.bpmx.core.model.identity.BpmxUser;

import java.util.Collection;
import java.util.List;
import com.branovik.bpmx.core.persistence.entity.BpmxAuthorizationUserEntity;
import com.branovik.bpmx.core.persistence.manager.BpmxAuthorizationUserManager;

public interface BpmxAuthorizationUserService extends BpmxBaseService<BpmxAuthorizationUserManager, BpmxAuthorizationUserEntity> {

    String TYPE_USER = "user";
    String TYPE_GROUP = "group";
    String TYPE_ALL = "all";
    String TYPE_LEADER = "leader";

    /** The leaders of the current user through enabled secretary agents. */
    List<BpmxUser> getMyLeaders();

    /** Ids of the leaders whose secretary (through an enabled secretary agent) the user is. */
    List<String> getLeaderIds(String secretaryId);

    List<BpmxAuthorizationUserEntity> getByMainIds(Collection<String> mainIds);
}
