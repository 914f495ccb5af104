package com.altenor.visitingcard.activity;

import androidx.appcompat.app.AppCompatActivity;

public class AddLeadManagerActivity extends AppCompatActivity {
}
