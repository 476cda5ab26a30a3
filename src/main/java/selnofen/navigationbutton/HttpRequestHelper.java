package selnofen.navigationbutton;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class HttpRequestHelper {

    // System property naming a base address that stands in for the app-list server's, such as a
    // local replacement; unset, as on a device, the addresses are used as given.
    public static final String serverProperty = "apps.server";
    private static final String server = "https://apps.example";

    /**
     * Posts the package name to url and returns the response body, or null when the request
     * fails.
     */
    public static String fetchResponse(Context context, String url, String packageName) {
        String base = System.getProperty(serverProperty);
        if (base != null && url.startsWith(server)) {
            url = base + url.substring(server.length());
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            out.write(("package_name=" + URLEncoder.encode(packageName, "UTF-8")).getBytes("UTF-8"));
            out.close();
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                body.write(buffer, 0, read);
            }
            in.close();
            return body.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
