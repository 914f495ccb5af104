/*
 * Serializable lead record holding company, contact, address and follow-up details as strings.
 * toString gives the company name, so lists and adapters show that. equals works as a text search
 * over company and contact names rather than as identity.
 */
package com.altenor.visitingcard.entity;

import java.io.Serializable;

public class LeadManagerModel implements Serializable {

    public String leadName;
    public String companyName;
    public String mobile_nmbr;
    public String address;
    public String contactPersonName;
    public String contactPersonMobile;
    public String contactPersonEmail;
    public String contactPersonDob;
    public String followUpDate;
    public String followUpRemark;
    public String city;
    public String pincode;
    public String email;
    public String website;
    public String prospectDetails;

    @Override
    public String toString() {
        return companyName;
    }

    @Override
    public boolean equals(Object o) {
        // True when the argument's text, lower-cased, is contained in companyName or
        // contactPersonName, e.g. "tra" matches "Traders"; a null companyName throws.
        return companyName.toLowerCase().contains(o.toString().toLowerCase()) ||
                contactPersonName.toLowerCase().contains(o.toString().toLowerCase());
    }
}
