/*
 * Manager for CommonScriptEntity; getStatement("update") gives "updateCommonScript" by convention.
 */
package com.branovik.bpmx.core.persistence.manager;

import com.branovik.bpmx.core.persistence.entity.CommonScriptEntity;

public class CommonScriptManager extends BpmxAbstractManager<CommonScriptEntity> {
}
