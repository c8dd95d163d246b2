/*
 * Holds per-thread string key/value messages that code running later on the same thread can read
 * back; the map is created on first use.
 */
package com.branovik.bpmx.core.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 当前线程内传递的附加信息(如代理的领导id)，请求处理完后清理
 */
public class ThreadMsgUtil {
    private static final ThreadLocal<Map<String, String>> MAP_MSG = ThreadLocal.withInitial(HashMap::new);

    public static void addMapMsg(String key, String value) {
        MAP_MSG.get().put(key, value);
    }

    public static String getMapMsg(String key) {
        return MAP_MSG.get().get(key);
    }

    public static void clean() {
        // This removes the ThreadLocal entry rather than clearing the map, so the next get on a
        // pooled thread starts from a fresh empty HashMap.
        MAP_MSG.remove();
    }
}
