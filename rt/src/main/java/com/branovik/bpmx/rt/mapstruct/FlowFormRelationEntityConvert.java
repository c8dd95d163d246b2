/*
 * Declares the VO-to-entity and entity-to-VO conversions for flow-form relations, for single
 * records and for lists. FlowFormRelationEntityConvertImpl carries them out as a Spring component.
 */
package com.branovik.bpmx.rt.mapstruct;

import com.branovik.bpmx.core.persistence.entity.FlowFormRelationEntity;
import com.branovik.bpmx.rt.vo.FlowFormRelationVO;

import java.util.List;

import org.mapstruct.Mapper;

@Mapper(componentModel="spring")
public interface FlowFormRelationEntityConvert {

	FlowFormRelationEntity vo2dto(FlowFormRelationVO value);

	List<FlowFormRelationEntity> voList2dtoList(List<FlowFormRelationVO> value);

	FlowFormRelationVO dto2vo(FlowFormRelationEntity value);

	List<FlowFormRelationVO> dtoList2voList(List<FlowFormRelationEntity> value);
}
