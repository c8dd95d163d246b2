package com.branovik.bpmx.core.service;

import com.branovik.base.core.common.response.CommonResult;
import com.branovik.base.core.domain.page.PageList;
import com.branovik.base.core.domain.query.QueryFilter;
import com.branovik.bpmx.core.persistence.entity.BpmxAuthorizationMainEntity;
import com.branovik.bpmx.core.vo.BusSystemAdminVO;
import com.branovik.bpmx.core.vo.authorization.TransferAuthConfigVO;

import java.util.Collection;
import java.util.List;
import com.branovik.bpmx.core.persistence.entity.BpmxAuthorizationEntity;
import com.branovik.bpmx.core.persistence.manager.BpmxAuthorizationManager;

public interface BpmxAuthorizationService extends BpmxBaseService<BpmxAuthorizationManager, BpmxAuthorizationEntity> {

    String RESOURCE_FLOW = "flow";
    String RESOURCE_BUS_SYSTEM = "busSystem";
    String RIGHT_START = "start";

    default PageList<BpmxAuthorizationEntity> queryByBpmxQueryCriteria(QueryFilter<BpmxAuthorizationEntity> queryFilter) {
        return query(queryFilter);
    }

    PageList<BpmxAuthorizationMainEntity> queryAuthExtList(QueryFilter<BpmxAuthorizationEntity> queryFilter);

    CommonResult<String> transferAuth(TransferAuthConfigVO configVO);

    CommonResult<String> removeAuth(TransferAuthConfigVO configVO);

    void saveBusSystemAdmin(BusSystemAdminVO busSystemAdminVO);

    /**
     * The keys of defKeys the user may use for right (e.g. start): a key that no enabled common
     * authorization names for that right is open to all; otherwise the user, one of his groups or
     * "all" must be among the users of such an authorization.
     */
    List<String> filterByRight(String userId, Collection<String> defKeys, String right);
}
