package selnofen.navigationbutton;

/**
 * One app of the grid: its name, its package and the address of its icon.
 */
public class AppItem {
    private String appName;
    private String packageName;
    private String appIcon;

    public AppItem(String appName, String packageName, String appIcon) {
        this.appName = appName;
        this.packageName = packageName;
        this.appIcon = appIcon;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppIcon() {
        return appIcon;
    }
}
