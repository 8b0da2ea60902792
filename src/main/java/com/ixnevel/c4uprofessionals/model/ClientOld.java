/*
 * Two-field Parcelable client record holding only a name and an id. writeToParcel writes the name
 * then the id, and CREATOR rebuilds the object through the Parcel constructor, which reads them
 * back in that order. It writes two strings where Client writes six values, so the two classes use
 * different parcel layouts.
 */
package com.ixnevel.c4uprofessionals.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * ClientOld
 */
public class ClientOld implements Parcelable {
    private String clientNAme = "";
    private String clientId = "";

    /**
     * Initializing object with parcelable
     *
     * @param parcel
     */
    public ClientOld(Parcel parcel) {
        // Read order must match writeToParcel: name first, then id.
        clientNAme = parcel.readString();
        clientId = parcel.readString();
    }

    public ClientOld(String clientNAme, String clientId) {
        this.clientNAme = clientNAme;
        this.clientId = clientId;
    }

    public String getClientNAme() {
        return clientNAme;
    }

    public void setClientNAme(String clientNAme) {
        this.clientNAme = clientNAme;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public static final Creator<ClientOld> CREATOR = new Creator<ClientOld>() {
        @Override
        public ClientOld createFromParcel(Parcel source) {
            return new ClientOld(source);
        }

        @Override
        public ClientOld[] newArray(int size) {
            return new ClientOld[size];
        }
    };

    public static Creator<ClientOld> getCreator() {
        return CREATOR;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(clientNAme);
        dest.writeString(clientId);
    }
}
