/*
 * Singleton facade over SqLiteDatabaseHelper. getInstance creates one controller and one helper on
 * the first call, and every later call returns that same pair. Document and location inserts build
 * their ContentValues here. Document lookup, update, delete and listing pass straight through to
 * the helper.
 */
package com.altenor.visitingcard.database;

import android.content.ContentValues;
import android.content.Context;

import com.altenor.visitingcard.entity.DocumentViewModel;
import com.altenor.visitingcard.entity.LocationModel;

import java.util.ArrayList;

public class SqLiteDatabaseController {
    private Context context;
    private SqLiteDatabaseHelper sqLiteDatabaseHelper;
    private static SqLiteDatabaseController sqLiteDatabaseController;

    private SqLiteDatabaseController(Context context) {
        this.context = context;
        this.sqLiteDatabaseHelper = new SqLiteDatabaseHelper(this.context);
    }

    /**
     * Only the context passed on the first call is kept; contexts passed on later calls are
     * ignored.
     */
    public static SqLiteDatabaseController getInstance(Context context) {
        if (sqLiteDatabaseController == null) {
            sqLiteDatabaseController = new SqLiteDatabaseController(context);
        }
        return sqLiteDatabaseController;
    }

    //For Document
    public boolean addDocument(DocumentViewModel documentViewModel) {
        // Only user id, name and path are written; d_id is assigned by SQLite's AUTOINCREMENT.
        ContentValues contentValues = new ContentValues();
            contentValues.put(SqLiteDatabaseTable.D_USER_ID, documentViewModel.userId);
            contentValues.put(SqLiteDatabaseTable.D_FILE_NAME, documentViewModel.docName);
            contentValues.put(SqLiteDatabaseTable.D_FILE_PATH, documentViewModel.docPath);
        // True when the row was inserted, false when SQLite reported an insert failure.
        return this.sqLiteDatabaseHelper.insertData(SqLiteDatabaseTable.TABLE_DOCUMENT, contentValues);
    }

    public boolean isExistDocument(DocumentViewModel documentViewModel) {
        return this.sqLiteDatabaseHelper.isExistDocument(documentViewModel);
    }

    /**
     * Returns how many rows with the same user id and file path were updated.
     */
    public int updateDocument(DocumentViewModel documentViewModel) {
        return this.sqLiteDatabaseHelper.updateDocument(documentViewModel);
    }
    public void deleteDocument(DocumentViewModel documentViewModel) {
        this.sqLiteDatabaseHelper.deleteDocument(documentViewModel);
    }
    /**
     * Rows for this user only, newest insert first.
     */
    public ArrayList<DocumentViewModel> getAllDocument(String userId) {
        return this.sqLiteDatabaseHelper.getAllDocument(userId);
    }


    //For Location
    public boolean addLocation(LocationModel locationModel) {
        ContentValues contentValues = new ContentValues();
            contentValues.put(SqLiteDatabaseTable.L_USER_ID, locationModel.userId);
            contentValues.put(SqLiteDatabaseTable.LATITUDE, locationModel.latitude);
            contentValues.put(SqLiteDatabaseTable.LONGITUDE, locationModel.longitude);
            contentValues.put(SqLiteDatabaseTable.DATE_TIME, locationModel.dateTime);

        // Same success rule as addDocument: false only when the insert failed.
        return this.sqLiteDatabaseHelper.insertData(SqLiteDatabaseTable.TABLE_LOCATION, contentValues);
    }

}
