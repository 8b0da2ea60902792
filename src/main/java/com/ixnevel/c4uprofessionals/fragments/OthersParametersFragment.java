/*
 * Edits four optional booking fields, expertise, area location, order number and booking notes,
 * held in the booking details of MainFragmentActivity's clientJSonLocator. onCreate builds one row
 * per field in that order, prefilled from the stored details, and onCreateView binds the rows and
 * makes the back button pop the fragment back stack. Tapping expertise opens
 * SingleSelectionListviewExpertise (request 1000), and tapping order number or notes opens
 * EnterTextActivity (request 1001). Area location opens nothing. onActivityResult writes the
 * returned value into the booking details and into the matching row by index, then refreshes the
 * list.
 */
package com.ixnevel.c4uprofessionals.fragments;

import android.app.Activity;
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

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.ixnevel.c4uprofessionals.R;
import com.ixnevel.c4uprofessionals.activities.EnterTextActivity;
import com.ixnevel.c4uprofessionals.activities.MainFragmentActivity;
import com.ixnevel.c4uprofessionals.activities.SingleSelectionListviewExpertise;
import com.ixnevel.c4uprofessionals.model.ClientOld;
import com.ixnevel.c4uprofessionals.model.Expertise;
import com.ixnevel.c4uprofessionals.utility.FontableTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is used to MainFragmentActivity for other fragment section screen
 */

