/*
 * Entity for an archive schedule made of an enabled flag, a day count, a cron expression, and the
 * time and result of the last run. rev and every own field are in the persistent state.
 */
package com.branovik.bpmx.core.persistence.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class GeArchiveEntity extends BpmxBaseEntity {

    private String enabled;
    private Integer beforeDays;
    private String cron;
    /**
     * lastTime and lastResult are tracked, so recording the outcome of a run is enough to trigger
     * an update.
     */
    private LocalDateTime lastTime;
    private String lastResult;

    @Override
    @JsonIgnore
    public Object getPersistentState() {
        Map<String, Object> state = new HashMap<>();
        state.put("rev", rev);
        state.put("enabled", enabled);
        state.put("beforeDays", beforeDays);
        state.put("cron", cron);
        state.put("lastTime", lastTime);
        state.put("lastResult", lastResult);
        return state;
    }
}
