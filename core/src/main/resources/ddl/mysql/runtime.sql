CREATE TABLE IF NOT EXISTS bpmx_procdef (
  ID_ varchar(64) NOT NULL, REV_ int DEFAULT 1, TENANT_ID_ varchar(64),
  CREATED_BY_ varchar(64), CREATED_BY_NAME_ varchar(128), CREATED_BY_ORG_ID_ varchar(64), CREATED_TIME_ datetime,
  UPDATED_BY_ varchar(64), UPDATED_BY_NAME_ varchar(128), UPDATED_BY_ORG_ID_ varchar(64), UPDATED_TIME_ datetime,
  KEY_ varchar(255), NAME_ varchar(255), VERSION_ int, DEPLOY_ID_ varchar(64), CATEGORY_ID_ varchar(64),
  STATUS_ varchar(32), IS_MAIN_ int DEFAULT 1, SUPPORT_MOBILE_ int DEFAULT 0, DESC_ varchar(1000),
  PRIMARY KEY (ID_), KEY IDX_BPMX_PROCDEF_KEY (KEY_)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS bpmx_procinst (
  ID_ varchar(64) NOT NULL, REV_ int DEFAULT 1, TENANT_ID_ varchar(64),
  CREATED_BY_ varchar(64), CREATED_BY_NAME_ varchar(128), CREATED_BY_ORG_ID_ varchar(64), CREATED_TIME_ datetime,
  UPDATED_BY_ varchar(64), UPDATED_BY_NAME_ varchar(128), UPDATED_BY_ORG_ID_ varchar(64), UPDATED_TIME_ datetime,
  PROC_INST_ID_ varchar(64), ROOT_PROC_INST_ID_ varchar(64), SUPER_PROC_INST_ID_ varchar(64),
  PROC_DEF_ID_ varchar(64), PROC_DEF_KEY_ varchar(255), PROC_DEF_NAME_ varchar(255), SUBJECT_ varchar(500),
  BUSINESS_KEY_ varchar(255), SYS_CODE_ varchar(64), STATUS_ varchar(32), IS_DELE_ int DEFAULT 0, IS_FORBIDDEN_ int DEFAULT 0,
  SUPPORT_MOBILE_ int DEFAULT 0, START_TIME_ datetime, END_TIME_ datetime, DURATION_ bigint,
  START_USER_ID_ varchar(64), START_USER_NAME_ varchar(128), CATEGORY_ID_ varchar(64), URGENT_STATE_ int,
  DATA_ longtext, END_REASON_ varchar(1000), IS_ARCHIVE_ int DEFAULT 0,
  PRIMARY KEY (ID_), KEY IDX_BPMX_PROCINST_USER (START_USER_ID_), KEY IDX_BPMX_PROCINST_BIZ (BUSINESS_KEY_)
) DEFAULT CHARSET=utf8mb4;

ALTER TABLE bpmx_procinst ADD COLUMN IF NOT EXISTS IS_ARCHIVE_ int DEFAULT 0;

CREATE TABLE IF NOT EXISTS bpmx_task (
  ID_ varchar(64) NOT NULL, REV_ int DEFAULT 1, TENANT_ID_ varchar(64),
  CREATED_BY_ varchar(64), CREATED_BY_NAME_ varchar(128), CREATED_BY_ORG_ID_ varchar(64), CREATED_TIME_ datetime,
  UPDATED_BY_ varchar(64), UPDATED_BY_NAME_ varchar(128), UPDATED_BY_ORG_ID_ varchar(64), UPDATED_TIME_ datetime,
  NAME_ varchar(255), SUBJECT_ varchar(500), PROC_INST_ID_ varchar(64), PROC_DEF_ID_ varchar(64),
  PROC_DEF_KEY_ varchar(255), PROC_DEF_NAME_ varchar(255), NODE_ID_ varchar(255), EXECUTION_ID_ varchar(64),
  ASSIGNEE_ varchar(64), ASSIGNEE_NAME_ varchar(128), OWNER_ID_ varchar(64), CANDIDATES_ varchar(2000),
  STATUS_ varchar(32), PRIORITY_ int, DUE_DATE_ datetime, IS_TOP_ int DEFAULT 0, PARENT_ID_ varchar(64), CATEGORY_ID_ varchar(64),
  PRIMARY KEY (ID_), KEY IDX_BPMX_TASK_INST (PROC_INST_ID_), KEY IDX_BPMX_TASK_ASSIGNEE (ASSIGNEE_)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS bpmx_hi_task (
  ID_ varchar(64) NOT NULL, REV_ int DEFAULT 1, TENANT_ID_ varchar(64),
  CREATED_BY_ varchar(64), CREATED_BY_NAME_ varchar(128), CREATED_BY_ORG_ID_ varchar(64), CREATED_TIME_ datetime,
  UPDATED_BY_ varchar(64), UPDATED_BY_NAME_ varchar(128), UPDATED_BY_ORG_ID_ varchar(64), UPDATED_TIME_ datetime,
  TASK_ID_ varchar(64), NAME_ varchar(255), SUBJECT_ varchar(500), PROC_INST_ID_ varchar(64), PROC_DEF_ID_ varchar(64),
  PROC_DEF_KEY_ varchar(255), PROC_DEF_NAME_ varchar(255), NODE_ID_ varchar(255), AUDITOR_ varchar(64), AUDITOR_NAME_ varchar(128),
  STATUS_ varchar(32), OPINION_ varchar(2000), CREATE_TIME_ datetime, COMPLETE_TIME_ datetime, DURATION_ bigint, CATEGORY_ID_ varchar(64),
  PRIMARY KEY (ID_), KEY IDX_BPMX_HI_TASK_INST (PROC_INST_ID_), KEY IDX_BPMX_HI_TASK_AUDITOR (AUDITOR_)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS bpmx_process_priority (
  ID_ varchar(64) NOT NULL, REV_ int DEFAULT 1, TENANT_ID_ varchar(64),
  CREATED_BY_ varchar(64), CREATED_BY_NAME_ varchar(128), CREATED_BY_ORG_ID_ varchar(64), CREATED_TIME_ datetime,
  UPDATED_BY_ varchar(64), UPDATED_BY_NAME_ varchar(128), UPDATED_BY_ORG_ID_ varchar(64), UPDATED_TIME_ datetime,
  NAME_ varchar(64), LEVEL_ int, COLOR_ varchar(32), ENABLED_ int DEFAULT 1, SN_ int,
  PRIMARY KEY (ID_)
) DEFAULT CHARSET=utf8mb4;

INSERT IGNORE INTO bpmx_process_priority (ID_, REV_, NAME_, LEVEL_, COLOR_, ENABLED_, SN_) VALUES
  ('1', 1, '普通', 0, '#909399', 1, 1), ('2', 1, '紧急', 1, '#E6A23C', 1, 2), ('3', 1, '特急', 2, '#F56C6C', 1, 3);

CREATE TABLE IF NOT EXISTS bpmx_inst_form_relation (
  ID_ varchar(64) NOT NULL, REV_ int DEFAULT 1, TENANT_ID_ varchar(64),
  CREATED_BY_ varchar(64), CREATED_BY_NAME_ varchar(128), CREATED_BY_ORG_ID_ varchar(64), CREATED_TIME_ datetime,
  UPDATED_BY_ varchar(64), UPDATED_BY_NAME_ varchar(128), UPDATED_BY_ORG_ID_ varchar(64), UPDATED_TIME_ datetime,
  DEF_ID_ varchar(64), DEF_KEY_ varchar(255), INST_ID_ varchar(64), FORM_VALUE_ varchar(1000), NODE_ID_ varchar(255),
  FORM_TYPE_ varchar(32), FORM_CATEGORY_ varchar(32),
  PRIMARY KEY (ID_), KEY IDX_BPMX_INST_FORM_INST (INST_ID_)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS bpmx_properties (
  ID_ varchar(64) NOT NULL, REV_ int DEFAULT 1, TENANT_ID_ varchar(64),
  CREATED_BY_ varchar(64), CREATED_BY_NAME_ varchar(128), CREATED_BY_ORG_ID_ varchar(64), CREATED_TIME_ datetime,
  UPDATED_BY_ varchar(64), UPDATED_BY_NAME_ varchar(128), UPDATED_BY_ORG_ID_ varchar(64), UPDATED_TIME_ datetime,
  ALIAS_ varchar(128), NAME_ varchar(255), VALUE_ longtext,
  PRIMARY KEY (ID_), UNIQUE KEY UK_BPMX_PROPERTIES_ALIAS (ALIAS_)
) DEFAULT CHARSET=utf8mb4
