/*
 * Loads a drawable resource through the application context from VCApplicationHelper, so callers
 * need no Context.
 */
package com.altenor.visitingcard.ui.View;

import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.altenor.visitingcard.application.VCApplicationHelper;

public class FNAltaDrawable {

    public static Drawable getDrawable(@DrawableRes int drawableRes) {
        return ContextCompat.getDrawable(VCApplicationHelper.application(), drawableRes);
    }
}
