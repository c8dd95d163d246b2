/*
 * Lists process priorities ordered by their sn value.
 */
package com.branovik.bpmx.core.service.impl;

import com.branovik.bpmx.core.persistence.entity.ProcessPriorityEntity;
import com.branovik.bpmx.core.persistence.manager.ProcessPriorityManager;
import com.branovik.bpmx.core.service.ProcessPriorityService;

import java.util.Comparator;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ProcessPriorityServiceImpl extends BpmxBaseServiceImpl<ProcessPriorityManager, ProcessPriorityEntity> implements ProcessPriorityService {

    @Override
    public List<ProcessPriorityEntity> list() {
        // Sorts in memory by sn ascending, with a null sn treated as 0. The sort is stable, so
        // rows with equal sn keep query order; for example, sn 2, null, 1 comes out as null, 1, 2.
        return createBpmxBaseQuery().list().stream()
                .sorted(Comparator.comparing(p -> p.getSn() == null ? 0 : p.getSn())).toList();
    }
}
