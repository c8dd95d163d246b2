/*
 * Declares the lookup of menu route data returned as JSON.
 */
package com.branovik.bpmx.demo.service;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

public interface AuthenticationService {
    //查询菜单数据
    JsonNode getAsyncRoutes() throws IOException;
}
