/*
 * Process-wide hub for the app. onCreate registers this instance in VCApplicationHelper so other
 * code can reach it statically. Shared resources are built on first request and then cached: the
 * package name, the icon typeface from assets and one Volley request queue. addToRequestQueue tags
 * each request, turns off caching and sets a 30-second timeout before adding it to that queue.
 */
package com.altenor.visitingcard.application;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.multidex.MultiDex;

import com.altenor.visitingcard.constant.Constant;
import com.altenor.visitingcard.util.StringUtil;
import com.altenor.visitingcard.util.VCSharedPreference;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class VCApplication extends Application {

    private Typeface typeface;
    private RequestQueue mRequestQueue;
    private String packageName;
    AppCompatActivity activity;

    @Override
    protected void attachBaseContext(Context base) {
        MultiDex.install(this);
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Until this runs, VCApplicationHelper.application() returns null.
        VCApplicationHelper.setVCApplication(this);
    }

    public AppCompatActivity getActivity() {
        return activity;
    }

    public void setActivity(AppCompatActivity activity){
        this.activity = activity;
        VCSharedPreference.getPreferences();
    }

    public int getResourceId(String resourceName, String resourceType) {
        return getResourceId(resourceName, resourceType, packageName());
    }

    public int getResourceId(String resourceName, String resourceType, String resourcePackageName) {
        int resourceId = 0;
        // Returns 0 without a lookup when StringUtil.isNonEmptyStr rejects the name; getIdentifier
        // also yields 0 when no such resource exists, so callers treat 0 as not found.
        if (StringUtil.isNonEmptyStr(resourceName)) {
            resourceId = this.getResources().getIdentifier(resourceName, resourceType, resourcePackageName);
        }

        return resourceId;
    }

    public String packageName() {
        if (this.packageName == null) {
            PackageInfo packageInfo = packageInfo();
            // Falls back to the fixed package string when packageInfo() returned null.
            this.packageName = packageInfo != null ? packageInfo.packageName : "com.altenor.visitingcard";
        }

        return packageName;
    }

    public PackageInfo packageInfo() {
        PackageManager packageManager = this.getPackageManager();
        PackageInfo packageInfo = null;

        try {
            packageInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
        }

        return packageInfo;
    }

    public Typeface getTypeface() {
        if (typeface == null) {
            initIcons();
        }

        return typeface;
    }

    public void initIcons() {
        // Reloads unconditionally, replacing any cached typeface.
        typeface = Typeface.createFromAsset(getAssets(), Constant.ICON_FILE);
    }


    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // Built on the application context so the queue is not tied to any activity's
            // lifetime.
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {

        // A null or empty tag becomes "TAG", so all such requests share one tag for cancellation.
        req.setTag(TextUtils.isEmpty(tag) ? "TAG" : tag);

        // 30000 ms initial timeout with Volley's default retry count and backoff multiplier.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        req.setShouldCache(false);
        req.setRetryPolicy(policy);

        getRequestQueue().add(req);
    }
}
