package com.branovik.bpmx.demo.service;

import com.branovik.bpmx.core.service.BpmxBaseService;
import com.branovik.bpmx.demo.persistence.entity.UrlDemoEntity;
import com.branovik.bpmx.demo.persistence.manager.UrlDemoManager;

/**
 * <pre>
 * 描述：Demo服务接口
 * </pre>
 */
public interface UrlDemoService extends BpmxBaseService<UrlDemoManager,UrlDemoEntity> {

}
