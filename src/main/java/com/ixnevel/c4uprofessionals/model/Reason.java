/*
 * Parcelable reason entry with an id and a description, sent between Android components by
 * writeToParcel and rebuilt through CREATOR in the same id-then-description order. Two Reasons are
 * the same by description alone, ignoring case, while the id is ignored. As a result, a HashSet or
 * a map's keys would treat reasons with different ids but the descriptions "Sick" and "sick" as
 * one entry.
 */
package com.ixnevel.c4uprofessionals.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

/**
 * Reason
 */
public class Reason implements Parcelable {
    private String reasonID = "";
    private String description = "";

    /**
     * Initializing object with parcelable
     *
     * @param parcel
     */
    public Reason(Parcel parcel) {
        // Read order matches writeToParcel: id, then description.
        reasonID = parcel.readString();
        description = parcel.readString();
    }

    public Reason(String reasonID, String description) {
        this.reasonID = reasonID;
        this.description = description;
    }

    public String getReasonID() {
        return reasonID;
    }

    public void setReasonID(String reasonID) {
        this.reasonID = reasonID;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public static final Creator<Reason> CREATOR = new Creator<Reason>() {
        @Override
        public Reason createFromParcel(Parcel source) {
            return new Reason(source);
        }

        @Override
        public Reason[] newArray(int size) {
            return new Reason[size];
        }
    };

    public static Creator<Reason> getCreator() {
        return CREATOR;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(reasonID);
        dest.writeString(description);
    }


    /**
     * Uses only the description, ignoring case as equals does. With a null description it gives 31.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Locale.ROOT keeps lowercasing the same whatever the device locale is, so for example
        // "ABC" and "abc" both hash as "abc", in line with equalsIgnoreCase.
        result = prime * result + ((description == null) ? 0 : description.toLowerCase(Locale.ROOT).hashCode());
        return result;
    }

    // Reasons are equal when their descriptions match, ignoring case
    @Override
    public boolean equals(Object obj) {
        if(this == obj)
            return true;
        if(obj == null)
            return false;
        // An exact class match is required, so subclass instances never count as equal.
        if(getClass() != obj.getClass())
            return false;
        Reason other = (Reason) obj;
        if(description == null) {
            if(other.description != null)
                return false;
        } else if(!description.equalsIgnoreCase(other.description)) {
            return false;
        }
        return true;
    }

}
