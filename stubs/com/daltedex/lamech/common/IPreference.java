/* Stand-in for the maker's push SDK (lamech): the key-value store that the app hands the SDK,
 * where the SDK keeps its own state (push switch, registration). */
package com.daltedex.lamech.common;

public interface IPreference {
    void put(String key, String value);

    String get(String key, String defaultValue);
}
