/*
 * Eagerly created singleton that acts as shared in-memory storage for one professional's data. It
 * holds a client, personal and contact details, and two Expertise lists. Each getter returns the
 * stored object itself, so changes a caller makes to a returned list are seen by every other
 * caller.
 */
package com.ixnevel.c4uprofessionals.utility;

import com.ixnevel.c4uprofessionals.model.Client;
import com.ixnevel.c4uprofessionals.model.ContactDetail;
import com.ixnevel.c4uprofessionals.model.Expertise;
import com.ixnevel.c4uprofessionals.model.PersonalDetails;

import java.util.ArrayList;
import java.util.List;

public class ProfessionalJsonLocator {

    /**
     * Starts as an empty list rather than null; setDesignationList can replace it with any list,
     * including null.
     */
    private List<Expertise> designationList = new ArrayList<Expertise>();

    /**
     * Starts empty like designationList and is replaced wholesale by its setter.
     */
    private List<Expertise> contacttypeList = new ArrayList<Expertise>();

    private Client clientInfo;

    private PersonalDetails personalDetails;

    private ContactDetail contactDetails;

    /**
     * Created once when the class loads and shared by every getInstance caller.
     */
    private static ProfessionalJsonLocator professionalJsonLocator = new ProfessionalJsonLocator();

    private ProfessionalJsonLocator() {

    }

    public ContactDetail getContactDetails() {
        return contactDetails;
    }

    public void setContactDetails(ContactDetail contactDetails) {
        this.contactDetails = contactDetails;
    }

    public Client getClientInfo() {
        return clientInfo;
    }

    public void setClientInfo(Client clientInfo) {
        this.clientInfo = clientInfo;
    }

    public PersonalDetails getPersonalDetails() {
        return personalDetails;
    }

    public void setPersonalDetails(PersonalDetails personalDetails) {
        this.personalDetails = personalDetails;
    }

    public List<Expertise> getDesignationList() {
        return designationList;
    }

    public void setDesignationList(List<Expertise> designationList) {
        this.designationList = designationList;
    }

    public List<Expertise> getContacttypeList() {
        return contacttypeList;
    }

    public void setContacttypeList(List<Expertise> contacttypeList) {
        this.contacttypeList = contacttypeList;
    }

    public static ProfessionalJsonLocator getInstance() {
        return professionalJsonLocator;
    }

}
