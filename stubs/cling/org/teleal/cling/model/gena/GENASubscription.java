/* Stand-in for the Cling 1.0 UPnP library (stubs/cling), written for this app: a subscription to a service's events, with the latest values */
package org.teleal.cling.model.gena;

import java.util.LinkedHashMap;
import java.util.Map;

import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.state.StateVariableValue;

public class GENASubscription<S extends Service> {
    private final S service;
    private String subscriptionId;
    private final Map<String, StateVariableValue> currentValues = new LinkedHashMap<String, StateVariableValue>();

    public GENASubscription(S service) {
        this.service = service;
    }

    public S getService() {
        return service;
    }

    public String getSubscriptionId() {
        return subscriptionId;
    }

    public void setSubscriptionId(String subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    public Map<String, StateVariableValue> getCurrentValues() {
        return currentValues;
    }
}
