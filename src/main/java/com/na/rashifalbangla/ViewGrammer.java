/*
 * Reads message1 as a 1-based sign number and shows that item of the readings array in
 * activity_text's text view, with month1 as the action bar title. Subclasses change only readings.
 */
package com.na.rashifalbangla;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the yearly reading of the sign whose id ("1".."12") comes as message1, under the title that
 * comes as month1.
 */
public class ViewGrammer extends AppCompatActivity {

    // The string-array this screen reads; item id - 1 belongs to sign id.
    int readings = R.array.yearly;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        getSupportActionBar().setTitle(getIntent().getStringExtra("month1"));
        // A missing or non-numeric message1 throws NumberFormatException; id 1 selects item 0, and
        // 13 would run past a twelve-item array.
        int sign = Integer.parseInt(getIntent().getStringExtra("message1"));
        TextView text = findViewById(R.id.text);
        text.setText(getResources().getStringArray(readings)[sign - 1]);
    }
}
