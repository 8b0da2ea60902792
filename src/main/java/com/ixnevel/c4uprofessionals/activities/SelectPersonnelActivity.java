/*
 * Shows the personnel held by PersonnelJSonLocator as a list split into first-letter sections,
 * lets the user mark one person and returns that person to the caller. onCreate builds rows
 * (section headers mixed with Personnel) and the alphabet and sections tables, then pre-selects
 * the person passed in as selected_item. updateList fills a side strip with letters, and
 * displayListItem turns a touch on that strip back into a list scroll. Clear, row taps and Done
 * all share the position field. When the locator has no personnel, rows and adapter stay null and
 * only an empty message is shown.
 */
package com.ixnevel.c4uprofessionals.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnevel.c4uprofessionals.R;
import com.ixnevel.c4uprofessionals.adapters.AlphabetListAdapter;
import com.ixnevel.c4uprofessionals.interfaces.WebServiceJsonInterface;
import com.ixnevel.c4uprofessionals.model.Personnel;
import com.ixnevel.c4uprofessionals.utility.FontableTextView;
import com.ixnevel.c4uprofessionals.utility.PersonnelJSonLocator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Displays the list of Personel
 */
public class SelectPersonnelActivity extends Activity implements WebServiceJsonInterface, View.OnClickListener, AdapterView.OnItemClickListener
{

    /**
     * Index into rows of the marked Personnel, or -1 for none; header rows are never stored here.
     */
    private int position = -1;
    private PersonnelJSonLocator personnelJsonLocator;
    private GestureDetector mGestureDetector;

