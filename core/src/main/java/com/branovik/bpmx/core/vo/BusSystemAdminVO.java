/*
 * Pairs a business system's id and name with its authorized users; the users list starts as an
 * empty ArrayList.
 */
package com.branovik.bpmx.core.vo;

import com.branovik.bpmx.core.vo.authorization.AuthorizationUserVO;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class BusSystemAdminVO {
    private String busSystemId;
    private String busSystemName;
    private List<AuthorizationUserVO> users = new ArrayList<>();
}
