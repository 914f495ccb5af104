/*
 * Reads dimension and color resources through the application context from VCApplicationHelper, so
 * callers need no Context of their own.
 */
package com.altenor.visitingcard.ui.View;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.core.content.ContextCompat;

import com.altenor.visitingcard.application.VCApplicationHelper;

public class FNUIUtil {

    /**
     * In pixels.
     */
    public static float getDimension(@DimenRes int dimenRes) {
        // The value is scaled by the display metrics and may have a fraction.
        return VCApplicationHelper.application().getResources().getDimension(dimenRes);
    }

    public static int getColor(@ColorRes int colorRes) {
        return ContextCompat.getColor(VCApplicationHelper.application(), colorRes);
    }
}
