/*
 * Dialog base that hides the title bar and applies a layout resource and a cancelable flag. Three
 * of its four constructors also resize the window: they copy its current attributes, force full
 * width, choose full or wrapped height, and can clear the background to transparent. One
 * constructor also dims the content behind the dialog.
 */
package com.norlezo.live.features.presentation.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

public class BasedDialog extends Dialog {
    public BasedDialog(@NonNull Context context, int layout, boolean cancelable) {
        super(context);
        // The no-title feature has to be requested before setContentView, because Android rejects
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layout);
        setCancelable(cancelable);
    }

    public BasedDialog(@NonNull Context context, int layout, boolean matchHeight, boolean cancelable, boolean noBackground) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layout);
        setCancelable(cancelable);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = getWindow();
        // If getWindow() returns null, the sizing and background steps are skipped and the dialog
        // keeps its default window.
        if (window != null) {
            if (noBackground)
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Copying the existing attributes first keeps everything else the window already has,
            // so only width and height change when the params are written back.
            layoutParams.copyFrom(window.getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = matchHeight ? WindowManager.LayoutParams.MATCH_PARENT : WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
    }

    /**
     * Same as the previous constructor, except that it passes a style resource to Dialog, so the
     * theme attributes come from styleId.
     */
    public BasedDialog(@NonNull Context context, int styleId, int layout, boolean matchHeight, boolean cancelable, boolean noBackground) {
        super(context, styleId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layout);
        setCancelable(cancelable);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = getWindow();
        if (window != null) {
            if (noBackground)
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            layoutParams.copyFrom(window.getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = matchHeight ? WindowManager.LayoutParams.MATCH_PARENT : WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
    }

    public BasedDialog(@NonNull Context context, int layout, boolean matchHeight, boolean cancelable, boolean noBackground, float dim) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layout);
        setCancelable(cancelable);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = getWindow();
        if (window != null) {
            if (noBackground)
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // FLAG_DIM_BEHIND turns dimming on, and dim sets its strength from 0 for none to 1 for
            // fully dark. Both are set before the attributes are copied, so the copy written back
            // keeps them.
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setDimAmount(dim);
            layoutParams.copyFrom(window.getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = matchHeight ? WindowManager.LayoutParams.MATCH_PARENT : WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
    }
}
