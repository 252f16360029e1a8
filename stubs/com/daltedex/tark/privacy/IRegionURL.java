/* Stand-in for the maker's privacy-policy SDK: a policy link for a region, handed to the SDK by
 * the app. The code calls no member of it. */
package com.daltedex.tark.privacy;

public interface IRegionURL {
}
