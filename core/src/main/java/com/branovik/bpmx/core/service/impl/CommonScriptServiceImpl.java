/*
 * Exposes the inherited base service operations for common script entities through their manager,
 * adding nothing of its own.
 */
package com.branovik.bpmx.core.service.impl;

import com.branovik.bpmx.core.persistence.entity.CommonScriptEntity;
import com.branovik.bpmx.core.persistence.manager.CommonScriptManager;
import com.branovik.bpmx.core.service.CommonScriptService;

import org.springframework.stereotype.Service;

@Service
public class CommonScriptServiceImpl extends BpmxBaseServiceImpl<CommonScriptManager, CommonScriptEntity> implements CommonScriptService {
}
