/*
 * Empty base type that DLNAPlayer extends; it adds no state or behaviour.
 */
package com.weltalor.api_douban.Media.dlna;

public class DLNAPlayerBase {
}
