/*
 * Holds one timesheet shift record as a mutable bean. Identifying text (name, timesheet number,
 * member id), shift date and day, submission details, status and notes are plain Strings. Seven
 * shift values (type, start, end, worked hours, area, break minutes, expertise) are each wrapped
 * in a TimeSheetDetailParameter that carries a value, a change flag and a second value. Callers
 * build it through one of two constructors, then read or replace fields through getters and
 * setters. Nothing is validated, parsed or copied, so dates and times stay as whatever text was
 * passed in.
 */
package com.ixnevel.c4uprofessionals.model;

public class TimeSheetDetail {
    private String name;
    private String timeSheetNo;
    private String shiftDate;
    private String shiftDay;
    /**
     * These seven fields hold references to TimeSheetDetailParameter objects, so a change made
     * through a setter on a shared parameter instance is also seen through this record. A null
     * parameter is stored as is.
     */
    private TimeSheetDetailParameter shiftType;
    private TimeSheetDetailParameter shiftStart;
    private TimeSheetDetailParameter shiftEnd;
    private TimeSheetDetailParameter workedHours;
    private TimeSheetDetailParameter area;
    private TimeSheetDetailParameter breakMins;
    private TimeSheetDetailParameter expertise;
    private String supervisor;
    private String submittedDate;
    private String submittedTime;
    private String notes;
    private String shiftStatus;
    private String shiftCntrl;
    private String memberID;
    /**
     * tschanges has a getter but no setter, so only the nineteen-argument constructor can give it
     * a value. Records built with the eighteen-argument constructor keep it null.
     */
    private String tschanges;

    public String getTschanges() {
        return tschanges;
    }

    /**
     * Fills every field, including tschanges, in parameter order. Arguments are assigned directly
     * with no null or format checks, so swapping two adjacent String arguments (for example
     * submittedDate and submittedTime) raises no error.
     */
    public TimeSheetDetail(String name, String timeSheetNo, String shiftDate, String shiftDay, TimeSheetDetailParameter shiftType, TimeSheetDetailParameter shiftStart, TimeSheetDetailParameter shiftEnd, TimeSheetDetailParameter workedHours, TimeSheetDetailParameter area, TimeSheetDetailParameter breakMins, TimeSheetDetailParameter expertise, String supervisor, String submittedDate, String submittedTime, String notes, String shiftStatus, String shiftCntrl, String memberID,String tschanges) {
        this.name = name;
        this.timeSheetNo = timeSheetNo;
        this.shiftDate = shiftDate;
        this.shiftDay = shiftDay;
        this.shiftType = shiftType;
        this.shiftStart = shiftStart;
        this.shiftEnd = shiftEnd;
        this.workedHours = workedHours;
        this.area = area;
        this.breakMins = breakMins;
        this.expertise = expertise;
        this.supervisor = supervisor;
        this.submittedDate = submittedDate;
        this.submittedTime = submittedTime;
        this.notes = notes;
        this.shiftStatus = shiftStatus;
        this.shiftCntrl = shiftCntrl;
        this.memberID = memberID;
        this.tschanges=tschanges;
    }

    /**
     * Same as the constructor above but without tschanges, which stays at the Java default of
     * null. memberID is still the last argument, so an eighteen-argument call lands here.
     */
    public TimeSheetDetail(String name, String timeSheetNo, String shiftDate, String shiftDay, TimeSheetDetailParameter shiftType, TimeSheetDetailParameter shiftStart, TimeSheetDetailParameter shiftEnd, TimeSheetDetailParameter workedHours, TimeSheetDetailParameter area, TimeSheetDetailParameter breakMins, TimeSheetDetailParameter expertise, String supervisor, String submittedDate, String submittedTime, String notes, String shiftStatus, String shiftCntrl,String memberID) {
        this.name = name;
        this.timeSheetNo = timeSheetNo;
        this.shiftDate = shiftDate;
        this.shiftDay = shiftDay;
        this.shiftType = shiftType;
        this.shiftStart = shiftStart;
        this.shiftEnd = shiftEnd;
        this.workedHours = workedHours;
        this.area = area;
        this.breakMins = breakMins;
        this.expertise = expertise;
        this.supervisor = supervisor;
        this.submittedDate = submittedDate;
        this.submittedTime = submittedTime;
        this.notes = notes;
        this.shiftStatus = shiftStatus;
        this.shiftCntrl = shiftCntrl;
        this.memberID=memberID;


    }

