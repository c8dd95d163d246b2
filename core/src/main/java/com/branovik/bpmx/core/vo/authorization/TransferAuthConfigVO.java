package com.branovik.bpmx.core.vo.authorization;

import java.util.List;

import lombok.Data;

/**
 * Moves (or removes) the authorization user rows of sourceUserId; mainIds limits it to those
 * mains, empty means all.
 */
@Data
public class TransferAuthConfigVO {
    private String sourceUserId;
    private String targetUserId;
    private String targetUserName;
    private List<String> mainIds;
}
