package com.branovik.uc.feign.client.model;

import com.branovik.base.auth.model.userdetails.AuthUserDetails;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import lombok.Data;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.AuthorityUtils;

/**
 * Stand-in for the user centre's user model: the request principal, filled from stubs uc/users.json.
 * Serializable because messages (IMessage receivers) carry it through JMS.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseUser implements AuthUserDetails {

    private static final long serialVersionUID = 1L;

    private String userId;
    private String account;
    private String fullname;
    private String email;
    private String mobile;
    private String tenantId;
    private String orgId;
    private List<String> groupIds = new ArrayList<>();
    private boolean admin;
    @JsonProperty(access = JsonProperty.Access.WRITE_ONLY)
    private String password;

    @JsonIgnore
    @Override
    public String getId() {
        return userId;
    }

    @JsonIgnore
    @Override
    public String getUsername() {
        return account;
    }

    @JsonIgnore
    @Override
    public Collection<? extends GrantedAuthority> getAuthorities() {
        return AuthorityUtils.createAuthorityList(admin ? "ROLE_ADMIN" : "ROLE_USER");
    }
}
