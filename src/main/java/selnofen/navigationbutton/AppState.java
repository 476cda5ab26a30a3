package selnofen.navigationbutton;

/**
 * State shared by the screens and the bar service.
 */
public class AppState {
    // Real display height minus usable height; the service moves the bar down by it.
    public static int navBarHeight;
    public static boolean isRunning;
    // The ad switch as the main screen and ChangeIconDialog read it.
    public static boolean adsEnabled = AppConstants.adsEnabled;
}
