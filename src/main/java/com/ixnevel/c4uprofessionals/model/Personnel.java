package com.ixnevel.c4uprofessionals.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Personnel: a member the client can pick, with a third value shown under the name (distance,
 * "been before" or qualification, as the list that fills it supplies).
 */
public class Personnel implements Parcelable {
	private String name = "";
	private String memberID = "";
	private String distance = "";

	/**
	 * Initializing object with parcelable
	 *
	 * @param parcel
	 */
	public Personnel(Parcel parcel) {
		// Same order as writeToParcel: name, member id, distance.
		name = parcel.readString();
		memberID = parcel.readString();
		distance = parcel.readString();
	}

	public Personnel(String name, String memberID, String distance) {
		this.name = name;
		this.memberID = memberID;
		this.distance = distance;
	}

	public String getName() {
		return name;
	}

	public String getMemberID() {
		return memberID;
	}

	public String getDistance() {
		return distance;
	}

	public static final Creator<Personnel> CREATOR = new Creator<Personnel>() {
		@Override
		public Personnel createFromParcel(Parcel source) {
			return new Personnel(source);
		}

		@Override
		public Personnel[] newArray(int size) {
			return new Personnel[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(memberID);
		dest.writeString(distance);
	}

	/**
	 * Combines the three fields with the usual 31 multiplier; a null field counts as 0.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + ((memberID == null) ? 0 : memberID.hashCode());
		result = prime * result + ((distance == null) ? 0 : distance.hashCode());
		return result;
	}

	// Equal when all three fields match, so a parcelled copy equals the list entry it came from.
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Personnel other = (Personnel) obj;
		return same(name, other.name) && same(memberID, other.memberID) && same(distance, other.distance);
	}

	private static boolean same(String a, String b) {
		return (a == null) ? b == null : a.equals(b);
	}
}
