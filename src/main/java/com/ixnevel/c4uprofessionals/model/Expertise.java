/*
 * Parcelable expertise entry with an id and a description. CREATOR rebuilds it through the Parcel
 * constructor in the same id-then-description order that writeToParcel writes. Equality and
 * hashing mainly go by the id: hashCode uses only expetiseID, while equals compares ids and checks
 * descriptions in one case only.
 */
package com.ixnevel.c4uprofessionals.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Expertise
 */
public class Expertise implements Parcelable {
    private String expetiseID = "";
    private String description = "";

    /**
     * Initializing object with parcelable
     *
     * @param parcel
     */
    public Expertise(Parcel parcel) {
        // Read order matches writeToParcel: id, then description.
        expetiseID = parcel.readString();
        description = parcel.readString();
    }

    public Expertise(String expetiseID, String description) {
        this.expetiseID = expetiseID;
        this.description = description;
    }

    public String getExpetiseID() {
        return expetiseID;
    }

    public void setExpetiseID(String expetiseID) {
        this.expetiseID = expetiseID;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public static final Creator<Expertise> CREATOR = new Creator<Expertise>() {
        @Override
        public Expertise createFromParcel(Parcel source) {
            return new Expertise(source);
        }

        @Override
        public Expertise[] newArray(int size) {
            return new Expertise[size];
        }
    };

    public static Creator<Expertise> getCreator() {
        return CREATOR;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(expetiseID);
        dest.writeString(description);
    }


    /**
     * Uses only expetiseID, the one field equals always compares, with the usual 31 multiplier; a
     * null id counts as 0, which gives 31.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ((expetiseID == null) ? 0 : expetiseID.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if(this == obj)
            return true;
        if(obj == null)
            return false;
        // An exact class match is required, so an instance of any subclass never equals an
        // Expertise.
        if(getClass() != obj.getClass())
            return false;
        Expertise other = (Expertise) obj;
        // Only a null description on this side is checked: it must meet a null description on the
        // other side; a non-null description here is not compared at all.
        if(description == null) {
            if(other.description != null)
                return false;
        }
        // The ids must be equal or both null; for example ids "a" and "a" with descriptions "x"
        // and "y" are equal.
        if(expetiseID != null) {
            if(!expetiseID.equals(other.expetiseID))
                return false;
        } else if(other.expetiseID != null)
            return false;
        return true;
    }
}
