CREATE TABLE IF NOT EXISTS bpmx_authorization_main (
  ID_ varchar(64) NOT NULL,
  REV_ int DEFAULT 1,
  TENANT_ID_ varchar(64),
  CREATED_BY_ varchar(64),
  CREATED_BY_NAME_ varchar(255),
  CREATED_BY_ORG_ID_ varchar(64),
  CREATED_TIME_ datetime,
  UPDATED_BY_ varchar(64),
  UPDATED_BY_NAME_ varchar(255),
  UPDATED_BY_ORG_ID_ varchar(64),
  UPDATED_TIME_ datetime,
  NAME_ varchar(255),
  AUTH_TYPE_ varchar(64),
  ENABLED_ varchar(8),
  DESCRIPTION_ varchar(1000),
  PRIMARY KEY (ID_)
) COMMENT='授权主表';

CREATE TABLE IF NOT EXISTS bpmx_authorization (
  ID_ varchar(64) NOT NULL,
  REV_ int DEFAULT 1,
  TENANT_ID_ varchar(64),
  CREATED_BY_ varchar(64),
  CREATED_BY_NAME_ varchar(255),
  CREATED_BY_ORG_ID_ varchar(64),
  CREATED_TIME_ datetime,
  UPDATED_BY_ varchar(64),
  UPDATED_BY_NAME_ varchar(255),
  UPDATED_BY_ORG_ID_ varchar(64),
  UPDATED_TIME_ datetime,
  MAIN_ID_ varchar(64),
  AUTH_TYPE_ varchar(64),
  RESOURCE_TYPE_ varchar(64),
  RESOURCE_ID_ varchar(255),
  RESOURCE_NAME_ varchar(255),
  RIGHTS_ varchar(255),
  PRIMARY KEY (ID_)
) COMMENT='授权资源';

CREATE TABLE IF NOT EXISTS bpmx_authorization_user (
  ID_ varchar(64) NOT NULL,
  REV_ int DEFAULT 1,
  TENANT_ID_ varchar(64),
  CREATED_BY_ varchar(64),
  CREATED_BY_NAME_ varchar(255),
  CREATED_BY_ORG_ID_ varchar(64),
  CREATED_TIME_ datetime,
  UPDATED_BY_ varchar(64),
  UPDATED_BY_NAME_ varchar(255),
  UPDATED_BY_ORG_ID_ varchar(64),
  UPDATED_TIME_ datetime,
  MAIN_ID_ varchar(64),
  AUTH_TYPE_ varchar(64),
  TYPE_ varchar(32),
  CASCADE_ID_ varchar(64),
  NAME_ varchar(255),
  PRIMARY KEY (ID_)
) COMMENT='授权人员';

CREATE TABLE IF NOT EXISTS bpmx_agent_setting (
  ID_ varchar(64) NOT NULL,
  REV_ int DEFAULT 1,
  TENANT_ID_ varchar(64),
  CREATED_BY_ varchar(64),
  CREATED_BY_NAME_ varchar(255),
  CREATED_BY_ORG_ID_ varchar(64),
  CREATED_TIME_ datetime,
  UPDATED_BY_ varchar(64),
  UPDATED_BY_NAME_ varchar(255),
  UPDATED_BY_ORG_ID_ varchar(64),
  UPDATED_TIME_ datetime,
  SUBJECT_ varchar(255),
  AUTHORIZER_ID_ varchar(64),
  AUTHORIZER_NAME_ varchar(255),
  AGENT_ID_ varchar(64),
  AGENT_NAME_ varchar(255),
  START_DATE_ datetime,
  END_DATE_ datetime,
  TYPE_ varchar(32),
  ENABLED_ varchar(8),
  PRIMARY KEY (ID_)
) COMMENT='流程委托设置';

CREATE TABLE IF NOT EXISTS bpmx_agent_setting_detail (
  ID_ varchar(64) NOT NULL,
  REV_ int DEFAULT 1,
  TENANT_ID_ varchar(64),
  CREATED_BY_ varchar(64),
  CREATED_BY_NAME_ varchar(255),
  CREATED_BY_ORG_ID_ varchar(64),
  CREATED_TIME_ datetime,
  UPDATED_BY_ varchar(64),
  UPDATED_BY_NAME_ varchar(255),
  UPDATED_BY_ORG_ID_ varchar(64),
  UPDATED_TIME_ datetime,
  SETTING_ID_ varchar(64),
  DEF_KEY_ varchar(255),
  DEF_NAME_ varchar(255),
  AGENT_ID_ varchar(64),
  AGENT_NAME_ varchar(255),
  PRIMARY KEY (ID_)
) COMMENT='委托设置明细';

CREATE TABLE IF NOT EXISTS bpmx_flow_collect (
  ID_ varchar(64) NOT NULL,
  REV_ int DEFAULT 1,
  TENANT_ID_ varchar(64),
  CREATED_BY_ varchar(64),
  CREATED_BY_NAME_ varchar(255),
  CREATED_BY_ORG_ID_ varchar(64),
  CREATED_TIME_ datetime,
  UPDATED_BY_ varchar(64),
  UPDATED_BY_NAME_ varchar(255),
  UPDATED_BY_ORG_ID_ varchar(64),
  UPDATED_TIME_ datetime,
  DEF_KEY_ varchar(255),
  USER_ID_ varchar(64),
  ORDER_ int,
  PRIMARY KEY (ID_)
) COMMENT='用户流程收藏';

