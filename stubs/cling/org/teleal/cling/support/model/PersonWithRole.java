/* Stand-in for the Cling 1.0 UPnP library (stubs/cling), written for this app: a person and their role */
package org.teleal.cling.support.model;

public class PersonWithRole {
    private final String name;
    private final String role;

    public PersonWithRole(String name, String role) {
        this.name = name;
        this.role = role;
    }

    public String getName() {
        return name;
    }

    public String getRole() {
        return role;
    }
}
