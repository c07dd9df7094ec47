package com.zalsavik.vas3gapi.debugger;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.zalsavik.vas3gapi.R;
import com.zalsavik.vas3gapi.data.Vas3GCache;

public class Vas3gDebuggingActivity extends Activity {

    private ImageButton closeButton, refreshButton;
    private TextView contentView;

    private Vas3GCache logHelper;
    private String logContent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vas3g_debugging);
        // Must run after setContentView, since findViews looks up ids in that layout.
        setUp();
    }

    private void setUp() {
        logHelper = new Vas3GCache(this);
        findViews();
        setListeners();
    }

    private void findViews() {
        closeButton = findViewById(R.id.closeButton);
        refreshButton = findViewById(R.id.refreshButton);
        contentView = findViewById(R.id.content);
    }

    private void setListeners() {

        // Loads the log once before wiring the buttons, so content shows as soon as the screen
        // opens.
        refreshLog();

        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshLog();
                Toast.makeText(Vas3gDebuggingActivity.this, "The Log is refreshed", Toast.LENGTH_SHORT)
                        .show();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void refreshLog() {
        // Blanks the view first, so if the read throws, the old log is not left showing.
        contentView.setText("");
        logContent = logHelper.getLog();
        contentView.setText(logContent);
    }
}
