/*
 * Defines five fixed device-type constants that form a closed set of choices.
 */
package com.tormeria.server.conmon.enums;

public enum LoginDeviceType {

    APP, WEB, WX_H5, WX_ENT, WX_APPLET;
}
