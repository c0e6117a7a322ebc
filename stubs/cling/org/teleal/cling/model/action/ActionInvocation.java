/* Stand-in for the Cling 1.0 UPnP library (stubs/cling), written for this app: one call of an action: its input and output values */
package org.teleal.cling.model.action;

import java.util.LinkedHashMap;
import java.util.Map;

import org.teleal.cling.model.meta.Action;
import org.teleal.cling.model.meta.Service;

/**
 * Holds input and output values by argument name; outputs are plain strings here, where Cling
 * keeps typed argument values.
 */
public class ActionInvocation<S extends Service> {
    private final Action<S> action;
    private final Map<String, Object> input = new LinkedHashMap<String, Object>();
    private final Map<String, String> output = new LinkedHashMap<String, String>();

    public ActionInvocation(Action<S> action) {
        this.action = action;
    }

    public Action<S> getAction() {
        return action;
    }

    public void setInput(String argument, Object value) {
        input.put(argument, value);
    }

    public Object getInput(String argument) {
        return input.get(argument);
    }

    public void setOutput(String argument, String value) {
        output.put(argument, value);
    }

    public String getOutput(String argument) {
        return output.get(argument);
    }

    @Override
    public String toString() {
        return "(ActionInvocation) " + action;
    }
}
