/*
 * Thrown when an AVTransport call times out or reports no success.
 */
package com.weltalor.api_douban.Media.dlna;

public class DLNAAVTransportException extends java.lang.Exception {
}
