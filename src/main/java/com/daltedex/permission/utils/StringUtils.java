package com.daltedex.permission.utils;

/**
 * Base of the app's string helpers.
 */
public class StringUtils {
}
