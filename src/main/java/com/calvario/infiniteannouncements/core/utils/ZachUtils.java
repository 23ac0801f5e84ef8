package com.calvario.infiniteannouncements.core.utils;

/**
 * Holder of the core's general helpers; it has no members yet.
 */
public class ZachUtils {
}
