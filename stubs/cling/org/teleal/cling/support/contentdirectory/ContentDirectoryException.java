/* Stand-in for the Cling 1.0 UPnP library (stubs/cling), written for this app: a ContentDirectory error with its UPnP code */
package org.teleal.cling.support.contentdirectory;

public class ContentDirectoryException extends Exception {
    private final int errorCode;

    public ContentDirectoryException(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
