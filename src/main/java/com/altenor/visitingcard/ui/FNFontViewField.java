/*
 * TextView that, outside the layout editor, sets its typeface from the application object. Every
 * instance uses the font that the application supplies. CustomTileView uses it for its font icon.
 */
package com.altenor.visitingcard.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.altenor.visitingcard.application.VCApplication;

public class FNFontViewField extends TextView {

    public FNFontViewField(@NonNull Context context) {
        this(context, null);
    }

    public FNFontViewField(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FNFontViewField(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (isInEditMode()) {
            return;
        }

        // This cast requires the app's Application class to be VCApplication.
        VCApplication application = (VCApplication) getContext().getApplicationContext();
        setTypeface(application.getTypeface());
    }
}
