/*
 * Holds the asset file name from which VCApplication.initIcons loads the icon typeface.
 */
package com.altenor.visitingcard.constant;

public class Constant {
    public static final String ICON_FILE = "fontawesome-webfont.ttf";

}
