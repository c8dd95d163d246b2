CREATE TABLE IF NOT EXISTS bpmx_approval_sentence (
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
  USER_ID_ varchar(64),
  ACTION_NAME_ varchar(64),
  SENTENCE_ varchar(1000),
  PRIMARY KEY (ID_)
) COMMENT='审批常用语';
