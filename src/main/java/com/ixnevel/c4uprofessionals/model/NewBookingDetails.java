/*
 * Mutable holder for the parts of one new booking: personnel, shift type, a list of shift dates,
 * start, end, notes, qualification, an Expertise, a Client used as the area location, and an order
 * number. An instance can start empty and be filled by the setters, or be built with every value
 * except personnel, which only setPersonnel supplies. The fields are package-private, so other
 * classes in the model package can read and write them directly as well as through the accessors.
 */
package com.ixnevel.c4uprofessionals.model;

import java.util.ArrayList;
import java.util.List;

/**
 * For Holding New Booking Details
 */
public class NewBookingDetails {
    Personnel personnel;
    String shifttype;
    List<String> shiftDate;
    String start, end, bookingNotes;
    String qualification;
    Expertise expertiseInfo;
    Client areaLocation;
    String orderNo;

    /**
     * Leaves every field null until a setter fills it.
     */
    public NewBookingDetails() {

    }

    /**
     * Parameter order differs from the field order: the dates come first and the notes last, and
     * since most parameters are Strings, swapped arguments still compile.
     */
    public NewBookingDetails(ArrayList<String> shiftDate, String shifttype, String start, String end, String qualification, Expertise expertiseInfo, Client areaLocation, String orderNo, String bookingNotes) {
        // Keeps the list that was passed in rather than a copy, so later changes to that ArrayList
        // also show through getShiftDate.
        this.shiftDate = shiftDate;
        this.shifttype = shifttype;
        this.start = start;
        this.end = end;
        this.qualification = qualification;
        this.expertiseInfo = expertiseInfo;
        this.areaLocation = areaLocation;
        this.orderNo = orderNo;
        this.bookingNotes = bookingNotes;
    }

    public Personnel getPersonnel() {
        return personnel;
    }

    public void setPersonnel(Personnel personnel) {
        this.personnel = personnel;
    }

    public List<String> getShiftDate() {
        return shiftDate;
    }

    public void setShiftDate(List<String> shiftDate) {
        this.shiftDate = shiftDate;
    }

    public String getShifttype() {
        return shifttype;
    }

    public void setShifttype(String shifttype) {
        this.shifttype = shifttype;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getQualification() {
        return qualification;
    }

    public void setQualification(String qualification) {
        this.qualification = qualification;
    }

    public Expertise getExpertiseInfo() {
        return expertiseInfo;
    }

    public void setExpertiseInfo(Expertise expertiseInfo) {
        this.expertiseInfo = expertiseInfo;
    }

    public Client getAreaLocation() {
        return areaLocation;
    }

    public void setAreaLocation(Client areaLocation) {
        this.areaLocation = areaLocation;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getBookingNotes() {
        return bookingNotes;
    }

    public void setBookingNotes(String bookingNotes) {
        this.bookingNotes = bookingNotes;
    }
}
