/*
 * Holds the custom push-message permission name as a constant for code to reference.
 */
package com.veltavel.microPos;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.veltavel.microPos.permission.JPUSH_MESSAGE";
    }
}
