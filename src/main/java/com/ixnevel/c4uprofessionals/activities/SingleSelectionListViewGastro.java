package com.ixnevel.c4uprofessionals.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ixnevel.c4uprofessionals.R;
import com.ixnevel.c4uprofessionals.model.Client;
import com.ixnevel.c4uprofessionals.utility.C4UProfessionalsHelper;
import com.ixnevel.c4uprofessionals.utility.ClientJSonLocator;
import com.ixnevel.c4uprofessionals.utility.FontableTextView;

import java.util.List;

/*
 * It will show a single selection list of clients
 */
public class SingleSelectionListViewGastro extends Activity implements View.OnClickListener {

    /**
     * selection is taken from the booking details only for area location; for other types it stays
     * null and nothing is pre-checked.
     */
    private RadioGroup rg;
    private List<Client> itemList;
    private ClientJSonLocator clientJsonLocator;
    private Client selection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.singleselectionlistview);

        // getting an instance of the client json locator.
        clientJsonLocator = ClientJSonLocator.getInstance();

        // setting up the views
        rg = (RadioGroup) findViewById(R.id.radiogroup);

        FontableTextView leftNav = findViewById(R.id.left_nav);
        leftNav.setOnClickListener(this);

        FontableTextView done = findViewById(R.id.lock);
        done.setOnClickListener(this);
        leftNav.setText(getResources().getString(R.string.clear));
        leftNav.setTextColor(getResources().getColor(R.color.buttons_with_red_color));
        done.setTextColor(getResources().getColor(R.color.done_text_blue_color));
        done.setText(getResources().getString(R.string.done));

        // getting the list of clients to choose from
        itemList = getIntent().getParcelableArrayListExtra("Item_list");

        // Converts 10dp to pixels. The + 0.5f below rounds to the nearest pixel: density 2.0 gives
        // 20px, density 1.5 gives 15.0 + 0.5, which is cut to 15.
        float pixels = 10 * getResources().getDisplayMetrics().density;

        int index = itemList.size();
        RadioButton[] rb = new RadioButton[index];
        rg.setOrientation(RadioGroup.VERTICAL);

        // Getting the previously selected area location
        if (getIntent().getStringExtra("selection_Type") != null && getIntent().getStringExtra("selection_Type")
                .equals(getResources().getString(R.string.area_location))) {
            selection = clientJsonLocator.getBookingdeatils().getAreaLocation();
        }

        // looping over the items and adding a radio button for each
        for (int i = 0; i < index; i++) {
            rb[i] = new RadioButton(this);
            Drawable drawable = getResources().getDrawable(R.drawable.single_radio_chice);
            rb[i].setButtonDrawable(drawable);
            // Each button's id is its list index, so the checked id maps straight back to itemList
            // on done.
            rb[i].setId(i);
            rg.addView(rb[i]);

            rb[i].setText(itemList.get(i).getClientNAme());

            // checking if a client has infection set changing color to red
            if (itemList.get(i).getIsinfection() == 1) {
                rb[i].setTextColor(Color.RED);
            } else {
                rb[i].setTextColor(Color.BLACK);
            }

            // appending 10dp before every check box to avoid text in starting directly
            rb[i].setPadding(rb[i].getPaddingLeft() + (int) (pixels + 0.5f), rb[i].getPaddingTop(),
                    rb[i].getPaddingRight(), rb[i].getPaddingBottom());

            // checking any one is selected then that radio button will be selected
            if (selection != null && selection.getClientId().equals(itemList.get(i).getClientId())) {
                rb[i].setChecked(true);
            }
        }

        // logging the checked item id
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup arg0, int arg1) {
                Log.d("", "" + arg1);
                Log.d("", "" + arg1);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_nav:
                // Clear unchecks all buttons and erases the stored booking value for expertise or
                // area location, but stays on the screen until done.
                rg.clearCheck();
                if (getIntent().getStringExtra("selection_Type") != null && getIntent().getStringExtra("selection_Type")
                        .equals(getResources().getString(R.string.expertise))) {
                    clientJsonLocator.getBookingdeatils().setExpertiseInfo(null);
                } else if (getIntent().getStringExtra("selection_Type") != null && getIntent().getStringExtra("selection_Type")
                        .equals(getResources().getString(R.string.area_location))) {
                    clientJsonLocator.getBookingdeatils().setAreaLocation(null);
                }
                break;

            // On click listener on selection by the user to confirm the selected item
            case R.id.lock:

                /*
                 *  hiding the keyboard before finishing the activity
                 */
                try {
                    // A failure while hiding the keyboard is only logged, so finishing still
                    // happens.
                    C4UProfessionalsHelper.hide_keyboard(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // selecting the selected item and finishing the activity with the particular result
                Intent intent = new Intent();
                intent.putExtra("selection_Type", getIntent().getStringExtra("selection_Type"));
                // -1 means nothing is checked. The result is then still RESULT_OK but has no
                // "selected_item", which callers read as null.
                if (rg.getCheckedRadioButtonId() != -1) {
                    intent.putExtra("selected_item", itemList.get(rg.getCheckedRadioButtonId()));
                }
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
