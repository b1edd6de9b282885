/*
 * Enumerates the two constants LOGIN and LOGOUT, with no behaviour attached.
 */
package com.alvarex.qa;

public enum LoginType {
    LOGIN,
    LOGOUT
}
