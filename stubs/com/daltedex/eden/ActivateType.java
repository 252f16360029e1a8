/* Stand-in for the maker's activation SDK (eden): the kind of an activation. */
package com.daltedex.eden;

public enum ActivateType {
    NEW
}
