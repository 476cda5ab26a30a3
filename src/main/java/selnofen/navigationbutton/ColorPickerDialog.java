/*
 * Shows a title-less dialog holding one horizontal row of fixed colour swatches built in code, and
 * reports the outcome to a ColorPickerListener. A tap calls onColorSelected with that swatch's
 * colour, then dismisses. Dismissing does not fire the cancel listener, so a pick never also
 * reports onCancelled. Back or a tap outside calls onCancelled instead.
 */
package selnofen.navigationbutton;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

/**
 * A row of colour swatches. A tap on one reports its colour and closes the dialog; cancelling
 * reports onCancelled.
 */
public class ColorPickerDialog extends Dialog {

    /**
     * Swatches appear left to right in this order. The array is parsed once, when the class loads.
     */
    private static final int[] colors = {
            Color.parseColor("#1d71e1"), Color.BLACK, Color.parseColor("#d32f2f"),
            Color.parseColor("#388e3c"), Color.parseColor("#f57c00"), Color.parseColor("#7b1fa2")
    };

    private ColorPickerListener listener;

    public ColorPickerDialog(Context context, final ColorPickerListener listener) {
        super(context);
        this.listener = listener;
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onCancelled();
            }
        });
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // This has to run before setContentView below, since a window feature cannot be requested
        // once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout swatches = new LinearLayout(getContext());
        // Converts 48 dp to pixels, truncated. At density 1.5 each swatch is 72 by 72 pixels; at
        // density 2.0 it is 96 by 96.
        int size = (int) (48 * getContext().getResources().getDisplayMetrics().density);
        for (final int color : colors) {
            View swatch = new View(getContext());
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // color is captured per loop iteration, so each listener reports its own
                    // swatch.
                    listener.onColorSelected(color);
                    dismiss();
                }
            });
            swatches.addView(swatch, new LinearLayout.LayoutParams(size, size));
        }
        setContentView(swatches);
    }

    public interface ColorPickerListener {
        void onColorSelected(int color);

        void onCancelled();
    }
}
