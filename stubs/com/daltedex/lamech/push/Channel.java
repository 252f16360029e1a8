/* Stand-in for the maker's push SDK (lamech): the third-party push channels. */
package com.daltedex.lamech.push;

public enum Channel {
    MI_PUSH, OPPO, HUAWEI, VIVO, XINGE
}
