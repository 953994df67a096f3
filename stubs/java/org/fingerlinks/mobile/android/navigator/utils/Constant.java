// Stand-in for the fingerlinks Navigator library's Constant, which is not served: only the key the
// app reads.
package org.fingerlinks.mobile.android.navigator.utils;

public class Constant {

    /** The Intent extra that carries a Bundle to an activity. */
    public static final String BUNDLE = "navigator_bundle";
}
