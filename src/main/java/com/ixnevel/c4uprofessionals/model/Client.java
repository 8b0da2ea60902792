/*
 * Parcelable record for a client: a name, an id, an int infection flag, an infection text and two
 * authorization strings. A Client passes between Android components through writeToParcel, which
 * writes the six values, and CREATOR, which rebuilds it through the Parcel constructor that reads
 * them back. Both sides use the same order: name, id, the int, then the three remaining strings,
 * so a new field has to go at the same position in both.
 */
package com.ixnevel.c4uprofessionals.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Client
 */
public class Client implements Parcelable {
    private String clientNAme = "";
    private String clientId = "";
    private String infection = "";
    private String IsAuthorized = "";
    private String inAuthorized = "";
    private int Isinfection;

    /**
     * Initializing object with parcelable
     *
     * @param parcel
     */
    public Client(Parcel parcel) {
        // Reads in the exact order writeToParcel writes; the int comes third, so moving any read
        // shifts every later value into the wrong field.
        clientNAme = parcel.readString();
        clientId = parcel.readString();
        Isinfection = parcel.readInt();
        infection = parcel.readString();
        IsAuthorized = parcel.readString();
        inAuthorized = parcel.readString();
    }

    /**
     * Parameters follow the parcel order too, with the int flag third between the id and the
     * infection text.
     */
    public Client(String clientNAme, String clientId, int is_infection, String infection, String isAuthorized, String inAuthorized) {
        this.clientNAme = clientNAme;
        this.clientId = clientId;
        Isinfection = is_infection;
        this.infection = infection;
        IsAuthorized = isAuthorized;
        this.inAuthorized = inAuthorized;
    }

    public String getInAuthorized() {
        return inAuthorized;
    }

    public void setInAuthorized(String inAuthorized) {
        this.inAuthorized = inAuthorized;
    }

    public String getIsAuthorized() {
        return IsAuthorized;
    }

    public void setIsAuthorized(String isAuthorized) {
        IsAuthorized = isAuthorized;
    }

    public int getIsinfection() {
        return Isinfection;
    }

    public void setIsinfection(int is_infection) {
        Isinfection = is_infection;
    }

    public String getInfection() {
        return infection;
    }

    public void setInfection(String infection) {
        this.infection = infection;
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

    /**
     * Android uses this to rebuild a Client from a Parcel; newArray returns an array of the
     * requested size whose slots are all null.
     */
    public static final Creator<Client> CREATOR = new Creator<Client>() {
        @Override
        public Client createFromParcel(Parcel source) {
            return new Client(source);
        }

        @Override
        public Client[] newArray(int size) {
            return new Client[size];
        }
    };

    public static Creator<Client> getCreator() {
        return CREATOR;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the same order the Parcel constructor reads: name, id, the int flag, then
        // infection, IsAuthorized and inAuthorized.
        dest.writeString(clientNAme);
        dest.writeString(clientId);
        dest.writeInt(Isinfection);
        dest.writeString(infection);
        dest.writeString(IsAuthorized);
        dest.writeString(inAuthorized);
    }
}
