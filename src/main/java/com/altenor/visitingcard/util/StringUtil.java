/*
 * String helpers: a check for text beyond white space and a lookup of string resources through the
 * application context from VCApplicationHelper.
 */
package com.altenor.visitingcard.util;

import androidx.annotation.StringRes;

import com.altenor.visitingcard.application.VCApplicationHelper;

public class StringUtil {

    /**
     * True for a string holding more than white space.
     */
    public static boolean isNonEmptyStr(String value) {
        // Examples: null and "  " give false, " a " gives true.
        return value != null && value.trim().length() > 0;
    }

    public static String getString(@StringRes int stringRes) {
        return VCApplicationHelper.application().getString(stringRes);
    }
}
