/*
 * Carries one authorization definition with its name, type, enabled flag and description, the
 * identities it covers and its stored authorization entity rows; both lists start empty.
 */
package com.branovik.bpmx.core.vo.authorization;

import com.branovik.bpmx.core.persistence.entity.BpmxAuthorizationEntity;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class AuthorizationVO {
    private String id;
    private String name;
    private String authType;
    private String enabled;
    private String description;
    private List<AuthorizationUserVO> users = new ArrayList<>();
    private List<BpmxAuthorizationEntity> authorizations = new ArrayList<>();
}
