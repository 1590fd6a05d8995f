/*
 * Uses the same activity_text layout as ViewGrammer and fills its text view from the policy string
 * resource; it reads nothing from its intent.
 */
package com.na.rashifalbangla;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the app's privacy policy.
 */
public class privatepolicy extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        TextView text = findViewById(R.id.text);
        text.setText(R.string.policy);
    }
}
