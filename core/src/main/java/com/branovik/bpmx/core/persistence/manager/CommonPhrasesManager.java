/*
 * Manager for CommonPhrasesEntity; statement names take the stem "CommonPhrases".
 */
package com.branovik.bpmx.core.persistence.manager;

import com.branovik.bpmx.core.persistence.entity.CommonPhrasesEntity;

public class CommonPhrasesManager extends BpmxAbstractManager<CommonPhrasesEntity> {
}
