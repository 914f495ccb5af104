package com.altenor.visitingcard.activity;

import androidx.appcompat.app.AppCompatActivity;

public class MarkAttendanceActivity extends AppCompatActivity {
}
