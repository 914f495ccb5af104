/*
 * Drives attendance from three buttons: Punch In starts LocationService with the foreground-start
 * action and the user id this screen was launched with, Punch Out stops that service, and History
 * opens AttendanceHistoryActivity. The screen keeps no state of its own; the service's own
 * lifetime carries the punched-in state.
 */
package com.altenor.visitingcard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.altenor.visitingcard.R;
import com.altenor.visitingcard.constant.ConstantURL;
import com.altenor.visitingcard.service.LocationService;
import com.altenor.visitingcard.ui.FNFontViewField;

/**
 * Punch In starts location tracking for the user id it was given, Punch Out stops it, History
 * opens the attendance history.
 */
public class MarkAttendanceActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView header_text;
    private FNFontViewField back_icon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mark_attendance);

        header_text = findViewById(R.id.header_text);
        header_text.setText("Mark Attendance");

        back_icon = findViewById(R.id.back_icon);
        back_icon.setOnClickListener(this);
        back_icon.setVisibility(View.VISIBLE);

        findViewById(R.id.punch_in).setOnClickListener(this);
        findViewById(R.id.punch_out).setOnClickListener(this);
        findViewById(R.id.history).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_icon:
                onBackPressed();
                break;
            case R.id.punch_in:
                Intent intent = new Intent(this, LocationService.class);
                // Marks the start request with the foreground-start action string from
                // ConstantURL.
                intent.setAction(ConstantURL.ACTION.STARTFOREGROUND_ACTION);
                // Passes on the userId extra this screen was started with; when the caller sent
                // none, 0 is sent.
                intent.putExtra("userId", getIntent().getIntExtra("userId", 0));
                // If the service is already running, this delivers another start command to the
                // same instance rather than creating a second one.
                startService(intent);
                break;
            case R.id.punch_out:
                // Stops the service regardless of extras; when it is not running, the call returns
                // false and nothing happens.
                stopService(new Intent(this, LocationService.class));
                break;
            case R.id.history:
                startActivity(new Intent(this, AttendanceHistoryActivity.class));
                break;
        }
    }
}
