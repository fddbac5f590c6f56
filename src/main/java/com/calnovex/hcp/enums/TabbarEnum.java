/*
 * Names MainActivity's three tabs; Shensuan_Application keeps one as the tab chosen last.
 */
package com.calnovex.hcp.enums;

/** MainActivity's tabs. */
public enum TabbarEnum {
    HOMEPAGE, MESSAGE, PERSONAL
}
