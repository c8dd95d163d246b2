/*
 * Declares the conversions between instance-form relation view objects and entities, one record or
 * a list in each direction. The mapper is set up as a Spring component, so it can be injected
 * wherever these records are mapped.
 */
package com.branovik.bpmx.rt.mapstruct;

import com.branovik.bpmx.core.persistence.entity.InstFormRelationEntity;
import com.branovik.bpmx.rt.vo.InstFormRelationVO;

import java.util.List;

import org.mapstruct.Mapper;

@Mapper(componentModel="spring")
public interface InstFormRelationEntityConvert {

	InstFormRelationEntity vo2dto(InstFormRelationVO value);

	List<InstFormRelationEntity> voList2dtoList(List<InstFormRelationVO> value);

	InstFormRelationVO dto2vo(InstFormRelationEntity value);

	List<InstFormRelationVO> dtoList2voList(List<InstFormRelationEntity> value);
}
