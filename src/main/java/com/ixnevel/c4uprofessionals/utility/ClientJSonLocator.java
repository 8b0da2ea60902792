/*
 * Eagerly created singleton that holds data shared between screens: area locations, client info,
 * new booking details, personnel, shift type names, a map of shift types, qualifications,
 * expertise and the int order_reqired. Getters hand out the stored objects themselves, so a change
 * a caller makes to a returned list or map is seen by every other caller. Collection fields start
 * empty rather than null, bookingdeatils starts as a fresh NewBookingDetails and order_reqired
 * starts at 0; clientInfo alone starts null.
 */
package com.ixnevel.c4uprofessionals.utility;

import com.ixnevel.c4uprofessionals.model.Client;
import com.ixnevel.c4uprofessionals.model.Expertise;
import com.ixnevel.c4uprofessionals.model.NewBookingDetails;
import com.ixnevel.c4uprofessionals.model.Personnel;
import com.ixnevel.c4uprofessionals.model.ShiftType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClientJSonLocator {
	private static ClientJSonLocator clientJsonLocator = new ClientJSonLocator();
	private List<Client> areaLocation = new ArrayList<Client>();
	private NewBookingDetails bookingdeatils = new NewBookingDetails();
	private List<Personnel> personnel = new ArrayList<Personnel>();

	/**
	 * There is no setter, so callers fill or clear this one list in place.
	 */
	public List<Personnel> getPersonnel() {
		return personnel;
	}

	public Map<String, ShiftType> getShifttypeMAp() {
		return shifttypeMAp;
	}
	private Map<String, ShiftType>shifttypeMAp = new HashMap<String, ShiftType>();

	public int getOrder_reqired() {
		return order_reqired;
	}

	public void setOrder_reqired(int order_reqired) {
		this.order_reqired = order_reqired;
	}

	private int order_reqired = 0;

	/**
	 * Replaces the stored map; a reference to the old map taken earlier no longer reflects what
	 * this locator holds.
	 */
	public void setShifttypeMAp(Map<String, ShiftType> shifttypeMAp) {
		this.shifttypeMAp = shifttypeMAp;
	}

	public List<String> getShiftType() {
		return shiftType;
	}

	public void setShiftType(List<String> shiftType) {
		this.shiftType = shiftType;
	}

	private List<String> shiftType = new ArrayList<String>();

	public void setBookingdeatils(NewBookingDetails bookingdeatils) {
		this.bookingdeatils = bookingdeatils;
	}

	public List<Client> getAreaLocation() {
		return areaLocation;
	}

	public void setAreaLocation(List<Client> areaLocation) {
		this.areaLocation = areaLocation;
	}

	public NewBookingDetails getBookingdeatils() {
		return bookingdeatils;
	}

	public List<Expertise> getExpertiseList() {
		return expertiseList;
	}

	public void setExpertiseList(List<Expertise> expertiseList) {
		this.expertiseList = expertiseList;
	}

	public List<String> getQualificationList() {
		return qualificationList;
	}

	public void setQualificationList(List<String> qualificationList) {
		this.qualificationList = qualificationList;
	}

	private List<String> qualificationList = new ArrayList<String>();
	private List<Expertise> expertiseList = new ArrayList<Expertise>();

	public Client getClientInfo() {
		return clientInfo;
	}

	public void setClientInfo(Client clientInfo) {
		this.clientInfo = clientInfo;
	}

	private Client clientInfo;

	private ClientJSonLocator() {

	}

	public static ClientJSonLocator getInstance() {
		return clientJsonLocator;
	}
}
