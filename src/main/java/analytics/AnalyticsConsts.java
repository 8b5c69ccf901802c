/*
 * Holds the analytics API key as one shared public constant.
 */
package analytics;

public class AnalyticsConsts {

    public static final String flurryID = "YOUR_FLURRY_API_KEY";
}
