/*
 * Holds one attendance record: id, date, punch-in time, punch-out time and status, all as strings.
 */
package com.altenor.visitingcard.entity;

public class AttendanceHistoryModel {

    public String id;
    public String date;
    public String punchInTime;
    public String punchOutTime;
    public String status;
}
