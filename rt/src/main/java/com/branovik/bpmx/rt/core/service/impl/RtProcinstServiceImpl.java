/*
 * Makes the inherited ProcinstServiceImpl the @Primary Spring bean and exposes it as
 * RtProcinstService, adding no behaviour.
 */
package com.branovik.bpmx.rt.core.service.impl;

import com.branovik.bpmx.core.service.impl.ProcinstServiceImpl;
import com.branovik.bpmx.rt.core.service.RtProcinstService;

import org.springframework.context.annotation.Primary;
import org.springframework.stereotype.Service;

@Primary
@Service
public class RtProcinstServiceImpl extends ProcinstServiceImpl implements RtProcinstService {
}
