package com.branovik.bpmx.core.service;

import java.util.List;
import com.branovik.bpmx.core.persistence.entity.FlowCollectEntity;
import com.branovik.bpmx.core.persistence.manager.FlowCollectManager;

public interface FlowCollectService extends BpmxBaseService<FlowCollectManager, FlowCollectEntity> {

    void saveCollect(String userId, String defKey);

    void cancelCollect(String userId, String defKey);

    /** Makes defKeys, in this order, the whole collection of the user. */
    void saveCollectBatch(String userId, List<String> defKeys);

    List<FlowCollectEntity> getCollect(String userId);
}
