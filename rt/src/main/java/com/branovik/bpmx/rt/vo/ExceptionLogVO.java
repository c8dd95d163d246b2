/*
 * Exception log entry with a rev counter, the request ip, url and parameters, the message and a
 * free note.
 */
package com.branovik.bpmx.rt.vo;

import lombok.Data;

@Data
public class ExceptionLogVO {
    private String id;
    private Integer rev;
    private String type;
    private String ip;
    private String url;
    private String param;
    private String message;
    private String note;
}
