/*
 * Plain data holder whose getters, setters, equals, hashCode and toString come from Lombok's
 * @Data; it carries no logic of its own.
 */
package com.branovik.bpmx.sdk.dto;

import java.util.HashMap;
import java.util.Map;

import lombok.Data;

@Data
public class StartProcessParamDto {
	private String destination;
	private String sysCode;
	private String businessKey;
	/**
	 * Starts as an empty map, unlike transientVariables, which stays null until it is set.
	 */
	private Map<String,Object> variables = new HashMap<>();
	private Map<String,Object> transientVariables;
	private byte[] data;
	private String nodeUsers;
	private String formType;
	private Integer urgentState;
	private String defKey;
	private String defId;
	private String instId;
	/**
	 * 是否在流程启动后就直接归档
	 */
	private boolean archive =false;
}
