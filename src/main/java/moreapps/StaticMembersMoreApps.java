/*
 * Holds the shared constants: the fallback values, the JSON URL and field name, the preference
 * keys, and the check interval of 3 × 24 × 60 × 60 × 1000 = 259,200,000 milliseconds, which is
 * three days.
 */
package moreapps;

public class StaticMembersMoreApps {
    public static String ERROR = "UNKNOWN_ERROR";
    public static String DefaultPublisherId = "YOUR_PUBLISHER_ID";
    public static String LINK_NA_MORE_APPS = "https://files.example/publisher_ids/publisher_id.json";
    public static String TAG_TERMIN_ZA_PRETRAGU = "publisher_ID";

    public static String KLJUC_TERMIN_ZA_PRETRAGU_MORE_APPS = "KLJUC_TERMIN_ZA_PRETRAGU_MORE_APPS";
    public static String KLJUC_VREME_ZADNJE_USPESNE_PROVERE_MORE_APPS = "KLJUC_VREME_ZADNJE_USPESNE_PROVERE_MORE_APPS";
    public static long VREME_ZA_PROVERU_JSON = 3L * 24 * 60 * 60 * 1000;
}
