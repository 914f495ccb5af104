// Stand-in for Google Mobile Vision's Barcode (not available here): just the scanned values.
package com.google.android.gms.vision.barcode;

public class Barcode {
    public String rawValue;
    public String displayValue;

    public Barcode() {
    }
}
