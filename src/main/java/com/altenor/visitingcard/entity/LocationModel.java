/*
 * Holds one location fix: id, user id, latitude, longitude and time, all as strings.
 */
package com.altenor.visitingcard.entity;

public class LocationModel {

    public String id;
    public String userId;
    public String latitude;
    public String longitude;
    public String dateTime;
}
