package com.daltedex.permission.utils;

/**
 * The permission library's string helpers; the module's StringUtils builds on it.
 */
public class StringUtils {
}
