/*
 * Manager for BpmxCommentEntity; getStatement("insert") gives "insertBpmxComment" by convention.
 */
package com.branovik.bpmx.core.persistence.manager;

import com.branovik.bpmx.core.persistence.entity.BpmxCommentEntity;

public class BpmxCommentManager extends BpmxAbstractManager<BpmxCommentEntity> {
}
