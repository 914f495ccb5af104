/*
 * Lists follow-ups in a RecyclerView: three hard-coded samples followed by any follow-ups returned
 * from AddFollowUpActivity, searchable through the adapter's filter. setOnData refills the shared
 * list and builds a new adapter. It runs at start, when the search text is emptied or the search
 * is closed, and after a follow-up comes back. createRecyclerRow binds each row's dates, opens a
 * dialog for the remark, and links to the edit and attachment screens, which launch only while
 * AppUtil.isTimeAutomatic is true. Rows dated before today in GMT+05:30 are shaded grey with teal
 * dates, and the FAB hides during scrolling.
 */
package com.altenor.visitingcard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.altenor.visitingcard.R;
import com.altenor.visitingcard.adapter.RDRecyclerAdapter;
import com.altenor.visitingcard.application.VCApplicationHelper;
import com.altenor.visitingcard.entity.FollowUpModel;
import com.altenor.visitingcard.ui.FNFontViewField;
import com.altenor.visitingcard.ui.View.FNAltaDrawable;
import com.altenor.visitingcard.util.AppUtil;
import com.altenor.visitingcard.util.StringUtil;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * RDRecyclerAdapter calls back into createRecyclerRow for each follow-up; this class also handles
 * clicks from the back icon, the search view and the FAB.
 */
public class FollowUpsActivity extends AppCompatActivity implements RDRecyclerAdapter.RDRecyclerRowCreator,View.OnClickListener {

