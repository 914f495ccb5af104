package com.altenor.visitingcard.activity;

import androidx.appcompat.app.AppCompatActivity;

public class VisitingCardManagerActivity extends AppCompatActivity {
}
