/*
 * Holds a professional's profile as nine strings with getters only, so any change means building a
 * new instance; profHId has no getter.
 */
package com.ixnevel.c4uprofessionals.model;

/**
 * PersonalDetails: a professional's profile. Gender is "M", "F" or "N"; the designation is held
 * as its id and its name.
 */
public class PersonalDetails {
	private String profHId = "";
	private String firstName = "";
	private String lastName = "";
	private String gender = "";
	private String designationID = "";
	private String email = "";
	private String preferredName = "";
	private String designationName = "";
	private String qualification = "";

	/**
	 * All nine arguments are Strings, so only their order matches them to fields: designationID
	 * comes before email, and designationName comes after preferredName. Null arguments stay null.
	 */
	public PersonalDetails(String profHId, String firstName, String lastName, String gender, String designationID, String email, String preferredName, String designationName, String qualification) {
		this.profHId = profHId;
		this.firstName = firstName;
		this.lastName = lastName;
		this.gender = gender;
		this.designationID = designationID;
		this.email = email;
		this.preferredName = preferredName;
		this.designationName = designationName;
		this.qualification = qualification;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getGender() {
		return gender;
	}

	public String getDesignationID() {
		return designationID;
	}

	public String getEmail() {
		return email;
	}

	public String getPreferredName() {
		return preferredName;
	}

	public String getDesignationName() {
		return designationName;
	}

	public String getQualification() {
		return qualification;
	}
}
