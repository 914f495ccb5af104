/*
 * Collects a lead's company name, contact person and follow-up date, requires both names to be
 * filled and the date to parse strictly as dd-MM-yyyy, then returns the LeadManagerModel to the
 * launching screen as an activity result and closes. onCreate routes the back icon and Save to
 * onClick, which calls onBackPressed or save.
 */
package com.altenor.visitingcard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.altenor.visitingcard.R;
import com.altenor.visitingcard.entity.LeadManagerModel;
import com.altenor.visitingcard.ui.FNFontViewField;
import com.altenor.visitingcard.util.AppUtil;
import com.altenor.visitingcard.util.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Form for a new lead; Save hands the lead back to the caller as the EXTRA_LEAD extra.
 */
public class AddLeadManagerActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Key the caller reads the lead back under; putExtra with an object needs LeadManagerModel to
     * be Parcelable or Serializable.
     */
    public static final String EXTRA_LEAD = "lead";

    private TextView header_text;
    private FNFontViewField back_icon;
    private EditText companyName;
    private EditText contactPersonName;
    private EditText followUpDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_lead_manager);

        header_text = findViewById(R.id.header_text);
        header_text.setText("Add Lead");

        back_icon = findViewById(R.id.back_icon);
        back_icon.setOnClickListener(this);
        back_icon.setVisibility(View.VISIBLE);

        companyName = findViewById(R.id.companyName);
        contactPersonName = findViewById(R.id.contactPersonName);
        followUpDate = findViewById(R.id.followUpDate);
        findViewById(R.id.save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Back and Save share this listener, so the view id picks the action; other ids are
        // ignored.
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
     * The lead list underlines both names and parses the follow-up date, so all three are needed.
     */
    private void save() {
        LeadManagerModel leadManagerModel = new LeadManagerModel();
        leadManagerModel.companyName = companyName.getText().toString().trim();
        leadManagerModel.contactPersonName = contactPersonName.getText().toString().trim();
        leadManagerModel.followUpDate = followUpDate.getText().toString().trim();
        // Names are checked before the date, so a missing name is reported first; after trimming,
        // a name of only spaces is empty text.
        if (!StringUtil.isNonEmptyStr(leadManagerModel.companyName) || !StringUtil.isNonEmptyStr(leadManagerModel.contactPersonName)) {
            AppUtil.showToast("Please enter company and contact person name");
            return;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        // Non-lenient parsing refuses out-of-range values, so a month of 13 fails instead of
        // rolling into the next year.
        sdf.setLenient(false);
        try {
            // Only success matters; the parsed Date is discarded, and empty text throws
            // ParseException.
            sdf.parse(leadManagerModel.followUpDate);
        } catch (ParseException e) {
            // A bad date stops here with no result set, leaving the form open.
            AppUtil.showToast("Please enter follow up date as dd-MM-yyyy");
            return;
        }
        // RESULT_OK plus the model is how the caller tells a save apart from a back press.
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_LEAD, leadManagerModel));
        finish();
    }
}
