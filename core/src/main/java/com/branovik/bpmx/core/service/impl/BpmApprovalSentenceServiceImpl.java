/*
 * Spring service for approval-sentence entities that defines nothing of its own and takes every
 * create, read, update, delete and query operation from BpmxBaseServiceImpl.
 */
package com.branovik.bpmx.core.service.impl;

import com.branovik.bpmx.core.persistence.entity.BpmApprovalSentenceEntity;
import com.branovik.bpmx.core.persistence.manager.BpmApprovalSentenceManager;
import com.branovik.bpmx.core.service.BpmApprovalSentenceService;

import org.springframework.stereotype.Service;

@Service
public class BpmApprovalSentenceServiceImpl extends BpmxBaseServiceImpl<BpmApprovalSentenceManager, BpmApprovalSentenceEntity> implements BpmApprovalSentenceService {
}
