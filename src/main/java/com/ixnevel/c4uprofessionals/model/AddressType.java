package com.ixnevel.c4uprofessionals.model;

/**
 * AddressType: an id and a name. The login screen's banner pager uses it as a (title, text) pair.
 */
public class AddressType {
	private String addressTypeId = "";
	private String addressTypeName = "";

	public AddressType(String addressTypeId, String addressTypeName) {
		this.addressTypeId = addressTypeId;
		this.addressTypeName = addressTypeName;
	}

	public String getAddressTypeId() {
		return addressTypeId;
	}

	public String getAddressTypeName() {
		return addressTypeName;
	}
}
