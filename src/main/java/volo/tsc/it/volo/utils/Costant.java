/*
 * Shared string keys and labels used across the app.
 */
package volo.tsc.it.volo.utils;

public class Costant {

    /**
     * GcmMessageHandler uses this as the SharedPreferences file name.
     */
    public static String APP_NAME = "volo";

    public static String SERVIZI = "servizi";

    public static String APPUNTAMENTI = "appuntamenti";

    public static String APPUNTAMENTI_GIORNALIERI = "appuntamentigiornalieri";

    public static String NEWS = "news";

    public static String USER_LIST = "USER_LIST";

    public static String TYPE = "TYPE";

    /**
     * Display labels for the two appointment kinds, matching the speciali and giornalieri lists in
     * AppuntamentiList.
     */
    public static String GIORNALIERI = "Giornalieri";
    public static String SPECIALI = "Speciali";

    /**
     * Values for the TYPE key, which select between the administration and measurement records.
     */
    public static String SOMMINISTRAZIONI = "SOMMINISTRAZIONI";
    public static String RILEVAZIONI = "RILEVAZIONI";

    // volo customer property
    public static final String NOTIFICATION_CUSTUMER_PROPERTY = "customerProperty";
    // volo notification group
    public static final String NOTIFICATION_GROUP = "volo_group";
}
