/*
 * SQLiteOpenHelper for the app's local database of documents and location points per user. The
 * schema comes from SqLiteDatabaseTable, and onCreate builds both tables the first time the
 * database file is created. A document row is identified by its user id and file path together,
 * and existence checks, updates and deletes all filter on both. Reads walk a cursor into new model
 * objects and return an empty list when nothing matches.
 */
package com.altenor.visitingcard.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.altenor.visitingcard.entity.DocumentViewModel;
import com.altenor.visitingcard.entity.LocationModel;

import java.util.ArrayList;

public class SqLiteDatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "VisitingCardApp.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing installs instead of onCreate.
     */
    private static final int DATABASE_VERSION = 1;


    public SqLiteDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Called by SQLiteOpenHelper only when the database file does not exist yet, so edits to the
     * CREATE statements do not reach existing installs.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        //Table Document
        sqLiteDatabase.execSQL(SqLiteDatabaseTable.CREATE_DOCUMENT_TABLE);
        //Table Location
        sqLiteDatabase.execSQL(SqLiteDatabaseTable.CREATE_LOCATION_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }


    //Inserts a row into the given table
    public boolean insertData(String tableName, ContentValues contentValues) {
        SQLiteDatabase db = this.getWritableDatabase();
        long result = db.insert(tableName, null, contentValues);
        // SQLiteDatabase.insert returns -1 on failure, otherwise the new row id.
        return result != -1;
    }


//Method For Document..!

    public boolean isExistDocument(DocumentViewModel documentViewModel) {
        boolean isExistDocument = false;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        try {
            String selectQuery = "SELECT  *  FROM " + SqLiteDatabaseTable.TABLE_DOCUMENT + " WHERE "
                    + SqLiteDatabaseTable.D_USER_ID + " = ? and " + SqLiteDatabaseTable.D_FILE_PATH + " = ?;";
            // String.valueOf turns a null field into the text "null", so the query then matches
            // only rows stored with that literal.
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(documentViewModel.userId), String.valueOf(documentViewModel.docPath)});
            // Any matching row counts; duplicates for the same user and path still give true.
            if (cursor != null && cursor.getCount() > 0) {
                isExistDocument = true;
            }
            if (cursor != null) {
                cursor.close();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return isExistDocument;
    }


    public int updateDocument(DocumentViewModel documentViewModel) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        // d_id is set from dId as well, so dId should hold the row's current id to leave it
        // unchanged.
        contentValues.put(SqLiteDatabaseTable.D_ID, documentViewModel.dId);
        contentValues.put(SqLiteDatabaseTable.D_USER_ID, documentViewModel.userId);
        contentValues.put(SqLiteDatabaseTable.D_FILE_NAME, documentViewModel.docName);
        contentValues.put(SqLiteDatabaseTable.D_FILE_PATH, documentViewModel.docPath);


        // updating row
        return db.update(SqLiteDatabaseTable.TABLE_DOCUMENT, contentValues,SqLiteDatabaseTable.D_USER_ID + " = ? "+" AND " + SqLiteDatabaseTable.D_FILE_PATH + " = ? ",
                new String[]{documentViewModel.userId, documentViewModel.docPath});
    }


    public void deleteDocument(DocumentViewModel documentViewModel) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every row for that user and path; the deleted count is discarded.
        db.delete(SqLiteDatabaseTable.TABLE_DOCUMENT, SqLiteDatabaseTable.D_USER_ID + " = ? "+" AND " + SqLiteDatabaseTable.D_FILE_PATH + " = ? ",
                new String[]{documentViewModel.userId, documentViewModel.docPath});
    }

    public ArrayList<DocumentViewModel> getAllDocument(String userId) {
        ArrayList<DocumentViewModel> documentListArray = new ArrayList<>();
        DocumentViewModel documentViewModel;

        // D_ID DESC lists the newest insert first: ids 1, 2, 3 come back as 3, 2, 1.
        String selectQuery = " Select * From " + SqLiteDatabaseTable.TABLE_DOCUMENT + " Where " + SqLiteDatabaseTable.D_USER_ID + " = ? ORDER BY " + SqLiteDatabaseTable.D_ID + " DESC ";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(userId)});

        // moveToFirst is false on an empty result, so the list is returned empty.
        if (cursor.moveToFirst()) {
            do {
                documentViewModel = new DocumentViewModel();
                // getString converts the INTEGER id into its text form.
                documentViewModel.dId = cursor.getString(cursor.getColumnIndex(SqLiteDatabaseTable.D_ID));
                documentViewModel.userId = cursor.getString(cursor.getColumnIndex(SqLiteDatabaseTable.D_USER_ID));
                documentViewModel.docName = cursor.getString(cursor.getColumnIndex(SqLiteDatabaseTable.D_FILE_NAME));
                documentViewModel.docPath = cursor.getString(cursor.getColumnIndex(SqLiteDatabaseTable.D_FILE_PATH));

                documentListArray.add(documentViewModel);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return documentListArray;
    }

    //Location Table

    public void deleteLocation(LocationModel locationModel) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes all location rows of that user in one call.
        db.delete(SqLiteDatabaseTable.TABLE_LOCATION, SqLiteDatabaseTable.L_USER_ID + " = ? ",
                new String[]{locationModel.userId});
    }

    public ArrayList<LocationModel> getAllLocation(String userId) {
        ArrayList<LocationModel> locationListArray = new ArrayList<>();
        LocationModel locationModel;

        // There is no ORDER BY, so rows come back in whatever order SQLite scans them.
        String selectQuery = " Select * From " + SqLiteDatabaseTable.TABLE_LOCATION + " Where " + SqLiteDatabaseTable.L_USER_ID + " = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(userId)});

        if (cursor.moveToFirst()) {
            do {
                locationModel = new LocationModel();
                locationModel.id = cursor.getString(cursor.getColumnIndex(SqLiteDatabaseTable.L_ID));
                locationModel.userId = cursor.getString(cursor.getColumnIndex(SqLiteDatabaseTable.L_USER_ID));
                locationModel.latitude = cursor.getString(cursor.getColumnIndex(SqLiteDatabaseTable.LATITUDE));
                locationModel.longitude = cursor.getString(cursor.getColumnIndex(SqLiteDatabaseTable.LONGITUDE));
                locationModel.dateTime = cursor.getString(cursor.getColumnIndex(SqLiteDatabaseTable.DATE_TIME));

                locationListArray.add(locationModel);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return locationListArray;
    }

}
