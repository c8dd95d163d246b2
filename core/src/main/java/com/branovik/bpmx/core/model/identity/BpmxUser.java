/*
 * Lombok data class for a user identity. type defaults to the user constant, so getType returns
 * "user" unless it is set to something else.
 */
package com.branovik.bpmx.core.model.identity;

import lombok.Data;

@Data
public class BpmxUser implements BpmxIdentity {
    private String id;
    private String account;
    private String name;
    private String email;
    private String mobile;
    private String orgId;
    private String type = TYPE_USER;
}
