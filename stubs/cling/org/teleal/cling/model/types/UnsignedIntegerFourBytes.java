/* Stand-in for the Cling 1.0 UPnP library (stubs/cling), written for this app: a ui4 value */
package org.teleal.cling.model.types;

public class UnsignedIntegerFourBytes {
    private final long value;

    public UnsignedIntegerFourBytes(long value) {
        if (value < 0 || value > 0xffffffffL) {
            throw new NumberFormatException("not a ui4: " + value);
        }
        this.value = value;
    }

    public Long getValue() {
        return value;
    }

    @Override
    public String toString() {
        return Long.toString(value);
    }
}
