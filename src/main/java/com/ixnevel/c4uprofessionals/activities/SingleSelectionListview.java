/*
 * Lets the user pick one string from the "Item_list" extra, shown as a vertical radio group titled
 * with the "selection_Type" extra. For shift type or qualification, it pre-checks the entry equal
 * to the value stored in the shared booking details. Clear unchecks the group and also nulls that
 * stored value. Done returns RESULT_OK with the selection type and, when a button is checked, the
 * chosen string as selected_item. Each radio button's id is its item index, which is how the
 * checked id maps back to the list.
 */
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
import com.ixnevel.c4uprofessionals.utility.ClientJSonLocator;
import com.ixnevel.c4uprofessionals.utility.FontableTextView;

import java.util.List;

/*
 * It shows a single selection list of items
 */
public class SingleSelectionListview extends Activity implements View.OnClickListener {

    private RadioGroup rg;
    private List<String> itemList;
    private ClientJSonLocator clientJSonLocator;
    /**
     * Starts empty and is replaced only for shift type or qualification. The stored value may be
     * null, which the pre-check loop guards against.
     */
    private String selection = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.singleselectionlistview);

        // Setting up the views

        rg = (RadioGroup) findViewById(R.id.radiogroup);

        FontableTextView leftNav = findViewById(R.id.left_nav);
        leftNav.setOnClickListener(this);

        FontableTextView done = findViewById(R.id.lock);
        done.setOnClickListener(this);
        leftNav.setText(getResources().getString(R.string.clear));
        leftNav.setTextColor(getResources().getColor(R.color.buttons_with_red_color));
        done.setTextColor(getResources().getColor(R.color.done_text_blue_color));
        done.setText(getResources().getString(R.string.done));

        FontableTextView title = findViewById(R.id.title);
        title.setText(getIntent().getStringExtra("selection_Type"));

        // The caller must supply Item_list, since its size sets how many buttons are built.
        itemList = getIntent().getStringArrayListExtra("Item_list");

        // getting an instance of the client JSON locator
        clientJSonLocator = ClientJSonLocator.getInstance();

        // 10dp in pixels: at density 2.0 this is 20.0, and the +0.5f below rounds it to 20 px of
        // extra left padding.
        float pixels = 10 * getResources().getDisplayMetrics().density;

        int index = itemList.size();

        RadioButton[] rb = new RadioButton[index];

        // checking if the selected type is the shift type or the qualification
        if (getIntent().getStringExtra("selection_Type") != null && getIntent().getStringExtra("selection_Type")
                .equals(getResources().getString(R.string.shift_type))) {
            selection = clientJSonLocator.getBookingdeatils().getShifttype();
        } else if (getIntent().getStringExtra("selection_Type") != null && getIntent().getStringExtra("selection_Type")
                .equals(getResources().getString(R.string.qualification))) {
            selection = clientJSonLocator.getBookingdeatils().getQualification();
        }

        rg.setOrientation(RadioGroup.VERTICAL);

        // looping over every single item from the list and showing a set of radio button
        for (int i = 0; i < index; i++) {
            rb[i] = new RadioButton(this);
            Drawable drawable = getResources().getDrawable(R.drawable.single_radio_chice);
            rb[i].setButtonDrawable(drawable);
            // The id equals the item index, so getCheckedRadioButtonId() can index itemList
            // directly; -1 is left for "nothing checked".
            rb[i].setId(i);
            rg.addView(rb[i]);

            rb[i].setText(itemList.get(i));

            rb[i].setTextColor(Color.BLACK);

            rb[i].setPadding(rb[i].getPaddingLeft() + (int) (pixels + 0.5f), rb[i].getPaddingTop(),
                    rb[i].getPaddingRight(), rb[i].getPaddingBottom());

            // Pre-checking uses plain string equality with the stored booking value.
            if (selection != null && selection.equals(itemList.get(i))) {
                rb[i].setChecked(true);
            }
        }

        // logging the checked item id
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup arg0, int arg1) {
                // The listener only logs the checked id; the pick is read from the group when Done
                // is tapped.
                Log.d("", "" + arg1);
                Log.d("", "" + arg1);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_nav:
                if (getIntent().getStringExtra("selection_Type") != null && getIntent().getStringExtra("selection_Type")
                        .equals(getResources().getString(R.string.shift_type))) {
                    // Clear nulls the stored booking value at once, even if the user then leaves
                    // without tapping Done.
                    clientJSonLocator.getBookingdeatils().setShifttype(null);
                } else if (getIntent().getStringExtra("selection_Type") != null && getIntent().getStringExtra("selection_Type")
                        .equals(getResources().getString(R.string.qualification))) {
                    clientJSonLocator.getBookingdeatils().setQualification(null);
                }

                rg.clearCheck();
                break;

            // confirming the selected item from the list and then returning back to the required activity
            case R.id.lock:
                Intent intent = new Intent();
                intent.putExtra("selection_Type", getIntent().getStringExtra("selection_Type"));
                // With nothing checked, the result is still RESULT_OK but carries no selected_item
                // extra.
                if (rg.getCheckedRadioButtonId() != -1) {
                    intent.putExtra("selected_item", itemList.get(rg.getCheckedRadioButtonId()));
                }
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
