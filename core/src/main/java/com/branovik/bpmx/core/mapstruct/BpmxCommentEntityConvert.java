/*
 * MapStruct interface from which a Spring bean is generated that copies comment entities to view
 * objects, singly or as lists.
 */
package com.branovik.bpmx.core.mapstruct;

import com.branovik.bpmx.core.persistence.entity.BpmxCommentEntity;
import com.branovik.bpmx.core.vo.BpmxCommentVO;

import java.util.List;

import org.mapstruct.Mapper;

@Mapper(componentModel = "spring")
public interface BpmxCommentEntityConvert {

    BpmxCommentVO dto2vo(BpmxCommentEntity entity);

    List<BpmxCommentVO> dtoList2voList(List<BpmxCommentEntity> list);
}
