package com.branovik.bpmx.core.vo.authorization;

import lombok.Data;

/**
 * One authorized identity: type user/group/all (for a secretary agent also leader), cascadeId the
 * user or group id.
 */
@Data
public class AuthorizationUserVO {
    private String id;
    private String type;
    private String cascadeId;
    private String name;
}
