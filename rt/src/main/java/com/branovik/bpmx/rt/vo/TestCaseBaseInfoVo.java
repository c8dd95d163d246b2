/*
 * Groups the basic information shown when setting up a test case: the definition key and name, its
 * node definitions and the process form. The class only stores and returns these values, with no
 * checks.
 */
package com.branovik.bpmx.rt.vo;

import com.branovik.bpmx.core.vo.ProcessFormVO;
import com.branovik.bpmx.core.vo.node.def.NodeDefVO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

@Schema(name = "测试用例设置基本信息", description = "测试用例设置基本信息")
public class TestCaseBaseInfoVo {

    /**
     * 节点信息
     */
    @Schema(description = "节点信息")
    private List<NodeDefVO> nodes;
    /**
     * 定义key
     */
    @Schema(description = "定义key")
    private String defKey;
    /**
     * 定义名称
     */
    @Schema(description = "定义名称")
    private String defName;
    /**
     * 流程表单
     */
    @Schema(description = "流程表单")
    private ProcessFormVO form;


    public List<NodeDefVO> getNodes() {
        return nodes;
    }

    /**
     * Stores the caller's list reference as given, so later changes to that list show through
     * getNodes.
     */
    public void setNodes(List<NodeDefVO> nodes) {
        this.nodes = nodes;
    }

    public String getDefKey() {
        return defKey;
    }

    public void setDefKey(String defKey) {
        this.defKey = defKey;
    }

    public String getDefName() {
        return defName;
    }

    public void setDefName(String defName) {
        this.defName = defName;
    }

    public ProcessFormVO getForm() {
        return form;
    }

    /**
     * A null form is accepted and returned as is.
     */
    public void setForm(ProcessFormVO form) {
        this.form = form;
    }
}
