/*
 * Static holder for the VCApplication instance; application() returns null until
 * VCApplication.onCreate calls setVCApplication.
 */
package com.altenor.visitingcard.application;

public class VCApplicationHelper {

    public static VCApplication vcApplication;

    public static VCApplication application() {
        return vcApplication;
    }

    public static void setVCApplication(VCApplication vcApplication){VCApplicationHelper.vcApplication = vcApplication;}
}
