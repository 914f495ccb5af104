// Stand-in for Google Play services (not available here): a marker naming an API.
package com.google.android.gms.common.api;

public class Api {
    private final String name;

    public Api() {
        this(null);
    }

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "Api(" + name + ")";
    }
}
