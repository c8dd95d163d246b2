package com.branovik.tenant.feign.client.dto;

import lombok.Data;

/**
 * Stand-in for the message centre's custom template (subject and content of one message).
 */
@Data
public class CustomTemplateDTO {
    private String subject;
    private String content;
}