CREATE TABLE IF NOT EXISTS bpmx_ge_archive (
  ID_ varchar(64) NOT NULL,
  REV_ int DEFAULT 1,
  TENANT_ID_ varchar(64),
  CREATED_BY_ varchar(64),
  CREATED_BY_NAME_ varchar(255),
  CREATED_BY_ORG_ID_ varchar(64),
  CREATED_TIME_ datetime,
  UPDATED_BY_ varchar(64),
  UPDATED_BY_NAME_ varchar(255),
  UPDATED_BY_ORG_ID_ varchar(64),
  UPDATED_TIME_ datetime,
  ENABLED_ varchar(8),
  BEFORE_DAYS_ int,
  CRON_ varchar(64),
  LAST_TIME_ datetime,
  LAST_RESULT_ varchar(1000),
  PRIMARY KEY (ID_)
) COMMENT='流程数据归档配置';

CREATE TABLE IF NOT EXISTS bpmx_msg_template (
  ID_ varchar(64) NOT NULL,
  REV_ int DEFAULT 1,
  TENANT_ID_ varchar(64),
  CREATED_BY_ varchar(64),
  CREATED_BY_NAME_ varchar(255),
  CREATED_BY_ORG_ID_ varchar(64),
  CREATED_TIME_ datetime,
  UPDATED_BY_ varchar(64),
  UPDATED_BY_NAME_ varchar(255),
  UPDATED_BY_ORG_ID_ varchar(64),
  UPDATED_TIME_ datetime,
  APPROVAL_ACTION_ varchar(64),
  MSG_TYPE_ varchar(255),
  MSG_SUBJECT_ varchar(255),
  MSG_CONTENT_ text,
  MSG_TEMPLATE_ID_ varchar(64),
  PRIMARY KEY (ID_)
) COMMENT='流程消息模板';

CREATE TABLE IF NOT EXISTS bpmx_common_phrases (
  ID_ varchar(64) NOT NULL,
  REV_ int DEFAULT 1,
  TENANT_ID_ varchar(64),
  CREATED_BY_ varchar(64),
  CREATED_BY_NAME_ varchar(255),
  CREATED_BY_ORG_ID_ varchar(64),
  CREATED_TIME_ datetime,
  UPDATED_BY_ varchar(64),
  UPDATED_BY_NAME_ varchar(255),
  UPDATED_BY_ORG_ID_ varchar(64),
  UPDATED_TIME_ datetime,
  CONTENT_ varchar(2000),
  APPROVAL_ACTION_ varchar(64),
  IS_GLOBAL_ varchar(8),
  SORT_ int,
  PRIMARY KEY (ID_)
) COMMENT='常用语';

CREATE TABLE IF NOT EXISTS bpmx_exception_log (
  ID_ varchar(64) NOT NULL,
  REV_ int DEFAULT 1,
  TENANT_ID_ varchar(64),
  CREATED_BY_ varchar(64),
  CREATED_BY_NAME_ varchar(255),
  CREATED_BY_ORG_ID_ varchar(64),
  CREATED_TIME_ datetime,
  UPDATED_BY_ varchar(64),
  UPDATED_BY_NAME_ varchar(255),
  UPDATED_BY_ORG_ID_ varchar(64),
  UPDATED_TIME_ datetime,
  TYPE_ varchar(64),
  IP_ varchar(64),
  URL_ varchar(1000),
  PARAM_ text,
  MESSAGE_ text,
  NOTE_ varchar(1000),
  PRIMARY KEY (ID_)
) COMMENT='流程异常日志';

CREATE TABLE IF NOT EXISTS bpmx_sys_script (
  ID_ varchar(64) NOT NULL,
  REV_ int DEFAULT 1,
  TENANT_ID_ varchar(64),
  CREATED_BY_ varchar(64),
  CREATED_BY_NAME_ varchar(255),
  CREATED_BY_ORG_ID_ varchar(64),
  CREATED_TIME_ datetime,
  UPDATED_BY_ varchar(64),
  UPDATED_BY_NAME_ varchar(255),
  UPDATED_BY_ORG_ID_ varchar(64),
  UPDATED_TIME_ datetime,
  NAME_ varchar(255),
  CATEGORY_ varchar(255),
  SCRIPT_ text,
  DESCRIPTION_ varchar(1000),
  PRIMARY KEY (ID_)
) COMMENT='人员脚本';

CREATE TABLE IF NOT EXISTS bpmx_common_script (
  ID_ varchar(64) NOT NULL,
  REV_ int DEFAULT 1,
  TENANT_ID_ varchar(64),
  CREATED_BY_ varchar(64),
  CREATED_BY_NAME_ varchar(255),
  CREATED_BY_ORG_ID_ varchar(64),
  CREATED_TIME_ datetime,
  UPDATED_BY_ varchar(64),
  UPDATED_BY_NAME_ varchar(255),
  UPDATED_BY_ORG_ID_ varchar(64),
  UPDATED_TIME_ datetime,
  NAME_ varchar(255),
  CATEGORY_ varchar(255),
  SCRIPT_ text,
  DESCRIPTION_ varchar(1000),
  PRIMARY KEY (ID_)
) COMMENT='常用脚本';
