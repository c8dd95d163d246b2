/*
 * Maps exception-log records between ExceptionLogVO and ExceptionLogEntity by copying eight
 * properties: id, rev, type, ip, url, param, message and note, one setter per getter. The list
 * methods reuse the single-item methods element by element. A change to the copied fields
 * therefore belongs only in vo2dto and dto2vo.
 */
package com.branovik.bpmx.rt.mapstruct;

import com.branovik.bpmx.core.persistence.entity.ExceptionLogEntity;
import com.branovik.bpmx.rt.vo.ExceptionLogVO;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class ExceptionLogEntityConvertImpl implements ExceptionLogEntityConvert {

    @Override
    public ExceptionLogEntity vo2dto(ExceptionLogVO vo) {
        // A null record maps to null, not to an empty entity. The list methods rely on this to
        // carry null elements through.
        if ( vo == null ) {
            return null;
        }

        ExceptionLogEntity exceptionLogEntity = new ExceptionLogEntity();

        // dto2vo copies the same eight properties back. A property added to one side must be added
        // to both methods, or the round trip drops it.
        exceptionLogEntity.setId( vo.getId() );
        exceptionLogEntity.setRev( vo.getRev() );
        exceptionLogEntity.setType( vo.getType() );
        exceptionLogEntity.setIp( vo.getIp() );
        exceptionLogEntity.setUrl( vo.getUrl() );
        exceptionLogEntity.setParam( vo.getParam() );
        exceptionLogEntity.setMessage( vo.getMessage() );
        exceptionLogEntity.setNote( vo.getNote() );
        return exceptionLogEntity;
    }

    @Override
    public List<ExceptionLogEntity> voList2dtoList(List<ExceptionLogVO> value) {
        if ( value == null ) {
            return null;
        }

        List<ExceptionLogEntity> list = new ArrayList<ExceptionLogEntity>( value.size() );
        for ( ExceptionLogVO exceptionLogVO : value ) {
            list.add( vo2dto( exceptionLogVO ) );
        }

        return list;
    }

    @Override
    public ExceptionLogVO dto2vo(ExceptionLogEntity entity) {
        if ( entity == null ) {
            return null;
        }

        ExceptionLogVO exceptionLogVO = new ExceptionLogVO();

        exceptionLogVO.setId( entity.getId() );
        exceptionLogVO.setRev( entity.getRev() );
        exceptionLogVO.setType( entity.getType() );
        exceptionLogVO.setIp( entity.getIp() );
        exceptionLogVO.setUrl( entity.getUrl() );
        exceptionLogVO.setParam( entity.getParam() );
        exceptionLogVO.setMessage( entity.getMessage() );
        exceptionLogVO.setNote( entity.getNote() );

        return exceptionLogVO;
    }

    @Override
    public List<ExceptionLogVO> dtoList2voList(List<ExceptionLogEntity> value) {
        // A null list returns null, and an empty list returns a new list of size zero.
        if ( value == null ) {
            return null;
        }

        List<ExceptionLogVO> list = new ArrayList<ExceptionLogVO>( value.size() );
        for ( ExceptionLogEntity exceptionLogEntity : value ) {
            list.add( dto2vo( exceptionLogEntity ) );
        }

        return list;
    }
}
