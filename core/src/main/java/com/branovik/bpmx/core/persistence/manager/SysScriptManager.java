/*
 * Manager for SysScriptEntity; getStatement("update") gives "updateSysScript" from its class.
 */
package com.branovik.bpmx.core.persistence.manager;

import com.branovik.bpmx.core.persistence.entity.SysScriptEntity;

public class SysScriptManager extends BpmxAbstractManager<SysScriptEntity> {
}
