/*
 * Camunda group entity extended with a distinguished name that callers set and read through plain
 * accessors.
 */
package com.branovik.bpmx.identity.uc.entity;

import org.camunda.bpm.engine.impl.persistence.entity.GroupEntity;

/**
 * @Description 与UC整合Group实体
 */
public class UcGroupEntity  extends GroupEntity  {

	private static final long serialVersionUID = 1L;
	
	/** distinguished name */
	protected String dn;
	
	public String getDn() {
		return dn;
	}
	
	public void setDn(String dn) {
		this.dn = dn;
	}
	
}
