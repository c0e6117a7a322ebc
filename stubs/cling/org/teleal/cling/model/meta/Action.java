/* Stand-in for the Cling 1.0 UPnP library (stubs/cling), written for this app: an action of a service and its arguments */
package org.teleal.cling.model.meta;

import java.util.ArrayList;
import java.util.List;

public class Action<S extends Service> {
    private final String name;
    private final List<String> inputs = new ArrayList<String>();
    private final List<String> outputs = new ArrayList<String>();
    S service;

    public Action(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public S getService() {
        return service;
    }

    /** The input argument names, in the order the service declares them. */
    public List<String> getInputArgumentNames() {
        return inputs;
    }

    public List<String> getOutputArgumentNames() {
        return outputs;
    }

    public void addArgument(String argument, boolean input) {
        (input ? inputs : outputs).add(argument);
    }

    @Override
    public String toString() {
        return "(Action) " + name + (service == null ? "" : " of " + service.getServiceId());
    }
}
