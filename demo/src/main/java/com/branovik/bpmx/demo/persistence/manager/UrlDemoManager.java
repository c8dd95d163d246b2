package com.branovik.bpmx.demo.persistence.manager;

import com.branovik.bpmx.core.persistence.manager.BpmxAbstractManager;
import com.branovik.bpmx.demo.persistence.entity.UrlDemoEntity;

/**
 * <pre>
 * 描述：url Demo数据操作对象
 * </pre>
 */
public class UrlDemoManager extends BpmxAbstractManager<UrlDemoEntity> {

}
