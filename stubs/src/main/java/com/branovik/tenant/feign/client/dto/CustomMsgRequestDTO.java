package com.branovik.tenant.feign.client.dto;

import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * Stand-in for the message centre's send request: channel codes, receiver accounts, variables, template.
 */
@Data
public class CustomMsgRequestDTO {
    private List<Integer> channelTypes;
    private List<String> users;
    private Map<String, Object> vars;
    private CustomTemplateDTO customTemplateDTO;
}
