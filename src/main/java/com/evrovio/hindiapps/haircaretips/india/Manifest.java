/*
 * Holds the package's custom C2D_MESSAGE permission name as a string constant.
 */
package com.evrovio.hindiapps.haircaretips.india;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.evrovio.hindiapps.haircaretips.india.permission.C2D_MESSAGE";
    }
}
