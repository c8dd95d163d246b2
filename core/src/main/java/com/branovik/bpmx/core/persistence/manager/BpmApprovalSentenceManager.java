/*
 * Manager for BpmApprovalSentenceEntity; getStatement("delete") gives "deleteBpmApprovalSentence"
 * from the class name.
 */
package com.branovik.bpmx.core.persistence.manager;

import com.branovik.bpmx.core.persistence.entity.BpmApprovalSentenceEntity;

public class BpmApprovalSentenceManager extends BpmxAbstractManager<BpmApprovalSentenceEntity> {
}
