/*
 * Contract for persisted entities: a string id, creator and last-updater audit data (user id,
 * display name, organisation id, timestamp) and a tenant id, all readable and writable through
 * getter and setter pairs.
 */
package com.branovik.bpmx.mybatisplus.entity;

import java.time.LocalDateTime;

public interface DbBaseEntity {

	String getId();

	void setId(String id);

	String getCreatedBy();

	void setCreatedBy(String createdBy);

	String getCreatedByName();

	void setCreatedByName(String createdByName);

	String getCreatedByOrgId();

	void setCreatedByOrgId(String createdByOrgId);

	LocalDateTime getCreatedTime();

	void setCreatedTime(LocalDateTime createdTime);

	String getUpdatedBy();

	void setUpdatedBy(String updatedBy);

	String getUpdatedByOrgId();

	void setUpdatedByOrgId(String updatedByOrgId);

	String getUpdatedByName();

	void setUpdatedByName(String updatedByName);

	LocalDateTime getUpdatedTime();

	void setUpdatedTime(LocalDateTime updatedTime);

	String getTenantId();

	void setTenantId(String tenantId);

}
