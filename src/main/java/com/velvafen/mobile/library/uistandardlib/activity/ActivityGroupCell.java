/*
 * Shows the group cell samples and gives each of the four cells, gc_1 to gc_4, a click handler
 * that pops a short toast naming that cell's number, so a tap can be checked against the view it
 * hit. ActivityWeights opens this screen from the third list row.
 */
package com.velvafen.mobile.library.uistandardlib.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.velvafen.mobile.library.uistandardlib.R;

public class ActivityGroupCell extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groupcell);
        // Runs after setContentView because findViewById only finds the cells once the layout is
        // inflated; each of the four ids must exist in that layout.
        init();
    }

    private void init() {
        findViewById(R.id.gc_1).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(ActivityGroupCell.this, "ActivityGroupCell 1", Toast.LENGTH_SHORT).show();
            }
        });
        findViewById(R.id.gc_2).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(ActivityGroupCell.this, "ActivityGroupCell 2", Toast.LENGTH_SHORT).show();
            }
        });
        findViewById(R.id.gc_3).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Toast.makeText(ActivityGroupCell.this, "ActivityGroupCell 3", Toast.LENGTH_SHORT).show();
            }
        });
        findViewById(R.id.gc_4).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(ActivityGroupCell.this, "ActivityGroupCell 4", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
