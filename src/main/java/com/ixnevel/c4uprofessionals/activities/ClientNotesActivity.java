/*
 * Lists three kinds of client notes (personnel, transport, entry) for the client passed in the
 * launching intent, and opens PersonelNotesScreen with a matching type key and that client when a
 * row is tapped. The left header button either toggles the sliding menu or finishes, depending on
 * the "direct" extra, and the home icon restarts MainFragmentActivity in a fresh task. A result
 * for request code 1001 can replace the held client.
 */
package com.ixnevel.c4uprofessionals.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnevel.c4uprofessionals.R;
import com.ixnevel.c4uprofessionals.interfaces.WebServiceJsonInterface;
import com.ixnevel.c4uprofessionals.model.Client;
import com.ixnevel.c4uprofessionals.utility.FontableTextView;
import com.ixnevel.c4uprofessionals.utility.LeftNavigationMenuHelper;

import java.util.ArrayList;
import java.util.List;

public class ClientNotesActivity extends SlidingFragmentActivity
        implements WebServiceJsonInterface, View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Labels shown in the list; onItemClick maps a tapped label back to a note type by comparing
     * it with the same string resources, so the order here sets row order only.
     */
    private List<String> listItems;
    /**
     * Stays null when the intent carries no selected_item, and is then forwarded as a null
     * Client_info extra.
     */
    private Client client;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personel_notes_screen);

        LeftNavigationMenuHelper.smoothLeftRightNavigation(this);

        Intent mIntent = getIntent();
        if (null != mIntent.getParcelableExtra("selected_item")) {
            client = mIntent.getParcelableExtra("selected_item");
        }

        FontableTextView leftNav = findViewById(R.id.left_nav);
        FontableTextView lock = findViewById(R.id.lock);
        FontableTextView clientName = findViewById(R.id.client_name);
        if (client != null) {
            if (client.getClientNAme() != null) {
                clientName.setText(client.getClientNAme());
            }
        }
        lock.setText(getResources().getString(R.string.home_icon));
        lock.setOnClickListener(this);

        // A true "direct" extra makes the left icon the menu glyph, and tapping it toggles the
        // sliding menu instead of going back.
        if (getIntent().getBooleanExtra("direct", false)) {
            leftNav.setText(getResources().getString(R.string.left_nav_icon));
        } else {
            leftNav.setText(getResources().getString(R.string.back_button));
        }

        ((RelativeLayout) findViewById(R.id.left_side_navigation))
                .setOnClickListener(this);
        findViewById(R.id.done_button).setVisibility(View.GONE);
        ((FontableTextView) findViewById(R.id.title1)).setText(getResources()
                .getString(R.string.client_notes));
        listItems = new ArrayList<>();
        listItems.add(getResources().getString(R.string.personel_notes));
        listItems.add(getResources().getString(R.string.transport_notes));
        listItems.add(getResources().getString(R.string.entry_notes));

        ListView listview = findViewById(R.id.listview);
        listview.setOnItemClickListener(this);
        CustomAdapter ca = new CustomAdapter(this, listItems);
        listview.setAdapter(ca);
        listview.setItemsCanFocus(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.left_side_navigation:
                if (getIntent().getBooleanExtra("direct", false)) {
                    toggle();
                } else {
                    finish();
                }
                break;
            case R.id.lock:
                // NEW_TASK with CLEAR_TASK removes every activity in the task, this one included,
                // before MainFragmentActivity starts.
                Intent intent = new Intent(ClientNotesActivity.this, MainFragmentActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                break;


        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Transport notes map to the type key "Parking"; the other two rows use "Personnel" and
        // "Entry".
        String value = listItems.get(position);
        if (value.equals(getResources().getString(R.string.personel_notes))) {

            startActivity(new Intent(ClientNotesActivity.this,
                    PersonelNotesScreen.class)
                    .putExtra("selected_item", "Personnel")
                    .putExtra("Client_info", client));

        } else if (value.equals(getResources().getString(R.string.transport_notes))) {
            startActivity(new Intent(ClientNotesActivity.this,
                    PersonelNotesScreen.class)
                    .putExtra("selected_item", "Parking")
                    .putExtra("Client_info", client));

        } else if (value.equals(getResources().getString(R.string.entry_notes))) {
            startActivity(new Intent(ClientNotesActivity.this,
                    PersonelNotesScreen.class)
                    .putExtra("selected_item", "Entry")
                    .putExtra("Client_info", client));

        }

    }

    /**
     * Inflates row_layout only when no recycled view is passed in, then writes the label at that
     * position into text1.
     */
    class CustomAdapter extends ArrayAdapter<String> {

        private List<String> list;
        private Context context;

        CustomAdapter(Context context, List<String> keys) {
            super(context, R.layout.row_layout, keys);
            list = keys;
            this.context = context;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.row_layout, parent,
                        false);
            }
            String value = list.get(position);
            TextView title = (TextView) convertView.findViewById(R.id.text1);
            title.setText(value);
            return convertView;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 1001 that carries data replaces the client; such
        // data without a selected_item extra sets the client to null.
        if (resultCode == RESULT_OK && requestCode == 1001 && data != null) {
            client = data.getParcelableExtra("selected_item");
        }
    }
}
