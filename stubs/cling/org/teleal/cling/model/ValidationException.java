/* Stand-in for the Cling 1.0 UPnP library (stubs/cling), written for this app: a device model that does not hold together */
package org.teleal.cling.model;

public class ValidationException extends Exception {
    public ValidationException(String message) {
        super(message);
    }
}
