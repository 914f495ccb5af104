/*
 * Collects a follow-up's date, next date and remark, checks both dates strictly against
 * dd-MM-yyyy, and returns the filled FollowUpModel to the launching screen as an activity result
 * before closing. onCreate routes the back icon and Save to onClick, which calls onBackPressed or
 * save.
 */
package com.altenor.visitingcard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.altenor.visitingcard.R;
import com.altenor.visitingcard.entity.FollowUpModel;
import com.altenor.visitingcard.ui.FNFontViewField;
import com.altenor.visitingcard.util.AppUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Form for a new follow-up; Save hands it back to the caller as the EXTRA_FOLLOW_UP extra.
 */
public class AddFollowUpActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Key the caller reads the model back under; putExtra with an object needs FollowUpModel to be
     * Parcelable or Serializable.
     */
    public static final String EXTRA_FOLLOW_UP = "followUp";

    private TextView header_text;
    private FNFontViewField back_icon;
    private EditText date;
    private EditText nextFollowUpDate;
    private EditText remark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_follow_up);

        header_text = findViewById(R.id.header_text);
        header_text.setText("Add Follow Up");

        back_icon = findViewById(R.id.back_icon);
        back_icon.setOnClickListener(this);
        back_icon.setVisibility(View.VISIBLE);

        date = findViewById(R.id.date);
        nextFollowUpDate = findViewById(R.id.nextFollowUpDate);
        remark = findViewById(R.id.remark);
        findViewById(R.id.save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The back icon and Save share this listener, so the view id picks the action; any other
        // id does nothing.
        switch (v.getId()) {
            case R.id.back_icon:
                onBackPressed();
                break;
            case R.id.save:
                save();
                break;
        }
    }

    /**
     * Both dates must read as dd-MM-yyyy (the list parses the date); the remark may be empty.
     */
    private void save() {
        FollowUpModel followUpModel = new FollowUpModel();
        // Values are trimmed first, so surrounding spaces never reach the model or the parser.
        followUpModel.date = date.getText().toString().trim();
        followUpModel.nextFollowUpDate = nextFollowUpDate.getText().toString().trim();
        followUpModel.remark = remark.getText().toString().trim();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        // Non-lenient parsing refuses out-of-range fields, so a day of 32 fails instead of rolling
        // over into the next month.
        sdf.setLenient(false);
        try {
            // Only success matters here; the parsed Date is thrown away, and empty text fails with
            // ParseException.
            sdf.parse(followUpModel.date);
            sdf.parse(followUpModel.nextFollowUpDate);
        } catch (ParseException e) {
            // Either date failing stops here with no result set, so the form stays open for
            // correction.
            AppUtil.showToast("Please enter both dates as dd-MM-yyyy");
            return;
        }
        // RESULT_OK with the model lets the caller tell a save from a back press, which leaves the
        // default cancelled result.
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_FOLLOW_UP, followUpModel));
        finish();
    }
}
