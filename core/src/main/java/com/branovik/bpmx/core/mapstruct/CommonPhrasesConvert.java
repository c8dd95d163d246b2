/*
 * MapStruct-generated Spring bean converting common phrases both ways between the view object and
 * the entity.
 */
package com.branovik.bpmx.core.mapstruct;

import com.branovik.bpmx.core.persistence.entity.CommonPhrasesEntity;
import com.branovik.bpmx.core.vo.CommonPhrasesVo;

import org.mapstruct.Mapper;

@Mapper(componentModel = "spring")
public interface CommonPhrasesConvert {

    CommonPhrasesEntity vo2dto(CommonPhrasesVo vo);

    CommonPhrasesVo dto2vo(CommonPhrasesEntity entity);
}
