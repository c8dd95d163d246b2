/*
 * Contract for user or group identities: an id, a name and a type matching one of the two
 * constants.
 */
package com.branovik.bpmx.core.model.identity;

public interface BpmxIdentity {

    String TYPE_USER = "user";
    String TYPE_GROUP = "group";

    String getId();

    String getName();

    String getType();
}
