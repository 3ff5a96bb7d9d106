package com.quadania.mobileappsdk.datasdk.internal;

/**
 * Marker for classes whose names must survive obfuscation; it has no members.
 */
public interface GADCNoProguard {
}
