/*
 * Plain CRUD and query service over approval-sentence entities through their manager, with no
 * extra operations of its own.
 */
package com.branovik.bpmx.core.service;

import com.branovik.bpmx.core.persistence.entity.BpmApprovalSentenceEntity;
import com.branovik.bpmx.core.persistence.manager.BpmApprovalSentenceManager;

public interface BpmApprovalSentenceService extends BpmxBaseService<BpmApprovalSentenceManager, BpmApprovalSentenceEntity> {
}
