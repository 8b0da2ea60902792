/*
 * Lists the reasons from PersonnelJSonLocator as radio buttons, pre-checks the one passed in as
 * selected_item and returns the checked Reason to the caller. onCreate gives each button its list
 * index as id, so onClick turns the group's checked id straight back into an itemList entry; Clear
 * unchecks the group and Done finishes with the result.
 */
package com.ixnevel.c4uprofessionals.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.ixnevel.c4uprofessionals.R;
import com.ixnevel.c4uprofessionals.interfaces.WebServiceJsonInterface;
import com.ixnevel.c4uprofessionals.model.Reason;
import com.ixnevel.c4uprofessionals.utility.FontableTextView;
import com.ixnevel.c4uprofessionals.utility.PersonnelJSonLocator;

import java.util.List;

/**
 * Displays the list of Reason
 */

public class SelectReasonActivity extends Activity implements WebServiceJsonInterface, View.OnClickListener {

    /**
     * Holds no buttons when the reason list is null.
     */
    private RadioGroup radioGroup;
    /**
     * Null when the locator has no reasons; onClick then never reads it, because the empty group
     * reports no checked button.
     */
    private List<Reason> itemList;
    /**
     * Reason passed in by the caller, used only to pre-check its button; null when none was sent.
     */
    private Reason selection;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_reason);

        PersonnelJSonLocator jsonLocatorInstance = PersonnelJSonLocator.getInstance();

        FontableTextView fontableTextView = (FontableTextView) this.findViewById(R.id.left_nav);
        fontableTextView.setText(this.getResources().getString(R.string.clear));
        ((RelativeLayout) findViewById(R.id.left_side_navigation)).setOnClickListener(this);

        FontableTextView titleTextView = (FontableTextView) findViewById(R.id.title);
        titleTextView.setText(this.getResources().getString(R.string.select_reason));

        itemList = jsonLocatorInstance.getReasonList();
        radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
        if (null != itemList) {
            if (getIntent().getParcelableExtra("selected_item") != null) {
                selection = getIntent().getParcelableExtra("selected_item");
            }

            float scale = getResources().getDisplayMetrics().density;
            // Converts 10 dp to pixels with rounding: at density 2.0 this is 20.5, cast to 20.
            int dpAsPixels = (int) (10 * scale + 0.5f);
            RadioButton[] radioButtons = new RadioButton[itemList.size()];
            radioGroup.setOrientation(RadioGroup.VERTICAL);

            // Button ids are the reason indexes in itemList
            for (int i = 0; i < radioButtons.length; i++) {
                radioButtons[i] = new RadioButton(this);
                radioButtons[i].setButtonDrawable(getResources().getDrawable(R.drawable.single_radio_chice));
                // Ids start at 0, so none collides with -1, which RadioGroup reports when nothing
                // is checked.
                radioButtons[i].setId(i);
                radioGroup.addView(radioButtons[i]);
                radioButtons[i].setText(itemList.get(i).getDescription());
                radioButtons[i].setTextColor(Color.BLACK);
                radioButtons[i].setPadding(radioButtons[i].getPaddingLeft() + dpAsPixels, radioButtons[i].getPaddingTop(), radioButtons[i].getPaddingRight(), radioButtons[i].getPaddingBottom());

                // Matches by reason ID rather than object identity, because the Reason passed
                // in through the intent is a separate instance.
                if ((selection) != null && ((selection.getReasonID())).equals(itemList.get(i).getReasonID())) {
                    radioButtons[i].setChecked(true);
                }
            }
        }

        FontableTextView doneTextView = (FontableTextView) this.findViewById(R.id.lock);
        fontableTextView.setTextColor(getResources().getColor(R.color.buttons_with_red_color));
        doneTextView.setTextColor(getResources().getColor(R.color.done_text_blue_color));
        doneTextView.setText(this.getResources().getString(R.string.done));
        doneTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // The click listener is set on the whole left navigation layout, so that layout's id
            // arrives here rather than the label's.
            case R.id.left_side_navigation:
                radioGroup.clearCheck();
                break;

            case R.id.lock:
                Intent intent = new Intent();
                // selection_Type is copied unchanged from the starting intent, whether or not a
                // reason is checked.
                intent.putExtra("selection_Type", getIntent().getStringExtra("selection_Type"));
                if (radioGroup.getCheckedRadioButtonId() != -1) {
                    intent.putExtra("selected_item", itemList.get(radioGroup.getCheckedRadioButtonId()));
                }
                // RESULT_OK is set even with no checked reason; the result then simply lacks
                // selected_item.
                setResult(RESULT_OK, intent);
                finish();
                break;
        }

    }
}
