/*
 * Service over authorization main records: paged queries, bulk deletion by ids, loading one main's
 * full authorization data, enabling or disabling it, and saving it for a given authorization type.
 */
package com.branovik.bpmx.core.service;

import com.branovik.base.core.domain.page.PageList;
import com.branovik.base.core.domain.query.QueryFilter;
import com.branovik.bpmx.core.authorization.AuthType;
import com.branovik.bpmx.core.vo.authorization.AuthorizationVO;
import com.branovik.bpmx.core.persistence.entity.BpmxAuthorizationMainEntity;
import com.branovik.bpmx.core.persistence.manager.BpmxAuthorizationMainManager;

public interface BpmxAuthorizationMainService extends BpmxBaseService<BpmxAuthorizationMainManager, BpmxAuthorizationMainEntity> {

    /**
     * Alias of the inherited paged query that adds no criteria of its own.
     */
    default PageList<BpmxAuthorizationMainEntity> queryByBpmxQueryCriteria(QueryFilter<BpmxAuthorizationMainEntity> queryFilter) {
        return query(queryFilter);
    }

    void deleteByMainIds(String mainIds);

    AuthorizationVO getAuthDataByMainId(String mainId);

    void disable(String mainId);

    void enable(String mainId);

    /** Saves the main with its users and resources (replacing the old ones); returns the main id. */
    String save(AuthorizationVO authorizationVO, AuthType authType);
}
