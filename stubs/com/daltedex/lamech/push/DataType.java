/* Stand-in for the maker's push SDK (lamech): the kinds of push data an app can register for. */
package com.daltedex.lamech.push;

public enum DataType {
    RECOMMEND_ANDROID_PUSH_SCHEMA_V1
}
