/*
 * Translates flow-form relation records between FlowFormRelationVO and FlowFormRelationEntity. It
 * copies nine properties: the id, the form properties formKey, formName, formType and
 * formCategory, the definition properties defId, defKey and defName, and nodeId. The single-item
 * methods do the copying, while the list methods only iterate and delegate, so nulls and ordering
 * behave the same in every direction.
 */
package com.branovik.bpmx.rt.mapstruct;

import com.branovik.bpmx.core.persistence.entity.FlowFormRelationEntity;
import com.branovik.bpmx.rt.vo.FlowFormRelationVO;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class FlowFormRelationEntityConvertImpl implements FlowFormRelationEntityConvert {

    @Override
    public FlowFormRelationEntity vo2dto(FlowFormRelationVO vo) {
        // Returns null for a null VO, which lets voList2dtoList map a null element to a null
        // entity.
        if ( vo == null ) {
            return null;
        }

        FlowFormRelationEntity flowFormRelationEntity = new FlowFormRelationEntity();

        // Copies values straight across with no defaults or lookups. A VO with only formKey set
        // yields an entity whose other eight properties are whatever the VO's getters return.
        flowFormRelationEntity.setId( vo.getId() );
        flowFormRelationEntity.setFormKey( vo.getFormKey() );
        flowFormRelationEntity.setFormName( vo.getFormName() );
        flowFormRelationEntity.setDefId( vo.getDefId() );
        flowFormRelationEntity.setDefKey( vo.getDefKey() );
        flowFormRelationEntity.setDefName( vo.getDefName() );
        flowFormRelationEntity.setNodeId( vo.getNodeId() );
        flowFormRelationEntity.setFormType( vo.getFormType() );
        flowFormRelationEntity.setFormCategory( vo.getFormCategory() );

        return flowFormRelationEntity;
    }

    @Override
    public List<FlowFormRelationEntity> voList2dtoList(List<FlowFormRelationVO> value) {
        if ( value == null ) {
            return null;
        }

        List<FlowFormRelationEntity> list = new ArrayList<FlowFormRelationEntity>( value.size() );
        for ( FlowFormRelationVO flowFormRelationVO : value ) {
            list.add( vo2dto( flowFormRelationVO ) );
        }

        return list;
    }

    @Override
    public FlowFormRelationVO dto2vo(FlowFormRelationEntity entity) {
        if ( entity == null ) {
            return null;
        }

        FlowFormRelationVO flowFormRelationVO = new FlowFormRelationVO();

        flowFormRelationVO.setId( entity.getId() );
        flowFormRelationVO.setFormKey( entity.getFormKey() );
        flowFormRelationVO.setFormName( entity.getFormName() );
        flowFormRelationVO.setDefId( entity.getDefId() );
        flowFormRelationVO.setDefKey( entity.getDefKey() );
        flowFormRelationVO.setDefName( entity.getDefName() );
        flowFormRelationVO.setNodeId( entity.getNodeId() );
        flowFormRelationVO.setFormType( entity.getFormType() );
        flowFormRelationVO.setFormCategory( entity.getFormCategory() );

        return flowFormRelationVO;
    }

    @Override
    public List<FlowFormRelationVO> dtoList2voList(List<FlowFormRelationEntity> value) {
        // A null list gives null. Otherwise the result is a new list of the same size; for
        // example, two entities in yield two VOs in the same order.
        if ( value == null ) {
            return null;
        }

        List<FlowFormRelationVO> list = new ArrayList<FlowFormRelationVO>( value.size() );
        for ( FlowFormRelationEntity flowFormRelationEntity : value ) {
            list.add( dto2vo( flowFormRelationEntity ) );
        }

        return list;
    }
}
