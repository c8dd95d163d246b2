/*
 * Runs custom named statements for demo records through the engine's database entity manager. The
 * update and delete methods wrap their arguments in a parameter map inside a
 * ListQueryParameterObject and pass it under a statement name resolved by getStatement. The two
 * query methods are called by DemoBpmxQueryImpl: each lets the authorization and tenant managers
 * configure the query before running a count or list statement with it.
 */
package com.branovik.bpmx.demo.persistence.manager;

import com.branovik.bpmx.core.persistence.manager.BpmxAbstractManager;
import com.branovik.bpmx.demo.persistence.entity.DemoEntity;
import com.branovik.bpmx.demo.service.impl.DemoBpmxQueryImpl;

import java.util.List;
import java.util.Map;

import org.camunda.bpm.engine.impl.db.ListQueryParameterObject;

public class DemoManager extends BpmxAbstractManager<DemoEntity>{
	
	public  void customUpdateDemo(String id, String sentence) {
		// The map keys id and sentence must match the parameter names the customUpdate statement
		// reads.
		Map<String, Object> parameters = builderParameters()
				.put("id", id).put("sentence", sentence).map();
		ListQueryParameterObject queryParameter = new ListQueryParameterObject();
		queryParameter.setParameter(parameters);
        // In Camunda's entity manager this queues a bulk update that runs when the session
        // flushes; updatePreserveOrder below keeps it in sequence with other queued operations.
        getDbEntityManager().update(DemoEntity.class, getStatement("customUpdate"), queryParameter);
        System.out.println("完成update");
	}
	
	public  void customupdatePreserveOerDemo(String id, String sentence) {
		Map<String, Object> parameters = builderParameters()
				.put("id", id).put("sentence", sentence).map();
		ListQueryParameterObject queryParameter = new ListQueryParameterObject();
		queryParameter.setParameter(parameters);
        getDbEntityManager().updatePreserveOrder(DemoEntity.class, getStatement("customUpdate"), queryParameter);
        System.out.println("完成update");
	}
	public  void customDeleteDemo(String userId, String actionName) {
		// Deletion is selected by userId and actionName rather than by entity id.
		Map<String, Object> parameters = builderParameters()
				.put("userId", userId).put("actionName", actionName).map();
		ListQueryParameterObject queryParameter = new ListQueryParameterObject();
		queryParameter.setParameter(parameters);
        getDbEntityManager().delete(DemoEntity.class, getStatement("customDelete"), queryParameter);
        System.out.println("完成删除");
	}
	
	public  void customDeletePreserveOerDemo(String userId, String actionName) {
		Map<String, Object> parameters = builderParameters()
				.put("userId", userId).put("actionName", actionName).map();
		ListQueryParameterObject queryParameter = new ListQueryParameterObject();
		queryParameter.setParameter(parameters);
        getDbEntityManager().deletePreserveOrder(DemoEntity.class, getStatement("customDelete"), queryParameter);
        System.out.println("完成删除");
	}

    public long customQueryCountByQueryCriteria(DemoBpmxQueryImpl demoBpmxQuery) {
    	String statement = getStatement("customQuery", "CountByQueryCriteria");
    	
        // Configuration must precede the select so the authorization and tenant settings are
        // already on the query object the statement reads.
        getAuthorizationManager().configureQuery(demoBpmxQuery);
        getTenantManager().configureQuery( demoBpmxQuery);
        
        // The count statement yields one Long that is unboxed to long, so a null result would
        // throw NullPointerException.
        return (Long) getDbEntityManager().selectOne(statement, demoBpmxQuery);
      }

      /**
       * Suppression covers the raw List cast at the return.
       */
      @SuppressWarnings("unchecked")
	  public List<DemoEntity> customQueryByQueryCriteria(DemoBpmxQueryImpl demoBpmxQuery) {
    	String statement = getStatement("customQuery", "ByQueryCriteria");
    	
        getAuthorizationManager().configureQuery(demoBpmxQuery);
        getTenantManager().configureQuery(  demoBpmxQuery);
        
        return (List) getDbEntityManager().selectList(statement, demoBpmxQuery);
      }
	
}
