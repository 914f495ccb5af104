/*
 * Shows a month-and-year attendance screen: a header with a back icon, two tappable labels for the
 * month and year, and a pull-to-refresh list of attendance rows. onCreate fills the labels from
 * the current date, builds historyModelList and hands it to RDRecyclerAdapter, which receives this
 * activity as the row creator. createRecyclerRow then copies each model's date and punch times
 * into the row's text views. Tapping a label opens a picker dialog whose callback rewrites that
 * label, and pulling to refresh only shows the spinner for five seconds before checking the
 * network.
 */
package com.altenor.visitingcard.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.altenor.visitingcard.R;
import com.altenor.visitingcard.adapter.RDRecyclerAdapter;
import com.altenor.visitingcard.entity.AttendanceHistoryModel;
import com.altenor.visitingcard.ui.FNFontViewField;
import com.altenor.visitingcard.util.AppUtil;
import com.altenor.visitingcard.util.MonthPickerDialog;
import com.altenor.visitingcard.util.YearPickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AttendanceHistoryActivity extends AppCompatActivity implements RDRecyclerAdapter.RDRecyclerRowCreator, View.OnClickListener {

    private TextView header_text;
    private FNFontViewField back_icon;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    /**
     * The list given to the adapter. It is filled once in onCreate, before the adapter is created,
     * and is not changed anywhere else here.
     */
    private List<AttendanceHistoryModel> historyModelList = new ArrayList<>();
    private RDRecyclerAdapter rdRecyclerAdapter;
    /**
     * The month and year labels hold the selection as bare numbers with no padding, such as "3"
     * and "2019".
     */
    private TextView tv_month;
    private TextView tv_year;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_history);

        header_text = findViewById(R.id.header_text);
        header_text.setText("Attendance History");

        back_icon = findViewById(R.id.back_icon);
        back_icon.setOnClickListener(this);
        back_icon.setVisibility(View.VISIBLE);

        swipeRefreshLayout = findViewById(R.id.swiperefresh);
        recyclerView = findViewById(R.id.recyclerView);
        tv_month = findViewById(R.id.tv_month);
        tv_year = findViewById(R.id.tv_year);
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from zero, so one is added to show the calendar month; in December
        // get returns 11 and the label reads "12".
        int mMonth = calendar.get(Calendar.MONTH) + 1;
        int mYear = calendar.get(Calendar.YEAR);
        tv_month.setText(mMonth+"");
        tv_year.setText(mYear+"");

        // A default LinearLayoutManager stacks rows vertically.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Five entries with the same date and times are appended, so the list shows five identical
        // rows.
        AttendanceHistoryModel attendanceHistoryModel = new AttendanceHistoryModel();
        attendanceHistoryModel.date = "11-12-2019";
        attendanceHistoryModel.punchInTime = "10:01:30 AM";
        attendanceHistoryModel.punchOutTime = "06:01:30 PM";
        historyModelList.add(attendanceHistoryModel);

        AttendanceHistoryModel attendanceHistoryModel1 = new AttendanceHistoryModel();
        attendanceHistoryModel1.date = "11-12-2019";
        attendanceHistoryModel1.punchInTime = "10:01:30 AM";
        attendanceHistoryModel1.punchOutTime = "06:01:30 PM";
        historyModelList.add(attendanceHistoryModel1);

        AttendanceHistoryModel attendanceHistoryModel2 = new AttendanceHistoryModel();
        attendanceHistoryModel2.date = "11-12-2019";
        attendanceHistoryModel2.punchInTime = "10:01:30 AM";
        attendanceHistoryModel2.punchOutTime = "06:01:30 PM";
        historyModelList.add(attendanceHistoryModel2);

        AttendanceHistoryModel attendanceHistoryModel3 = new AttendanceHistoryModel();
        attendanceHistoryModel3.date = "11-12-2019";
        attendanceHistoryModel3.punchInTime = "10:01:30 AM";
        attendanceHistoryModel3.punchOutTime = "06:01:30 PM";
        historyModelList.add(attendanceHistoryModel3);

        AttendanceHistoryModel attendanceHistoryModel4 = new AttendanceHistoryModel();
        attendanceHistoryModel4.date = "11-12-2019";
        attendanceHistoryModel4.punchInTime = "10:01:30 AM";
        attendanceHistoryModel4.punchOutTime = "06:01:30 PM";
        historyModelList.add(attendanceHistoryModel4);

        // The adapter receives the list, the row layout and this activity, so every row is filled
        // by createRecyclerRow below.
        rdRecyclerAdapter = new RDRecyclerAdapter(this,historyModelList,R.layout.attendance_history_row,this);
        recyclerView.setAdapter(rdRecyclerAdapter);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The Handler is created on the UI thread, so the runnable runs there after 5000
                // ms. The list is not reloaded: the spinner is stopped and a toast appears only
                // when no network is available.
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

        tv_year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showYearDialog();
            }
        });

        tv_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMonthDialog();
            }
        });

    }

    /**
     * Reads the date, punch_in_time and punch_out_time views from the row and sets their text from
     * the model. The cast holds because historyModelList only contains AttendanceHistoryModel
     * items.
     */
    @Override
    public <T> void createRecyclerRow(View view, T object, int position) {
        AttendanceHistoryModel attendanceHistoryModel = (AttendanceHistoryModel) object;
        TextView tv_date = view.findViewById(R.id.date);
        TextView tv_punch_in_time = view.findViewById(R.id.punch_in_time);
        TextView tv_punch_out_time = view.findViewById(R.id.punch_out_time);
        tv_date.setText(attendanceHistoryModel.date);
        tv_punch_in_time.setText(attendanceHistoryModel.punchInTime);
        tv_punch_out_time.setText(attendanceHistoryModel.punchOutTime);
    }

    @Override
    public void onClick(View view) {
        // Only back_icon is registered with this listener; any other id falls through without
        // action.
        switch (view.getId()) {
            case R.id.back_icon:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * A new dialog is created on each tap. The callback uses only the year argument and ignores
     * month and day.
     */
    private void showYearDialog() {
        YearPickerDialog yearPickerDialog = new YearPickerDialog();
        yearPickerDialog.setListener(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                tv_year.setText(year+"");
            }
        });
        yearPickerDialog.show(getSupportFragmentManager(), "YearPickerDialog");
    }

    /**
     * Mirrors showYearDialog, but the callback writes only the month argument as the picker
     * delivers it.
     */
    private void showMonthDialog(){
        MonthPickerDialog monthPickerDialog = new MonthPickerDialog();
        monthPickerDialog.setListener(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                tv_month.setText(month+"");
            }
        });
        monthPickerDialog.show(getSupportFragmentManager(),"YearPickerDialog");
    }
}
