package com.branovik.base.core.common.groovy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.branovik.uc.feign.client.service.UserRestService;

import groovy.lang.MissingPropertyException;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.context.support.GenericApplicationContext;

class GroovyScriptEngineTest {

    @Test
    void runsScriptWithVariablesAndBeans() {
        GenericApplicationContext ctx = new GenericApplicationContext();
        ctx.registerBean("userRestService", UserRestService.class);
        ctx.refresh();
        GroovyScriptEngine engine = new GroovyScriptEngine(ctx);

        assertEquals(5, engine.executeObject("a * 2 + b", Map.of("a", 2, "b", 1)));
        // the same text again runs the cached class with the new variables
        assertEquals(21, engine.executeObject("a * 2 + b", Map.of("a", 10, "b", 1)));
        // a name that is no variable is the Spring bean of that name
        assertEquals("李永刚", engine.executeObject("userRestService.getUserByAccount(acc).fullname", Map.of("acc", "liyg")));
        assertThrows(MissingPropertyException.class, () -> engine.executeObject("nothing + 1", null));
    }
}