public class OthersParametersFragment extends Fragment implements
		AdapterView.OnItemClickListener {
	/**
	 * Rows in fixed order: 0 expertise, 1 area location, 2 order number, 3 booking notes.
	 * onActivityResult updates them by these indices, and each row's client-id slot holds the
	 * value shown.
	 */
	private List<ClientOld> optionList;
	private CustomAdapter adapter;
	private View rootView;

	/**
	 * Called to do initial creation of a fragment.
	 */

	public void onCreate(Bundle savedInstanceState) {
		// Needs the activity attached and its booking details object present, since every prefill
		// check below dereferences it.
		super.onCreate(savedInstanceState);
		optionList = new ArrayList<>();
        // The prefilled expertise row shows the expertise's description, as a fresh selection does.
        if (((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().getExpertiseInfo() != null) {
            optionList.add(new ClientOld(getResources().getString(
                    R.string.expertise), ((MainFragmentActivity) getActivity()).clientJSonLocator
                    .getBookingdeatils().getExpertiseInfo().getDescription()));
        } else {
            optionList.add(new ClientOld(getResources().getString(
                    R.string.expertise), ""));
        }
        // The area row shows the stored area location's client-id value.
        if (((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().getAreaLocation() != null) {
            optionList.add(new ClientOld(getResources().getString(
                    R.string.area_location), ((MainFragmentActivity) getActivity()).clientJSonLocator
                    .getBookingdeatils().getAreaLocation().getClientId()));
        } else {
            optionList.add(new ClientOld(getResources().getString(
                    R.string.area_location), ""));
        }

        // A stored order number or notes text is shown as is; a missing one shows as an empty row.
        if (((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().getOrderNo() != null) {
            optionList.add(new ClientOld(getResources().getString(
                    R.string.order_no), ((MainFragmentActivity) getActivity()).clientJSonLocator
                    .getBookingdeatils().getOrderNo()));
        } else {
            optionList.add(new ClientOld(getResources().getString(
                    R.string.order_no), ""));
        }
        if (((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().getBookingNotes() != null) {
            optionList.add(new ClientOld(getResources().getString(
                    R.string.booking_notes), ((MainFragmentActivity) getActivity()).clientJSonLocator
                    .getBookingdeatils().getBookingNotes()));
        } else {
            optionList.add(new ClientOld(getResources().getString(
                    R.string.booking_notes), ""));
        }
	}

	/**
	 * Called to have the fragment instantiate its user interface view.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With no parent container there is no place for a view, so none is inflated.
		if (container == null) {
			return null;
		}

		// Any exception here, including a missing client in clientJSonLocator, is printed, and
		// rootView is returned as far as it was built.
		try {
            rootView = (RelativeLayout) inflater.inflate(R.layout.others_parametrs_fragment,container, false);
			FontableTextView title_1 = ((FontableTextView) getActivity()
					.findViewById(R.id.title1));
			((MainFragmentActivity) getActivity()).left_side_navigation
					.setVisibility(View.GONE);
			FontableTextView clientName = (FontableTextView) rootView
					.findViewById(R.id.client_name);

			// Shows the client held in clientJSonLocator, so that client must be set before this
			// fragment is shown.
			clientName
					.setText(((MainFragmentActivity) getActivity()).clientJSonLocator
							.getClientInfo().getClientNAme());

			FontableTextView time = (FontableTextView) rootView
					.findViewById(R.id.shift_timing);
			getArguments();

			// get the listview
			ListView listView = (ListView) rootView.findViewById(R.id.listview);

			// The adapter wraps the rows built in onCreate, so onCreate must have run first.
			listView.setOnItemClickListener(this);
			adapter = new CustomAdapter(getActivity(), optionList);
			listView.setAdapter(adapter);

			listView.setItemsCanFocus(false);

			((MainFragmentActivity) getActivity()).back_button
					.setVisibility(View.VISIBLE);
			((MainFragmentActivity) getActivity()).back_button
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(final View v) {
							// Going back keeps every edit, because each choice was already written
							// into the shared booking details when it returned.
							getActivity().getSupportFragmentManager()
									.popBackStack();
						}
					});

		} catch (Exception e) {
			e.printStackTrace();
		}
		return rootView;
	}

	/**
	 * Handler when fragment item cliked.
	 * 
	 * @param id
	 *            The row id of the item that was clicked.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
        // Picks the action by comparing the row label with string resources, so labels must match
        // those resources exactly.
        String title = optionList.get(position).getClientNAme();
        if (title.equals(getResources().getString(R.string.expertise))) {
            // Sends the locator's expertise list as the choices. Request 1000 routes the result to
            // the expertise branch.
            startActivityForResult(new Intent(getActivity(),
                            SingleSelectionListviewExpertise.class)
                            .putExtra("selection_Type",
                                    getResources().getString(R.string.expertise))
                            .putParcelableArrayListExtra(
                                    "Item_list",
                                    (ArrayList<Expertise>) ((MainFragmentActivity) getActivity()).clientJSonLocator
                                            .getExpertiseList()),
                    1000);

        } else if (title.equals(getResources().getString(R.string.area_location))) {
			// area location opens no selection screen

		} else if (title.equals(getResources().getString(R.string.order_no))) {
            // Order number and notes share request code 1001; the "selection_Type" echoed back
            // tells them apart.
            startActivityForResult(new Intent(getActivity(),
                            EnterTextActivity.class)
                            .putExtra("selection_Type",
                                    getResources().getString(R.string.order_no)),
                    1001);

        } else if (title.equals(getResources()
                .getString(R.string.booking_notes))) {
            startActivityForResult(new Intent(getActivity(),
                            EnterTextActivity.class).putExtra("selection_Type",
                            getResources().getString(R.string.booking_notes)),
                    1001);
        }
	}

	/**
	 * Handler when the activities start for result
	 * 
	 * @param requestCode
	 *            The integer request code originally supplied to
	 *            startActivityForResult(), allowing you to identify who this
	 *            result came from.
	 * @param resultCode
	 *            The integer result code returned by the child activity through
	 *            its setResult().
	 * @param data
	 *            An Intent, which can return result data to the caller (various
	 *            data can be attached to Intent "extras").
	 */
    public void onActivityResult(final int requestCode, int resultCode,
                                 final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1000:
                    // The child screen must return "selection_Type", since it is compared without
                    // a null check to choose the row.
                    if (data.getStringExtra("selection_Type").equals(
                            getResources().getString(R.string.expertise))) {
                        // A returned expertise is stored in the booking details and shown in row
                        // 0. With no selection only the row is blanked, and the stored expertise
                        // stays.
                        if (data.getParcelableExtra("selected_item") != null) {
                            Expertise item_list_object = data.getParcelableExtra("selected_item");
                            ((MainFragmentActivity) getActivity()).clientJSonLocator
                                    .getBookingdeatils().setExpertiseInfo(item_list_object);

                            // For example, a returned expertise whose description is "X" sets row
                            // 0 to "X", the same text onCreate shows on a later visit.
                            optionList.get(0).setClientId(
                                    item_list_object.getDescription());
                            adapter.notifyDataSetChanged();
                        } else {
                            optionList.get(0).setClientId("");
                            adapter.notifyDataSetChanged();
                        }
                    } else if (data.getStringExtra("selection_Type").equals(
                            getResources().getString(R.string.area_location))) {
                        if (data.getParcelableExtra("selected_item") != null) {
                            Expertise item_list_object = data.getParcelableExtra("selected_item");
                            // For area location only row 1 changes; the booking details are not
                            // updated.
                            optionList.get(1).setClientId(
                                    item_list_object.getDescription());
                            adapter.notifyDataSetChanged();

                        } else {
                            optionList.get(1).setClientId("");
                            adapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case 1001:
                    if (data.getStringExtra("selection_Type").equals(
                            getResources().getString(R.string.order_no))) {
                        // The text is stored as the order number and shown in row 2. A null text
                        // blanks only the row and keeps the stored value.
                        if (data.getStringExtra("selected_item") != null) {
                            ((MainFragmentActivity) getActivity()).clientJSonLocator
                                    .getBookingdeatils().setOrderNo(data.getStringExtra("selected_item"));
                            optionList.get(2).setClientId(
                                    data.getStringExtra("selected_item"));
                            adapter.notifyDataSetChanged();

                        } else {
                            optionList.get(2).setClientId("");
                            adapter.notifyDataSetChanged();
                        }
                    } else if (data.getStringExtra("selection_Type").equals(
                            getResources()
                                    .getString(R.string.booking_notes))) {
                        // Notes go to the booking details and row 3, with the same null rule as
                        // the order number.
                        if (data.getStringExtra("selected_item") != null) {
                            ((MainFragmentActivity) getActivity()).clientJSonLocator
                                    .getBookingdeatils().setBookingNotes(data.getStringExtra("selected_item"));
                            optionList.get(3).setClientId(
                                    data.getStringExtra("selected_item"));
                            adapter.notifyDataSetChanged();
                        } else {
                            optionList.get(3).setClientId("");
                            adapter.notifyDataSetChanged();
                        }
                    }
                    break;

            }
        }

    }

	/**
	 * ArrayAdapter class to populate other parameters listview
	 */
    class CustomAdapter extends ArrayAdapter<ClientOld> {

        /**
         * Same list instance as the fragment's, so edits there appear after a notify.
         */
        private List<ClientOld> optionList;
        private Context context;

        CustomAdapter(Context context, List<ClientOld> optionList) {
            super(context, R.layout.row_layout, optionList);
            this.optionList = optionList;
            this.context = context;
        }

        @NonNull
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            // A recycled row is reused, and a new one is inflated only when none is offered.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.row_layout, parent, false);
            }

            TextView t1 = (TextView) convertView.findViewById(R.id.text1);
            TextView t2 = (TextView) convertView.findViewById(R.id.text2);
            t1.setText(optionList.get(position).getClientNAme());
            // A null value writes "" so a recycled row does not keep another field's text.
            if (optionList.get(position).getClientId() != null) {
                t2.setText(optionList.get(position).getClientId());
            } else {
                t2.setText("");
            }
            return convertView;
        }
    }
}
