/*
 * Binds the generic BpmxQuery to DemoEntity, adding no members.
 */
package com.branovik.bpmx.demo.service;

import com.branovik.bpmx.core.service.BpmxQuery;
import com.branovik.bpmx.demo.persistence.entity.DemoEntity;

public interface DemoBpmxQuery  extends BpmxQuery<DemoEntity>{
	
}
