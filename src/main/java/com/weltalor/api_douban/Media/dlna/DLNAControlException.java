/*
 * Thrown when a RenderingControl volume call gets no reply in time.
 */
package com.weltalor.api_douban.Media.dlna;

public class DLNAControlException extends java.lang.Exception {
}
