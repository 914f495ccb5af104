/*
 * Serializable visit record with front and back image strings, date, integer keyId and userId, and
 * a search keyword.
 */
package com.altenor.visitingcard.entity;

import java.io.Serializable;

public class Visit implements Serializable {

    public String frontImage;
    public String backImage;
    public String date;
    public int keyId;
    public int userId;
    public String searchKeyword;

    public Visit() { }
}
