/* Stand-in for the maker's push SDK (lamech): the service region an app reports. */
package com.daltedex.lamech.common;

public enum Region {
    CHINA
}
