/*
 * Spring component that turns user ids into BpmxUser identities. It asks UserRestService for each
 * id and copies the fields of the returned BaseUser. getIdentitysByUserIds walks the ids in their
 * given order and calls getUser for each one. It keeps only the first identity found for each
 * returned user id.
 */
package com.branovik.bpmx.core.model.identity;

import com.branovik.bpmx.core.enums.dict.ExtractTypeEnum;
import com.branovik.uc.feign.client.model.BaseUser;
import com.branovik.uc.feign.client.service.UserRestService;

import jakarta.annotation.Resource;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

/**
 * Turns user ids into identities through the user centre; unknown ids are left out.
 */
@Component
public class BpmxIdentityHandler {

    @Resource
    UserRestService userRestService;

    /**
     * userIds itself must not be null. Null entries, and ids the user centre does not find,
     * produce null from getUser and are skipped. Example: ["u1", " u1", "zz"] with zz unknown
     * gives [u1], provided the trimmed second entry returns the same user id.
     */
    public List<BpmxIdentity> getIdentitysByUserIds(ExtractTypeEnum extractType, List<String> userIds) {
        List<BpmxIdentity> identities = new ArrayList<>();
        for (String userId : userIds) {
            BpmxUser user = getUser(userId);
            // Duplicates are found by a linear scan over the identities kept so far, so the cost
            // grows with the square of the number of ids.
            if (user != null && identities.stream().noneMatch(i -> i.getId().equals(user.getId()))) {
                identities.add(user);
            }
        }
        return identities;
    }

    public BpmxUser getUser(String userId) {
        // A null id returns null without any remote call. Any other id is trimmed before the
        // lookup.
        BaseUser baseUser = userId == null ? null : userRestService.getUserById(userId.trim());
        if (baseUser == null) {
            return null;
        }
        BpmxUser user = new BpmxUser();
        user.setId(baseUser.getUserId());
        user.setAccount(baseUser.getAccount());
        // The user centre's fullname becomes the identity's name. type keeps its default value of
        // user.
        user.setName(baseUser.getFullname());
        user.setEmail(baseUser.getEmail());
        user.setMobile(baseUser.getMobile());
        user.setOrgId(baseUser.getOrgId());
        return user;
    }
}