    public String getMemberID() {
        return memberID;
    }

    public void setMemberID(String memberID) {
        this.memberID = memberID;
    }


    /**
     * shiftStatus and shiftCntrl are free text, and nothing here restricts them to a fixed set of
     * values.
     */
    public String getShiftStatus() {
        return shiftStatus;
    }

    public void setShiftStatus(String shiftStatus) {
        this.shiftStatus = shiftStatus;
    }

    public String getShiftCntrl() {
        return shiftCntrl;
    }

    public void setShiftCntrl(String shiftCntrl) {
        this.shiftCntrl = shiftCntrl;
    }

    public String getSupervisor() {
        return supervisor;
    }

    public void setSupervisor(String supervisor) {
        this.supervisor = supervisor;
    }

    /**
     * Submitted date and time are kept as two separate strings, so a caller that needs a single
     * moment must combine them itself.
     */
    public String getSubmittedDate() {
        return submittedDate;
    }

    public void setSubmittedDate(String submittedDate) {
        this.submittedDate = submittedDate;
    }

    public String getSubmittedTime() {
        return submittedTime;
    }

    public void setSubmittedTime(String submittedTime) {
        this.submittedTime = submittedTime;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public TimeSheetDetailParameter getExpertise() {
        return expertise;
    }

    public void setExpertise(TimeSheetDetailParameter expertise) {
        this.expertise = expertise;
    }

    public String getShiftDay() {
        return shiftDay;
    }

    public void setShiftDay(String shiftDay) {
        this.shiftDay = shiftDay;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTimeSheetNo() {
        return timeSheetNo;
    }

    public void setTimeSheetNo(String timeSheetNo) {
        this.timeSheetNo = timeSheetNo;
    }

    public String getShiftDate() {
        return shiftDate;
    }

    public void setShiftDate(String shiftDate) {
        this.shiftDate = shiftDate;
    }

    /**
     * Returns the parameter object itself, not its text. Call getTimesheetparameter on it for the
     * value, and expect null if null was passed in.
     */
    public TimeSheetDetailParameter getShiftType() {
        return shiftType;
    }

    public void setShiftType(TimeSheetDetailParameter shiftType) {
        this.shiftType = shiftType;
    }

    public TimeSheetDetailParameter getShiftStart() {
        return shiftStart;
    }

    public void setShiftStart(TimeSheetDetailParameter shiftStart) {
        this.shiftStart = shiftStart;
    }

    public TimeSheetDetailParameter getShiftEnd() {
        return shiftEnd;
    }

    public void setShiftEnd(TimeSheetDetailParameter shiftEnd) {
        this.shiftEnd = shiftEnd;
    }

    /**
     * Worked hours are not derived from shiftStart, shiftEnd or breakMins here. Each is stored
     * independently, so updating one does not change the others.
     */
    public TimeSheetDetailParameter getWorkedHours() {
        return workedHours;
    }

    public void setWorkedHours(TimeSheetDetailParameter workedHours) {
        this.workedHours = workedHours;
    }

    public TimeSheetDetailParameter getArea() {
        return area;
    }

    public void setArea(TimeSheetDetailParameter area) {
        this.area = area;
    }

    public TimeSheetDetailParameter getBreakMins() {
        return breakMins;
    }

    public void setBreakMins(TimeSheetDetailParameter breakMins) {
        this.breakMins = breakMins;
    }
}
