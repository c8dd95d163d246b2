/*
 * Defines the demo service's operations on DemoEntity on top of the base service bound to
 * DemoManager. Four methods share the jetcache area bpmx:demo: keyed by entity id.
 * getDemoEntityById fills it, caching null results as well, so an unknown id is not looked up
 * again until evicted. getMapDemoEntitys and updateDemoEntity overwrite entries, and
 * deleteDemoEntity evicts one.
 */
package com.branovik.bpmx.demo.service;

import com.alicp.jetcache.anno.CacheInvalidate;
import com.alicp.jetcache.anno.CacheUpdate;
import com.alicp.jetcache.anno.Cached;
import com.branovik.base.core.domain.page.PageList;
import com.branovik.base.core.domain.query.QueryFilter;
import com.branovik.bpmx.core.service.BpmxBaseService;
import com.branovik.bpmx.demo.persistence.entity.DemoEntity;
import com.branovik.bpmx.demo.persistence.manager.DemoManager;

import java.util.Map;

public interface DemoService extends BpmxBaseService<DemoManager,DemoEntity>{

	/**
	 * 基于jetcache注解方式使用缓存测试接口
	 */
	@Cached(name = "bpmx:demo:", key = "#id", cacheNullValue = true)
	DemoEntity getDemoEntityById(String id);

	/**
	 * With multi set, each entry of the returned map is stored separately, so the map's keys
	 * become cache keys and must be entity ids.
	 */
	@CacheUpdate(name = "bpmx:demo:", key = "#result.keySet()", value = "#result.values()", multi = true)
	Map<String, DemoEntity> getMapDemoEntitys(String ids);
	
	/**
	 * After the call, the entry under the entity's id holds the passed object itself.
	 */
	@CacheUpdate(name = "bpmx:demo:", key = "#demoEntity.id", value = "#demoEntity")
	void updateDemoEntity(DemoEntity demoEntity);
	
	/**
	 * Eviction makes the next getDemoEntityById for this id reload the entity.
	 */
	@CacheInvalidate(name = "bpmx:demo:", key = "#id")
	void deleteDemoEntity(String id);
	/**
	 * These four mirror the DemoManager methods of the same names.
	 */
	void customUpdateDemo(String id, String sentence);
	void customupdatePreserveOerDemo(String id, String sentence);
	void customDeleteDemo(String userId, String actionName);
	void customDeletePreserveOerDemo(String userId, String actionName);
	
	void callManageDemo(DemoEntity demoEntity);
	
	PageList<DemoEntity> queryManageDemo(QueryFilter<?> queryFilter);
	
	DemoBpmxQuery createDemoBpmxQuery();
	
	//模拟保存
	void testSave(DemoEntity demoEntity);
	
	//模拟保存2,可以用来测试测试事务嵌套
	void testSave2(String id);
	//通过在代码内进行try catch控制事务1
	void testTransaction1(DemoEntity demoEntity);
	
	//通过在代码内进行try catch控制事务2
	void testTransaction2(DemoEntity demoEntity);
	
	//不通过在代码内进行try catch控制事务
	void testTransaction3(DemoEntity demoEntity);
	
	void batchSave(DemoEntity demoEntity);
	//模拟多数据源切换及事务处理
    void dsTranstion(String id) throws Exception;
}
