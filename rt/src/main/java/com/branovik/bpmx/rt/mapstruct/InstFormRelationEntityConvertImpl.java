/*
 * Copies instance form relation data between InstFormRelationVO and InstFormRelationEntity, field
 * by field, in both directions, as a Spring bean. The single-object methods build a new target and
 * set the same eight properties on it. The list methods walk the input in order and hand each
 * element to the single-object method, so a null element becomes a null entry rather than being
 * skipped.
 */
package com.branovik.bpmx.rt.mapstruct;

import com.branovik.bpmx.core.persistence.entity.InstFormRelationEntity;
import com.branovik.bpmx.rt.vo.InstFormRelationVO;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class InstFormRelationEntityConvertImpl implements InstFormRelationEntityConvert {

    @Override
    public InstFormRelationEntity vo2dto(InstFormRelationVO vo) {
        // A null source yields null instead of an empty entity, so callers must check the result.
        if ( vo == null ) {
            return null;
        }

        InstFormRelationEntity instFormRelationEntity = new InstFormRelationEntity();

        instFormRelationEntity.setId( vo.getId() );
        instFormRelationEntity.setDefId( vo.getDefId() );
        instFormRelationEntity.setDefKey( vo.getDefKey() );
        instFormRelationEntity.setInstId( vo.getInstId() );
        instFormRelationEntity.setFormValue( vo.getFormValue() );
        instFormRelationEntity.setNodeId( vo.getNodeId() );
        instFormRelationEntity.setFormType( vo.getFormType() );
        instFormRelationEntity.setFormCategory( vo.getFormCategory() );

        return instFormRelationEntity;
    }

    @Override
    public List<InstFormRelationEntity> voList2dtoList(List<InstFormRelationVO> voList) {
        if ( voList == null ) {
            return null;
        }

        // The list is sized to the input, so a list of n VOs gives n entities in the same order.
        List<InstFormRelationEntity> list = new ArrayList<InstFormRelationEntity>( voList.size() );
        for ( InstFormRelationVO instFormRelationVO : voList ) {
            // Each element goes through vo2dto, so any property added there is picked up here too.
            list.add( vo2dto( instFormRelationVO ) );
        }

        return list;
    }

    @Override
    public InstFormRelationVO dto2vo(InstFormRelationEntity e) {
        if ( e == null ) {
            return null;
        }

        InstFormRelationVO instFormRelationVO = new InstFormRelationVO();

        instFormRelationVO.setId( e.getId() );
        instFormRelationVO.setDefId( e.getDefId() );
        instFormRelationVO.setDefKey( e.getDefKey() );
        instFormRelationVO.setInstId( e.getInstId() );
        instFormRelationVO.setFormValue( e.getFormValue() );
        instFormRelationVO.setNodeId( e.getNodeId() );
        instFormRelationVO.setFormType( e.getFormType() );
        instFormRelationVO.setFormCategory( e.getFormCategory() );

        return instFormRelationVO;
    }

    @Override
    public List<InstFormRelationVO> dtoList2voList(List<InstFormRelationEntity> dtoList) {
        // A null list maps to null, while an empty list maps to a new empty list.
        if ( dtoList == null ) {
            return null;
        }

        List<InstFormRelationVO> list = new ArrayList<InstFormRelationVO>( dtoList.size() );
        for ( InstFormRelationEntity instFormRelationEntity : dtoList ) {
            list.add( dto2vo( instFormRelationEntity ) );
        }

        return list;
    }
}
