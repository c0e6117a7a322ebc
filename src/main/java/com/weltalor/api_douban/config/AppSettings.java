package com.weltalor.api_douban.config;

/** The application's settings holder, registered once at start. */
public class AppSettings {
}
