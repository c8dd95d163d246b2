/*
 * Lists the Reminder children in document order as a new list on each call, empty when there are
 * none.
 */
package com.branovik.bpmx.core.model.bpmn.plugin.reminder;

import com.branovik.bpmx.core.model.bpmn.plugin.BpmxPlugin;

import java.util.Collection;

import org.camunda.bpm.model.xml.impl.instance.ModelTypeInstanceContext;

public class RemindersPlugin extends BpmxPlugin {

    public RemindersPlugin(ModelTypeInstanceContext context) {
        super(context);
    }

    public Collection<Reminder> getReminders() {
        return children(Reminder.class);
    }
}
