package selnofen.navigationbutton;

/**
 * The app's ad switch and the addresses of its privacy policy and developer page.
 */
public class AppConstants {
    public static final boolean adsEnabled = true;
    public static final String privacyPolicyUrl = "https://apps.example/privacy_policy.html";
    // Parsed as HTML by the start screen.
    public static final String privacyPolicyLink = "<u>Privacy Policy</u>";
    public static final String developerUrl = "https://apps.example/developer.html";
}
