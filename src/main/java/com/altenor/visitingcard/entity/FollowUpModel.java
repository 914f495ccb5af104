/*
 * Serializable follow-up record whose toString gives its date and whose equals works as a text
 * search, not as identity.
 */
package com.altenor.visitingcard.entity;

public class FollowUpModel implements java.io.Serializable {

    public String date;
    public String remark;
    public String nextFollowUpDate;
    public String id;

    @Override
    public String toString() {
        return date;
    }

    @Override
    public boolean equals(Object o) {
        // True when the argument's toString, ignoring case, appears inside date or
        // nextFollowUpDate; a null date or argument throws.
        return date.toLowerCase().contains(o.toString().toLowerCase()) ||
                nextFollowUpDate.toLowerCase().contains(o.toString().toLowerCase());
    }
}
