/*
 * Table and column names, plus the CREATE statements that SqLiteDatabaseHelper.onCreate runs; all
 * queries build their SQL from these constants.
 */
package com.altenor.visitingcard.database;

public class SqLiteDatabaseTable {

    //Table Document
    public static final String TABLE_DOCUMENT = "table_document";
    /**
     * Integer primary key with AUTOINCREMENT, so SQLite assigns it and never reuses ids of deleted
     * rows.
     */
    public static final String D_ID = "d_id";
    public static final String D_USER_ID = "d_user_id";
    public static final String D_FILE_NAME = "d_file_name";
    public static final String D_FILE_PATH = "d_file_path";
    //Table Location
    public static final String TABLE_LOCATION = "table_location";
    public static final String L_ID = "l_id";
    public static final String L_USER_ID = "l_user_id";
    /**
     * Latitude and longitude columns are TEXT, so coordinates are stored and read back as strings.
     */
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    public static final String DATE_TIME = "DateTime";

    //Create Table Document
    public static final String CREATE_DOCUMENT_TABLE
            = " CREATE TABLE " + TABLE_DOCUMENT + "( "
            + D_ID  + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + D_USER_ID  + " Text, "
            + D_FILE_NAME  + " Text, "
            + D_FILE_PATH  + " Text )";
    //Create Location table
    public static final String CREATE_LOCATION_TABLE
            = " CREATE TABLE " + TABLE_LOCATION + "( "
            + L_ID  + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + L_USER_ID  + " Text, "
            + LATITUDE  + " Text, "
            + LONGITUDE  + " Text, "
            + DATE_TIME  + " Text )";
}
