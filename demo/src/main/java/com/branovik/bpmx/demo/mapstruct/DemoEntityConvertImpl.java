/*
 * Implements DemoEntityConvert as a Spring component by copying each shared property setter by
 * setter in both directions. dto2Vo and vo2dto return null for a null input and otherwise fill a
 * freshly created target. Only vo2dto runs the interface's hooks: the printing hook before any
 * property is set, and the actionName-overwriting hook after all of them are set.
 */
package com.branovik.bpmx.demo.mapstruct;

import com.branovik.bpmx.demo.persistence.entity.DemoEntity;
import com.branovik.bpmx.demo.vo.DemoEntityVO;

import org.springframework.stereotype.Component;

@Component
public class DemoEntityConvertImpl implements DemoEntityConvert {

	@Override
	public DemoEntityVO dto2Vo(DemoEntity demoEntity) {
		// A null source yields null rather than an empty VO, so callers must check the result.
		if ( demoEntity == null ) {
			return null;
		}

		DemoEntityVO demoEntityVO = new DemoEntityVO();

		demoEntityVO.setUserId( demoEntity.getUserId() );
		demoEntityVO.setActionName( demoEntity.getActionName() );
		// The mapping annotations name only userId and actionName; the remaining properties,
		// including id, tenantId and the audit fields, are copied too because their names match on
		// both types.
		demoEntityVO.setId( demoEntity.getId() );
		demoEntityVO.setCreatedBy( demoEntity.getCreatedBy() );
		demoEntityVO.setCreatedByName( demoEntity.getCreatedByName() );
		demoEntityVO.setCreatedByOrgId( demoEntity.getCreatedByOrgId() );
		demoEntityVO.setCreatedTime( demoEntity.getCreatedTime() );
		demoEntityVO.setUpdatedBy( demoEntity.getUpdatedBy() );
		demoEntityVO.setUpdatedByOrgId( demoEntity.getUpdatedByOrgId() );
		demoEntityVO.setUpdatedByName( demoEntity.getUpdatedByName() );
		demoEntityVO.setUpdatedTime( demoEntity.getUpdatedTime() );
		demoEntityVO.setTenantId( demoEntity.getTenantId() );
		demoEntityVO.setRev( demoEntity.getRev() );
		demoEntityVO.setSentence( demoEntity.getSentence() );
		demoEntityVO.setTest( demoEntity.getTest() );

		return demoEntityVO;
	}

	@Override
	public DemoEntity vo2dto(DemoEntityVO demoEntityVO) {
		if ( demoEntityVO == null ) {
			return null;
		}

		DemoEntity demoEntity = new DemoEntity();
		// Called on the empty target, so the hook sees the VO next to an entity with nothing
		// copied yet; moving it below the setters would change what it prints.
		enrichDTO( demoEntityVO, demoEntity );
		demoEntity.setUserId( demoEntityVO.getUserId() );
		demoEntity.setActionName( demoEntityVO.getActionName() );
		demoEntity.setId( demoEntityVO.getId() );
		demoEntity.setCreatedBy( demoEntityVO.getCreatedBy() );
		demoEntity.setCreatedByName( demoEntityVO.getCreatedByName() );
		demoEntity.setCreatedByOrgId( demoEntityVO.getCreatedByOrgId() );
		demoEntity.setCreatedTime( demoEntityVO.getCreatedTime() );
		demoEntity.setUpdatedBy( demoEntityVO.getUpdatedBy() );
		demoEntity.setUpdatedByOrgId( demoEntityVO.getUpdatedByOrgId() );
		demoEntity.setUpdatedByName( demoEntityVO.getUpdatedByName() );
		demoEntity.setUpdatedTime( demoEntityVO.getUpdatedTime() );
		demoEntity.setTenantId( demoEntityVO.getTenantId() );
		demoEntity.setRev( demoEntityVO.getRev() );
		demoEntity.setSentence( demoEntityVO.getSentence() );
		demoEntity.setTest( demoEntityVO.getTest() );

		// Must stay after the setters: it overwrites actionName, and placing it earlier would let
		// the actionName setter above restore the VO's value.
		enrichDTO( demoEntity );

		return demoEntity;
	}
}
