/*
 * Shows a screen whose content comes entirely from the layout it inflates; the activity adds no
 * behaviour of its own.
 */
package com.evnovio.rocago;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * 按摩统计，内容由布局中的MassageStatisticFragment提供
 */
public class StatisticActivity extends AppCompatActivity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistic);
    }
}
