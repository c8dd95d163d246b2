/*
 * Copies flow-collect records between FlowCollectVO and FlowCollectEntity through their getters
 * and setters, carrying id, rev, defKey, userId and order. The list methods call vo2dto or dto2vo
 * once per element, so the set of copied fields lives only in the two single-item methods.
 */
package com.branovik.bpmx.rt.mapstruct;

import com.branovik.bpmx.core.persistence.entity.FlowCollectEntity;
import com.branovik.bpmx.rt.vo.FlowCollectVO;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class FlowCollectEntityConvertImpl implements FlowCollectEntityConvert {

    @Override
    public FlowCollectEntity vo2dto(FlowCollectVO vo) {
        // A null input returns null at once, so a null element inside a list stays null in the
        // result instead of throwing.
        if ( vo == null ) {
            return null;
        }

        FlowCollectEntity flowCollectEntity = new FlowCollectEntity();

        flowCollectEntity.setId( vo.getId() );
        flowCollectEntity.setRev( vo.getRev() );
        flowCollectEntity.setDefKey( vo.getDefKey() );
        flowCollectEntity.setUserId( vo.getUserId() );
        flowCollectEntity.setOrder( vo.getOrder() );

        return flowCollectEntity;
    }

    @Override
    public List<FlowCollectEntity> voList2dtoList(List<FlowCollectVO> value) {
        if ( value == null ) {
            return null;
        }

        // Sized to the input up front. For an input of 3 items with one null, the result holds 3
        // items with null at the same index.
        List<FlowCollectEntity> list = new ArrayList<FlowCollectEntity>( value.size() );
        for ( FlowCollectVO flowCollectVO : value ) {
            list.add( vo2dto( flowCollectVO ) );
        }

        return list;
    }

    @Override
    public FlowCollectVO dto2vo(FlowCollectEntity entity) {
        if ( entity == null ) {
            return null;
        }

        FlowCollectVO flowCollectVO = new FlowCollectVO();

        // Mirrors vo2dto: the same five properties are assigned in the same order. order is copied
        // as it stands, and this mapper neither sorts nor renumbers.
        flowCollectVO.setId( entity.getId() );
        flowCollectVO.setRev( entity.getRev() );
        flowCollectVO.setDefKey( entity.getDefKey() );
        flowCollectVO.setUserId( entity.getUserId() );
        flowCollectVO.setOrder( entity.getOrder() );

        return flowCollectVO;
    }

    @Override
    public List<FlowCollectVO> dtoList2voList(List<FlowCollectEntity> value) {
        if ( value == null ) {
            return null;
        }

        List<FlowCollectVO> list = new ArrayList<FlowCollectVO>( value.size() );
        for ( FlowCollectEntity flowCollectEntity : value ) {
            list.add( dto2vo( flowCollectEntity ) );
        }

        return list;
    }
}
