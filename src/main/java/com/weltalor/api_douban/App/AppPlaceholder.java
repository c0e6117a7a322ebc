/*
 * Declares an empty public class with no fields or methods.
 */
package com.weltalor.api_douban.App;

public class AppPlaceholder {

}
