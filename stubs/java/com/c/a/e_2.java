// Working replacement for the image loader that the app calls as com.c.a.e_2: it sets a drawable
// resource on an ImageView, or an image that it fetches from an address.
package com.c.a;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class e_2 {

    public static e_2 a(Activity activity) {
        return new e_2();
    }

    public static e_2 b(Context context) {
        return new e_2();
    }

    public Request a(int resId) {
        return new Request(resId, null);
    }

    public Request a(String address) {
        return new Request(0, address);
    }

    public static class Request {
        private final int resId;
        private final String address;

        Request(int resId, String address) {
            this.resId = resId;
            this.address = address;
        }

        /**
         * A resource is set at once. An address is fetched and decoded off the main thread and the
         * bitmap is set on it; on failure the view is left as it is.
         */
        public void a(final ImageView view) {
            if (address == null) {
                view.setImageResource(resId);
                return;
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap;
                    try {
                        bitmap = decode(address);
                    } catch (IOException e) {
                        return;
                    }
                    if (bitmap == null) {
                        return;
                    }
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            view.setImageBitmap(bitmap);
                        }
                    });
                }
            }).start();
        }

        private static Bitmap decode(String address) throws IOException {
            try (InputStream in = new URL(address).openStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, read);
                }
                return BitmapFactory.decodeByteArray(bytes.toByteArray(), 0, bytes.size());
            }
        }
    }
}
