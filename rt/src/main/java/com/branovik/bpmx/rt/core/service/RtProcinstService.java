/*
 * Runtime-module view of the process instance service that adds no methods of its own.
 */
package com.branovik.bpmx.rt.core.service;

import com.branovik.bpmx.core.service.ProcinstService;

public interface RtProcinstService extends ProcinstService {
}
