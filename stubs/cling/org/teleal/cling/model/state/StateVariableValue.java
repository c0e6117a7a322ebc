/* Stand-in for the Cling 1.0 UPnP library (stubs/cling), written for this app: the value of an evented state variable */
package org.teleal.cling.model.state;

public class StateVariableValue {
    private final String name;
    private final String value;

    public StateVariableValue(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}
