package com.weltalor.api_douban.Media.dlna;

/**
 * Simple exception class for disambiguating device state issues from AVTransport protocol errors.
 */
@SuppressWarnings("serial")
public class DLNADeviceStateException extends Exception {
}
