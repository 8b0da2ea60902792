package com.ixnevel.c4uprofessionals.utility;

import com.ixnevel.c4uprofessionals.model.Client;
import com.ixnevel.c4uprofessionals.model.Personnel;
import com.ixnevel.c4uprofessionals.model.Reason;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the client chosen for requests and restrictions, with the members and reasons loaded for
 * it. One shared instance per process.
 */
public class PersonnelJSonLocator {
	private static PersonnelJSonLocator personnelJsonLocator = new PersonnelJSonLocator();
	public static PersonnelJSonLocator getInstance() {
		return personnelJsonLocator;
	}

	private PersonnelJSonLocator() {

	}

	/**
	 * clientInfo starts null. The lists start empty; the setters replace them with whatever is
	 * passed, including null.
	 */
	private Client clientInfo;
	private List<Personnel> personnelList = new ArrayList<Personnel>();
	private List<Reason> reasonList = new ArrayList<Reason>();

	public Client getClientInfo() {
		return clientInfo;
	}

	public void setClientInfo(Client clientInfo) {
		this.clientInfo = clientInfo;
	}

	public List<Personnel> getPersonnelList() {
		return personnelList;
	}

	public void setPersonnelList(List<Personnel> personnelList) {
		this.personnelList = personnelList;
	}

	public List<Reason> getReasonList() {
		return reasonList;
	}

	public void setReasonList(List<Reason> reasonList) {
		this.reasonList = reasonList;
	}
}
