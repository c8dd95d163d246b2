/*
 * Converts message templates by hand in both directions. Each direction creates a fresh target
 * object and copies the same seven properties, id through msgTemplateId, from source to target.
 * Null input in either direction returns null.
 */
package com.branovik.bpmx.rt.mapstruct;

import com.branovik.bpmx.core.persistence.entity.MsgTemplateEntity;
import com.branovik.bpmx.rt.vo.MsgTemplateVo;

import org.springframework.stereotype.Component;

@Component
public class MsgTemplateEntityConvertImpl implements MsgTemplateEntityConvert {

    @Override
    public MsgTemplateEntity vo2dto(MsgTemplateVo msgTemplateVo) {
        if (msgTemplateVo == null) {
            return null;
        }

        MsgTemplateEntity msgTemplateEntity = new MsgTemplateEntity();

        // Rev is carried across unchanged, so an entity built from a VO keeps whatever rev value
        // the caller sent.
        msgTemplateEntity.setId(msgTemplateVo.getId());
        msgTemplateEntity.setRev(msgTemplateVo.getRev());
        msgTemplateEntity.setApprovalAction(msgTemplateVo.getApprovalAction());
        msgTemplateEntity.setMsgType(msgTemplateVo.getMsgType());
        msgTemplateEntity.setMsgSubject(msgTemplateVo.getMsgSubject());
        msgTemplateEntity.setMsgContent(msgTemplateVo.getMsgContent());
        msgTemplateEntity.setMsgTemplateId(msgTemplateVo.getMsgTemplateId());

        return msgTemplateEntity;
    }

    @Override
    public MsgTemplateVo dto2vo(MsgTemplateEntity msgTemplateEntity) {
        if (msgTemplateEntity == null) {
            return null;
        }

        MsgTemplateVo msgTemplateVo = new MsgTemplateVo();

        // Every property set in vo2dto is set here as well, so a round trip through both methods
        // keeps all seven values. A property added to one side must be added to both methods.
        msgTemplateVo.setId(msgTemplateEntity.getId());
        msgTemplateVo.setRev(msgTemplateEntity.getRev());
        msgTemplateVo.setApprovalAction(msgTemplateEntity.getApprovalAction());
        msgTemplateVo.setMsgType(msgTemplateEntity.getMsgType());
        msgTemplateVo.setMsgSubject(msgTemplateEntity.getMsgSubject());
        msgTemplateVo.setMsgContent(msgTemplateEntity.getMsgContent());
        msgTemplateVo.setMsgTemplateId(msgTemplateEntity.getMsgTemplateId());

        return msgTemplateVo;
    }
}
