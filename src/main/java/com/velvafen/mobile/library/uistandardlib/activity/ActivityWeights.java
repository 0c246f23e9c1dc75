/*
 * Serves as a menu of UI sample screens: a ListActivity shows seven labels, and onListItemClick
 * starts the screen that matches the tapped row's position.
 */
package com.velvafen.mobile.library.uistandardlib.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.velvafen.mobile.library.uistandardlib.R;

public class ActivityWeights extends ListActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Row order must match the switch cases below, since clicks are routed by position, not by
        // label text.
        String[] presidents = {"Colors", "Buttons", "GroupCell", "Dialog", "notice", "demo6", "demo7"};
        setListAdapter(new ArrayAdapter<String>(this, R.layout.item_list, R.id.tv_item, presidents));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        switch (position) {
            case 0:
                startActivity(new Intent(this, ActivityColors.class));
                break;
            case 1:
                startActivity(new Intent(this, ActivityButtons.class));
                break;
            case 2:
                startActivity(new Intent(this, ActivityGroupCell.class));
                break;
            case 3:
                startActivity(new Intent(this, ActivityDialogs.class));
                break;
            case 4:
                startActivity(new Intent(this, ActivityNotice.class));
                break;
            // Positions 5 and 6, the demo6 and demo7 rows, start no screen; the tap still reaches
            // the superclass handler after the switch.
            case 5:
                break;
            case 6:
                break;
            default:
                break;
        }
        super.onListItemClick(l, v, position, id);
    }
}
