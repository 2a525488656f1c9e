/*
 * Holds the C2D_MESSAGE permission name as a string constant.
 */
package com.selrevo.app.elite;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.selrevo.app.elite.permission.C2D_MESSAGE";
    }
}