    /**
     * One entry per section, as {upper-cased letter, row index of its header, row index of its
     * last person}; for Anna, Alan, Ben the entries are {A,0,2} and {B,3,4}. Only the letter is
     * read here, and displayListItem picks an entry by its position in this list.
     */
    private List<Object[]> alphabet = new ArrayList<Object[]>();
    /**
     * Maps a first character, upper-cased as in alphabet, to the row index of its section header.
     * For the names Anna, Alan, Ben this gives A→0 and B→3.
     */
    private HashMap<String, Integer> sections = new HashMap<String, Integer>();
    private int sideIndexHeight;
    /**
     * Last touch or accumulated scroll position on the side strip; static, so every instance of
     * this activity shares it.
     */
    private static float sideIndexX;
    private static float sideIndexY;
    /**
     * Number of alphabet entries, set by updateList and used by displayListItem to divide the
     * strip height into equal slots.
     */
    private int indexListSize;
    private ListView listview;
    private List<Object> rows;
    private AlphabetListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.select_personnel_layout);
        personnelJsonLocator = PersonnelJSonLocator.getInstance();
        mGestureDetector = new GestureDetector(this, new SideIndexGestureListener());

        FontableTextView fontableTextView = (FontableTextView) this.findViewById(R.id.left_nav);
        fontableTextView.setText(this.getResources().getString(R.string.clear));
        fontableTextView.setOnClickListener(this);

        FontableTextView titleTextView = (FontableTextView) findViewById(R.id.title);
        titleTextView.setText(this.getResources().getString(R.string.select_personnel));

        FontableTextView sendRequestText = (FontableTextView) findViewById(R.id.send_request_text1);
        FontableTextView doneTextView = (FontableTextView) this.findViewById(R.id.lock);
        fontableTextView.setTextColor(getResources().getColor(R.color.buttons_with_red_color));
        doneTextView.setTextColor(getResources().getColor(R.color.done_text_blue_color));
        doneTextView.setText(this.getResources().getString(R.string.done));
        doneTextView.setOnClickListener(this);


        listview = (ListView) findViewById(R.id.listview);
        listview.setOnItemClickListener(this);

        String header = null;
        int itemCount = 0;
        FontableTextView emptyTextView = (FontableTextView) findViewById(R.id.empty_list);
        if ((personnelJsonLocator.getPersonnelList() != null) && personnelJsonLocator.getPersonnelList().size() > 0) {
            findViewById(R.id.send_request_text1).setVisibility(View.VISIBLE);
            emptyTextView.setVisibility(View.GONE);
            sendRequestText.setText("System has found " + personnelJsonLocator.getPersonnelList().size() + " Members who have worked at your facility.");
            rows = new ArrayList<Object>();
            // Group personnel under section headers by first letter of their name
            for (Personnel personnel : personnelJsonLocator.getPersonnelList()) {

                // A new section starts whenever the first character differs from the previous
                // name's, so only consecutive names share a section and the locator's order
                // decides the grouping. The compare is case-sensitive but keys are upper-cased, so
                // a later section with the same upper-case letter replaces the earlier one in
                // sections.
                String currentHeader = personnel.getName().substring(0, 1);
                // Closes the previous section before the new header is added, while rows.size() -
                // 1 is still that section's last person and rows.size() is where the new header
                // goes.
                if (header != null && !currentHeader.equals(header)) {
                    Object[] dataArray = {header.toUpperCase(Locale.UK), itemCount, rows.size() - 1};
                    alphabet.add(dataArray);
                    itemCount = rows.size();
                }
                if (!currentHeader.equals(header)) {
                    rows.add(new AlphabetListAdapter.Section(currentHeader));
                    sections.put(currentHeader.toUpperCase(Locale.UK), itemCount);
                }
                rows.add(personnel);
                header = currentHeader;
            }
            // The loop only closes a section when the next one starts, so the final section is
            // closed here.
            if (header != null) {
                Object[] dataArray = {header.toUpperCase(Locale.UK), itemCount, rows.size() - 1};
                alphabet.add(dataArray);
            }
            adapter = new AlphabetListAdapter(SelectPersonnelActivity.this, rows);
            listview.setAdapter(adapter);
            listview.setItemsCanFocus(false);
            // The incoming person is matched with equals, so an equal copy from the caller still
            // selects its row; with no match position stays -1.
            if (getIntent().getParcelableExtra("selected_item") != null) {
                for (int i = 0; i < rows.size(); i++) {
                    if (rows.get(i) instanceof Personnel) {
                        Personnel personnel = (Personnel) rows.get(i);
                        if (((Personnel) getIntent().getParcelableExtra("selected_item")).equals(personnel)) {
                            position = i;
                            break;
                        }
                    }
                }
            }
            if (position != -1) {
                adapter.setSelected(position);
            }
            updateList();
        } else {
            findViewById(R.id.send_request_text1).setVisibility(View.GONE);
            emptyTextView.setVisibility(View.VISIBLE);
            emptyTextView.setText("No personnel found.");
            fontableTextView.setTextColor(getResources().getColor(R.color.selected_grey));
            fontableTextView.setEnabled(true);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {

        return mGestureDetector.onTouchEvent(event);
    }

    class SideIndexGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            // Scroll distances are the movement since the previous event with the sign reversed,
            // so subtracting them moves the stored point with the finger; nothing jumps while
            // either coordinate is negative.
            sideIndexX = sideIndexX - distanceX;
            sideIndexY = sideIndexY - distanceY;

            if (sideIndexX >= 0 && sideIndexY >= 0) {
                displayListItem();
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }

    public void updateList() {
        LinearLayout sideIndex = (LinearLayout) findViewById(R.id.sideIndex);
        sideIndex.removeAllViews();
        indexListSize = alphabet.size();
        if (indexListSize < 1) {
            return;
        }

        // Each letter gets a 20-pixel slot, and the count is halved until it fits: 26 letters in a
        // 300-pixel strip give a maximum of 15, 26 halves to 13 and delta becomes 2, so every
        // second letter is drawn. A strip of height 0 gives a maximum of 0, the halving reaches 0
        // and delta falls back to 1, so every letter gets a view.
        int indexMaxSize = (int) Math.floor(sideIndex.getHeight() / 20);
        int tmpIndexListSize = indexListSize;
        while (tmpIndexListSize > indexMaxSize) {
            tmpIndexListSize = tmpIndexListSize / 2;
        }
        double delta;
        if (tmpIndexListSize > 0) {
            // Integer division, so delta is whole; i walks 1-based positions and is shifted back
            // by one to index alphabet.
            delta = indexListSize / tmpIndexListSize;
        } else {
            delta = 1;
        }

        TextView tmpTV;
        for (double i = 1; i <= indexListSize; i = i + delta) {
            Object[] tmpIndexItem = alphabet.get((int) i - 1);
            String tmpLetter = tmpIndexItem[0].toString();
            tmpTV = new TextView(this);
            tmpTV.setText(tmpLetter);
            tmpTV.setGravity(Gravity.CENTER);
            tmpTV.setTextSize(15);
            tmpTV.setTextColor(getResources().getColor(R.color.text_grey_color));
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f);
            tmpTV.setLayoutParams(params);
            sideIndex.addView(tmpTV);
        }
        sideIndexHeight = sideIndex.getHeight();

        sideIndex.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // now you know coordinates of touch
                sideIndexX = event.getX();
                sideIndexY = event.getY();
                displayListItem();
                return false;
            }
        });
    }

    public void displayListItem() {
        LinearLayout sideIndex = (LinearLayout) findViewById(R.id.sideIndex);
        sideIndexHeight = sideIndex.getHeight();
        // The strip is split into slots over all alphabet entries, not only the letters drawn:
        // with height 520 and 26 entries each slot is 20 pixels, so y = 95 gives 4.75 and entry 4,
        // whose header row comes from sections.
        double pointerPosition = (sideIndexY / (sideIndexHeight / (double) indexListSize));
        int itemPosition = (int) pointerPosition;

        // A touch below the last slot gives alphabet.size() or more and is ignored.
        if (itemPosition < alphabet.size()) {
            Object[] indexItem = alphabet.get(itemPosition);
            int subitemPosition = sections.get(indexItem[0]);
            listview.setSelection(subitemPosition);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // Clear only unmarks the row; the activity stays open and no result is set.
            case R.id.left_nav:
                if (personnelJsonLocator.getPersonnelList() != null) {
                    position = -1;

                    if (adapter != null) {
                        adapter.setSelected(position);
                        adapter.notifyDataSetChanged();
                    }
                }

                break;
            case R.id.lock:
                Intent intent = new Intent();
                // Done returns RESULT_OK in every case; selected_item is added only while position
                // points at a Personnel row, so after Clear or with nothing marked the result
                // lacks it.
                if ((position != -1) && (rows != null) && (rows.size() > 0) && (rows.get(position) instanceof Personnel)) {
                    intent.putExtra("selected_item", (Personnel) rows.get(position));
                }
                setResult(RESULT_OK, intent);
                finish();
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> view, View view1, int position1, long l) {
        // Taps on section header rows leave the current selection unchanged; rows is null when no
        // personnel were loaded.
        if ((rows != null) && (rows.size() > 0) && (rows.get(position1) instanceof Personnel)) {
            this.position = position1;
            adapter.setSelected(this.position);
            adapter.notifyDataSetChanged();
        }
    }
}
