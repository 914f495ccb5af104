/*
 * Shows leads in a RecyclerView: three hard-coded samples followed by any leads returned from
 * AddLeadManagerActivity, with a search box that filters through the adapter. setOnData rebuilds
 * the shared list and a fresh adapter. It runs at start, when the search text is emptied or the
 * search is closed, and after a lead comes back. createRecyclerRow binds each row and wires links
 * to other screens; each link opens only while AppUtil.isTimeAutomatic is true and otherwise shows
 * the date-settings dialog. It also colors the follow-up icon by comparing the lead's date with
 * today in GMT+05:30. The FAB hides while the list scrolls and returns when it stops.
 */
package com.altenor.visitingcard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.altenor.visitingcard.R;
import com.altenor.visitingcard.adapter.RDRecyclerAdapter;
import com.altenor.visitingcard.application.VCApplicationHelper;
import com.altenor.visitingcard.entity.LeadManagerModel;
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
 * Serves as the row creator that RDRecyclerAdapter calls for each lead, and as the click listener
 * for the back icon, the search view and the FAB.
 */
public class ExistingLeadMangerActivity extends AppCompatActivity implements RDRecyclerAdapter.RDRecyclerRowCreator,View.OnClickListener  {

    private TextView header_text;
    private FNFontViewField back_icon;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private RDRecyclerAdapter rdRecyclerAdapter;
    /**
     * A single list instance backs every adapter that setOnData creates; it is cleared and
     * refilled in place rather than replaced.
     */
    private List<LeadManagerModel> leadManagerModelList = new ArrayList<>();
    private SearchView search;
    private FloatingActionButton fab;
    /**
     * Request code sent with the FAB launch; onActivityResult takes a lead only when this code
     * comes back with RESULT_OK.
     */
    private static final int ADD_LEAD_REQUEST = 1;
    // Leads handed back by AddLeadManagerActivity; setOnData appends them after the samples.
    private List<LeadManagerModel> addedLeadList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_existing_lead_manger);

        VCApplicationHelper.application().setActivity(this);
        header_text = findViewById(R.id.header_text);
        header_text.setText("Lead Details");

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

        // Runs after the layout manager is set and before the search listeners are attached, so
        // rdRecyclerAdapter is already non-null when a query first reaches it.
        setOnData();

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Nothing is reloaded: after 5000 ms the spinner is stopped, and a toast appears
                // if AppUtil reports no network.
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
                // && binds tighter than ||, so this reads dy > 0 || (dy < 0 && fab.isShown()): any
                // downward scroll hides the button, while an upward one hides it only while it is
                // shown.
                if (dy > 0 || dy < 0 && fab.isShown())
                    fab.hide();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The button comes back only once scrolling has come to rest.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    fab.show();
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });


        // Recolors the SearchView's inner query field and its search and close icons, which are
        // looked up by the ids of the AppCompat SearchView layout.
        EditText txtSearch = search.findViewById(R.id.search_src_text);
        txtSearch.setTextColor(getResources().getColor(R.color.colorPrimary));
        txtSearch.setHintTextColor(getResources().getColor(R.color.colorPrimary));
        ((ImageView) search.findViewById(R.id.search_button)).setColorFilter(getResources().getColor(R.color.md_white_1000));
        ((ImageView) search.findViewById(R.id.search_close_btn)).setColorFilter(getResources().getColor(R.color.colorPrimary));

        search.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Expanding the search stretches it over the header and hides the title and back
                // icon; onClose reverses each of these steps.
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
                // A blank submission is ignored and leaves the current rows as they are.
                if (StringUtil.isNonEmptyStr(query)) {
                    rdRecyclerAdapter.getFilter().filter(query);
                }
                // Returning false keeps SearchView's default submit handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each change in the text refilters the list. Once the text is emptied, the
                // keyboard closes and setOnData builds a new, unfiltered adapter, which is how the
                // full list reappears.
                if (StringUtil.isNonEmptyStr(newText)) {
                    rdRecyclerAdapter.getFilter().filter(newText);
                } else {
                    if (search != null) {
                        AppUtil.closeKeyboard(ExistingLeadMangerActivity.this, search);
                    }
                    setOnData();
                }
                return false;
            }
        });

        search.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Returns the search to its collapsed width with a 10-pixel right margin, removes
                // the expanded background, restores the header and reloads every row.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                params.rightMargin = 10;
                search.setLayoutParams(params);
                search.setBackground(null);
                header_text.setVisibility(View.VISIBLE);
                back_icon.setVisibility(View.VISIBLE);
                setOnData();
                // Returning false lets SearchView go on to clear and collapse itself.
                return false;
            }
        });

    }

    /**
     * Rebuilds the sample leads, then the added ones, and a new adapter on every call. The list is
     * cleared first so repeated calls, from clearing or closing the search, do not duplicate rows.
     */
    private void setOnData() {

        leadManagerModelList.clear();

        LeadManagerModel leadManagerModel = new LeadManagerModel();
        leadManagerModel.companyName = "Sample Industries";
        leadManagerModel.contactPersonName = "Alex";
        leadManagerModel.followUpDate = "06-01-2020";
        leadManagerModelList.add(leadManagerModel);

        LeadManagerModel leadManagerModel2 = new LeadManagerModel();
        leadManagerModel2.companyName = "Example Corp";
        leadManagerModel2.contactPersonName = "Sam";
        leadManagerModel2.followUpDate = "07-01-2020";
        leadManagerModelList.add(leadManagerModel2);

        LeadManagerModel leadManagerModel3 = new LeadManagerModel();
        leadManagerModel3.companyName = "Example Corp 1111";
        leadManagerModel3.contactPersonName = "Chris";
        leadManagerModel3.followUpDate = "08-01-2020";
        leadManagerModelList.add(leadManagerModel3);
        // Added leads follow the three samples in the order they came back, so the first added
        // lead becomes the fourth row.
        leadManagerModelList.addAll(addedLeadList);

        // The same list reaches the adapter through both the constructor and setItems; because the
        // instance is new, any filter held by the old adapter is discarded.
        rdRecyclerAdapter = new RDRecyclerAdapter(ExistingLeadMangerActivity.this, leadManagerModelList, R.layout.lead_manager_row, this);
        rdRecyclerAdapter.setItems(leadManagerModelList);
        recyclerView.setAdapter(rdRecyclerAdapter);
        rdRecyclerAdapter.notifyDataSetChanged();

    }

    @Override
    public <T> void createRecyclerRow(View v, final T t, int position) {
        // The cast holds because the adapter only ever receives leadManagerModelList.
        final LeadManagerModel leadManagerModel = (LeadManagerModel) t;

        TextView companyName = v.findViewById(R.id.companyName);
        TextView contactPersonName = v.findViewById(R.id.contactPersonName);
        FNFontViewField followup_icon = v.findViewById(R.id.followup_icon);
        FNFontViewField document_icon = v.findViewById(R.id.document_icon);
        LinearLayout main_layout = v.findViewById(R.id.main_layout);


        contactPersonName.setText(leadManagerModel.contactPersonName);
        // Both names are underlined over their full length, from 0 to length(). The contact name
        // set just above is replaced by its underlined copy.
        SpannableString content = new SpannableString(leadManagerModel.companyName);
        content.setSpan(new UnderlineSpan(), 0, leadManagerModel.companyName.length(), 0);
        companyName.setText(content);

        SpannableString content2 = new SpannableString(leadManagerModel.contactPersonName);
        content2.setSpan(new UnderlineSpan(), 0, leadManagerModel.contactPersonName.length(), 0);
        contactPersonName.setText(content2);


        // This link uses plain startActivity, so nothing AddLeadManagerActivity returns from here
        // reaches onActivityResult, unlike the FAB launch.
        companyName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppUtil.isTimeAutomatic(ExistingLeadMangerActivity.this)) {
                    Intent intent = new Intent(ExistingLeadMangerActivity.this, AddLeadManagerActivity.class);
                    startActivity(intent);
                } else {
                    AppUtil.openDateSettingDialog(ExistingLeadMangerActivity.this);
                }
            }
        });

        contactPersonName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppUtil.isTimeAutomatic(ExistingLeadMangerActivity.this)) {
                    Intent intent = new Intent(ExistingLeadMangerActivity.this, FollowUpsActivity.class);
                    startActivity(intent);
                } else {
                    AppUtil.openDateSettingDialog(ExistingLeadMangerActivity.this);
                }
            }
        });

        document_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppUtil.isTimeAutomatic(ExistingLeadMangerActivity.this)) {
                    Intent intent = new Intent(ExistingLeadMangerActivity.this, DocumentAttachedLeadDetailsActivity.class);
                    startActivity(intent);
                } else {
                    AppUtil.openDateSettingDialog(ExistingLeadMangerActivity.this);
                }
            }
        });

        // Today is formatted as dd-MM-yyyy in GMT+05:30 and parsed back, which yields midnight of
        // that day; the follow-up date also parses to midnight, so only the calendar day counts.
        // With today at 07-01-2020, a date of 06-01-2020 compares below zero and shows red,
        // 07-01-2020 shows teal, and 08-01-2020 is hidden.
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+05:30"));
        String strCurrentDate = sdf.format(cal.getTime());
        Date dateCurrent = null;
        Date followUpDate = null;
        try {
            dateCurrent = sdf.parse(strCurrentDate);
            followUpDate = sdf.parse(leadManagerModel.followUpDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Overdue follow-ups are shown in red, today's in teal, future ones are hidden
        if (AppUtil.compareTo(followUpDate, dateCurrent) < 0) {
            followup_icon.setTextColor(getResources().getColor(R.color.md_red_700));
            followup_icon.setVisibility(View.VISIBLE);

        } else if (AppUtil.compareTo(followUpDate, dateCurrent) > 0) {
            followup_icon.setVisibility(View.GONE);
        } else {
            followup_icon.setTextColor(getResources().getColor(R.color.md_teal_A700));
            followup_icon.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        // The search view is registered with this listener but has no case here, so its clicks
        // fall through; expansion is handled by the search-click listener instead.
        switch (v.getId()) {
            case R.id.back_icon:
                onBackPressed();
                break;
            case R.id.fab:
                if (AppUtil.isTimeAutomatic(ExistingLeadMangerActivity.this)) {
                    Intent intent = new Intent(ExistingLeadMangerActivity.this, AddLeadManagerActivity.class);
                    // Launched for a result so that a saved lead returns to onActivityResult under
                    // ADD_LEAD_REQUEST.
                    startActivityForResult(intent, ADD_LEAD_REQUEST);
                } else {
                    AppUtil.openDateSettingDialog(ExistingLeadMangerActivity.this);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ADD_LEAD_REQUEST && resultCode == RESULT_OK) {
            // Reads the lead from the EXTRA_LEAD extra and keeps it in addedLeadList, so later
            // rebuilds retain it. The rebuild then runs, which also clears any active filter.
            addedLeadList.add((LeadManagerModel) data.getSerializableExtra(AddLeadManagerActivity.EXTRA_LEAD));
            setOnData();
        }
    }

    @Override
    public void onBackPressed() {
        // The back icon routes through here as well; finish runs after the default back handling.
        super.onBackPressed();
        finish();
    }
}
