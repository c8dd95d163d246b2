package com.branovik.bpmx.core.service;

import java.util.List;
import java.util.Optional;
import com.branovik.bpmx.core.persistence.entity.CommonPhrasesEntity;
import com.branovik.bpmx.core.persistence.manager.CommonPhrasesManager;

public interface CommonPhrasesService extends BpmxBaseService<CommonPhrasesManager, CommonPhrasesEntity> {

    /** The current user's phrases and the global ones, for the action (and those with none) if given. */
    List<CommonPhrasesEntity> queryByApprovalAction(Optional<String> action);
}
