package com.branovik.base.auth.model.userdetails;

import org.springframework.security.core.userdetails.UserDetails;

/**
 * Stand-in for the base framework's signed-in user (the uc stand-in's BaseUser implements it).
 */
public interface AuthUserDetails extends UserDetails {

    String getId();

    String getFullname();

    boolean isAdmin();
}
