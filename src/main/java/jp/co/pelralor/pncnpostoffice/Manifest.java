/*
 * Holds the app's custom permission name as a string constant.
 */
package jp.co.pelralor.pncnpostoffice;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="jp.co.pelralor.pncnpostoffice.permission.MAPS_RECEIVE";
    }
}