    private TextView header_text;
    private FNFontViewField back_icon;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private RDRecyclerAdapter rdRecyclerAdapter;
    /**
     * One list instance, cleared and refilled in place, backs every adapter that setOnData
     * creates.
     */
    private List<FollowUpModel> followUpModelList = new ArrayList<>();
    private SearchView search;
    private FloatingActionButton fab;
    /**
     * Request code for the FAB launch; only a RESULT_OK reply under this code adds a follow-up.
     */
    private static final int ADD_FOLLOW_UP_REQUEST = 1;
    // Follow-ups handed back by AddFollowUpActivity; setOnData appends them after the samples.
    private List<FollowUpModel> addedFollowUpList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_ups);

        VCApplicationHelper.application().setActivity(this);
        header_text = findViewById(R.id.header_text);
        header_text.setText("Follow Up");

        back_icon = findViewById(R.id.back_icon);
        back_icon.setOnClickListener(this);
        back_icon.setVisibility(View.VISIBLE);

        search = findViewById(R.id.search);
        search.setOnClickListener(this);
        search.setVisibility(View.VISIBLE);

        fab = findViewById(R.id.fab);
        fab.setOnClickListener(this);

        swipeRefreshLayout = findViewById(R.id.swiperefresh);
        recyclerView = findViewById(R.id.recyclerView);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // Needs the RecyclerView and its layout manager already set, and must come before the
        // search listeners, which call rdRecyclerAdapter directly.
        setOnData();

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh loads nothing: after 5000 ms the spinner stops, and a toast is shown if
                // there is no network.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                        if (!AppUtil.isNetworkAvailable()) {
                            AppUtil.showToast("No Network Available");
                        }
                    }
                }, 5000);
            }
        });


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Parsed as dy > 0 || (dy < 0 && fab.isShown()) because && binds tighter:
                // scrolling down always hides the FAB, while scrolling up hides it only if it is
                // showing.
                if (dy > 0 || dy < 0 && fab.isShown())
                    fab.hide();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The FAB reappears once the list goes idle.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    fab.show();
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });


        // Colors the AppCompat SearchView's own query field and icons, reached through the ids of
        // its internal layout.
        EditText txtSearch = search.findViewById(R.id.search_src_text);
        txtSearch.setTextColor(getResources().getColor(R.color.colorPrimary));
        txtSearch.setHintTextColor(getResources().getColor(R.color.colorPrimary));
        ((ImageView) search.findViewById(R.id.search_button)).setColorFilter(getResources().getColor(R.color.md_white_1000));
        ((ImageView) search.findViewById(R.id.search_close_btn)).setColorFilter(getResources().getColor(R.color.colorPrimary));

        search.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On expand, the search fills its parent and the title and back icon are hidden;
                // onClose restores all three.
                search.setBackground(FNAltaDrawable.getDrawable(R.drawable.search_drawable));
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

                search.setLayoutParams(params);
                header_text.setVisibility(View.GONE);
                back_icon.setVisibility(View.GONE);


            }
        });

        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // An empty submission does nothing.
                if (StringUtil.isNonEmptyStr(query)) {
                    rdRecyclerAdapter.getFilter().filter(query);
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Non-empty text refilters the current adapter. Empty text closes the keyboard and
                // rebuilds through setOnData, whose new adapter carries no filter.
                if (StringUtil.isNonEmptyStr(newText)) {
                    rdRecyclerAdapter.getFilter().filter(newText);
                } else {
                    if (search != null) {
                        AppUtil.closeKeyboard(FollowUpsActivity.this, search);
                    }
                    setOnData();
                }
                return false;
            }
        });

        search.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Shrinks the search back to wrap its content with a 10-pixel right margin, clears
                // the expanded background, shows the header again and reloads all rows; returning
                // false lets SearchView collapse as usual.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                params.rightMargin = 10;
                search.setLayoutParams(params);
                search.setBackground(null);
                header_text.setVisibility(View.VISIBLE);
                back_icon.setVisibility(View.VISIBLE);
                setOnData();
                return false;
            }
        });
    }

    /**
     * Refills three sample follow-ups, then the added ones, and builds a new adapter on each call.
     * Clearing first keeps repeated calls from doubling rows, and the new adapter drops any filter.
     */
    private void setOnData() {
        followUpModelList.clear();

        FollowUpModel followUpModel = new FollowUpModel();
        followUpModel.date = "05-01-2020";
        followUpModel.nextFollowUpDate = "10-01-2020";
        followUpModel.remark = "aaaaaaaa";
        followUpModelList.add(followUpModel);

        FollowUpModel followUpModel2 = new FollowUpModel();
        followUpModel2.date = "06-01-2020";
        followUpModel2.nextFollowUpDate = "11-01-2020";
        followUpModel2.remark = "bbbbbbb";
        followUpModelList.add(followUpModel2);

        FollowUpModel followUpModel3 = new FollowUpModel();
        followUpModel3.date = "07-01-2020";
        followUpModel3.nextFollowUpDate = "11-01-2020";
        followUpModel3.remark = "ccccccc";
        followUpModelList.add(followUpModel3);
        // Returned follow-ups come after the samples in arrival order, so the first one added
        // becomes the fourth row.
        followUpModelList.addAll(addedFollowUpList);

        // Here the adapter is attached before setItems runs, and both calls receive
        // followUpModelList; a new adapter is built each time, so no earlier filter carries over.
        rdRecyclerAdapter = new RDRecyclerAdapter(FollowUpsActivity.this, followUpModelList, R.layout.follow_up_row, this);
        recyclerView.setAdapter(rdRecyclerAdapter);
        rdRecyclerAdapter.setItems(followUpModelList);
        rdRecyclerAdapter.notifyDataSetChanged();

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.back_icon:
                onBackPressed();
                break;
            case R.id.fab:
                if (AppUtil.isTimeAutomatic(FollowUpsActivity.this)) {
                    Intent intent = new Intent(FollowUpsActivity.this, AddFollowUpActivity.class);
                    // Started for a result, so the saved follow-up reaches onActivityResult under
                    // ADD_FOLLOW_UP_REQUEST.
                    startActivityForResult(intent, ADD_FOLLOW_UP_REQUEST);
                } else {
                    AppUtil.openDateSettingDialog(FollowUpsActivity.this);
                }
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ADD_FOLLOW_UP_REQUEST && resultCode == RESULT_OK) {
            // Takes the follow-up from EXTRA_FOLLOW_UP and stores it in addedFollowUpList before
            // the rebuild, so it survives later setOnData calls triggered by the search.
            addedFollowUpList.add((FollowUpModel) data.getSerializableExtra(AddFollowUpActivity.EXTRA_FOLLOW_UP));
            setOnData();
        }
    }

    @Override
    public void onBackPressed() {
        // The back icon reaches this method too; finish follows the default back handling.
        super.onBackPressed();
        finish();
    }

    @Override
    public <T> void createRecyclerRow(View v, final T t, int position) {

        // Items come only from followUpModelList, so each t is a FollowUpModel.
        final FollowUpModel followUpModel = (FollowUpModel) t;
        TextView date = v.findViewById(R.id.date);
        TextView next_follow_up_date = v.findViewById(R.id.next_follow_up_date);
        // The remark field is used only as a tappable icon here; its text appears only in the
        // dialog.
        FNFontViewField remark = v.findViewById(R.id.remark);
        FNFontViewField edit = v.findViewById(R.id.edit);
        FNFontViewField attachment = v.findViewById(R.id.document_icon);
        LinearLayout main_layout = v.findViewById(R.id.main_layout);


        date.setText(followUpModel.date);
        next_follow_up_date.setText(followUpModel.nextFollowUpDate);


        remark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the remark is empty, the tap does nothing.
                if (StringUtil.isNonEmptyStr(followUpModel.remark))
                    viewRemarkDialog(followUpModel.remark);
            }
        });

        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppUtil.isTimeAutomatic(FollowUpsActivity.this)) {
                    // This launch uses plain startActivity, so nothing AddFollowUpActivity returns
                    // from here reaches onActivityResult, unlike the FAB path.
                    Intent intent = new Intent(FollowUpsActivity.this, AddFollowUpActivity.class);
                    startActivity(intent);
                } else {
                    AppUtil.openDateSettingDialog(FollowUpsActivity.this);
                }
            }
        });

        attachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppUtil.isTimeAutomatic(FollowUpsActivity.this)) {
                    // Opens the attachments screen under the same clock check as the other row
                    // links.
                    Intent intent = new Intent(FollowUpsActivity.this, DocumentAttachedFollowupActivity.class);
                    startActivity(intent);
                } else {
                    AppUtil.openDateSettingDialog(FollowUpsActivity.this);
                }
            }
        });

        // Today is formatted and reparsed in GMT+05:30, and the row's date is parsed the same way,
        // so both sit at midnight and only the day matters. With today at 06-01-2020, a date of
        // 05-01-2020 compares below zero and the row turns grey, while 06-01-2020 or 07-01-2020
        // stays white.
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+05:30"));
        String strCurrentDate = sdf.format(cal.getTime());
        Date dateCurrent = null;
        Date followUpDate = null;
        try {
            dateCurrent = sdf.parse(strCurrentDate);
            followUpDate = sdf.parse(followUpModel.date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Past follow-ups get teal dates on a grey row
        if (AppUtil.compareTo(followUpDate, dateCurrent) < 0) {
            date.setTextColor(getResources().getColor(R.color.md_teal_300));
            next_follow_up_date.setTextColor(getResources().getColor(R.color.md_teal_300));
            main_layout.setBackgroundColor(getResources().getColor(R.color.md_blue_grey_100));

        }else {
            // Rows dated today or later get black dates on a white background; nextFollowUpDate
            // plays no part in the choice.
            date.setTextColor(getResources().getColor(R.color.md_black_1000));
            next_follow_up_date.setTextColor(getResources().getColor(R.color.md_black_1000));
            main_layout.setBackgroundColor(getResources().getColor(R.color.md_white_1000));

        }

    }

    /**
     * Shows the remark in a dialog built from view_follow_up_remark with the CustomAlertDialog
     * style. The dialog is created before the cancel listener is set, so the listener can capture
     * it and dismiss it.
     */
    private void viewRemarkDialog(String text) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this, R.style.CustomAlertDialog);
        View layoutView = LayoutInflater.from(this).inflate(R.layout.view_follow_up_remark, null);
        alert.setView(layoutView);
        TextView message = layoutView.findViewById(R.id.message);
        message.setText(text);
        final AlertDialog alertDialog = alert.create();
        layoutView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }
}
