/*
 * Declares one call that predicts the nodes a process would pass through for the variables in vo.
 */
package com.branovik.bpmx.rt.core.service;

import com.branovik.bpmx.rt.core.vo.PreviewProcessVo;

public interface PreviewProcessService {

    /** 推算从开始(或实例当前节点)按变量会经过的节点 */
    Object previewProcess(PreviewProcessVo vo);
}
