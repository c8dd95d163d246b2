/*
 * Wraps a sign rule element whose decideType, followMode and voteType attributes are converted to
 * enums, and whose voteAmount is converted to an Integer, by the inherited typed readers. It also
 * exposes two UserAssignPlugin children, each picked out by the name it passes to typedChild.
 * Unlike most sibling elements, callers receive parsed values rather than raw strings.
 */
package com.branovik.bpmx.core.model.bpmn.sign;

import com.branovik.bpmx.core.model.bpmn.BpmxElement;
import com.branovik.bpmx.core.enums.DecideType;
import com.branovik.bpmx.core.enums.FollowMode;
import com.branovik.bpmx.core.enums.VoteType;
import com.branovik.bpmx.core.model.bpmn.plugin.userassign.UserAssignPlugin;

import org.camunda.bpm.model.xml.impl.instance.ModelTypeInstanceContext;

public class SignRule extends BpmxElement {

    public SignRule(ModelTypeInstanceContext context) {
        super(context);
    }

    public DecideType getDecideType() {
        return enumAttr("decideType", DecideType.class);
    }

    public FollowMode getFollowMode() {
        return enumAttr("followMode", FollowMode.class);
    }

    public VoteType getVoteType() {
        return enumAttr("voteType", VoteType.class);
    }

    public Integer getVoteAmount() {
        return intAttr("voteAmount");
    }

    /**
     * This getter and getOneticketUserAssign both ask for a UserAssignPlugin child. Only the
     * second argument to typedChild, "allowAddSign" or "oneticket", tells them apart.
     */
    public UserAssignPlugin getAllowAddSignUserAssign() {
        return typedChild(UserAssignPlugin.class, "allowAddSign");
    }

    public UserAssignPlugin getOneticketUserAssign() {
        return typedChild(UserAssignPlugin.class, "oneticket");
    }
}
