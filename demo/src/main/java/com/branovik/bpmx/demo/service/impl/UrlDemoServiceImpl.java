/*
 * Spring service for UrlDemoEntity that declares no members of its own; all behavior is inherited
 * from BpmxBaseServiceImpl, typed to UrlDemoManager.
 */
package com.branovik.bpmx.demo.service.impl;

import com.branovik.bpmx.core.service.impl.BpmxBaseServiceImpl;
import com.branovik.bpmx.demo.persistence.entity.UrlDemoEntity;
import com.branovik.bpmx.demo.persistence.manager.UrlDemoManager;
import com.branovik.bpmx.demo.service.UrlDemoService;

import org.springframework.stereotype.Service;

/**
 * Component scanning registers this class as a bean.
 */
@Service
public class UrlDemoServiceImpl extends BpmxBaseServiceImpl<UrlDemoManager, UrlDemoEntity> implements UrlDemoService {
}
