/*
 * Holds a flat summary of one member's timesheet shift as eight mutable Strings, set all at once
 * by the single constructor and changed individually through setters. Unlike TimeSheetDetail, area
 * and break time are plain text rather than TimeSheetDetailParameter objects, so no second value
 * or per-field flag travels with them.
 */
package com.ixnevel.c4uprofessionals.model;

public class TimeSheetDetails {
    private String memberName;
    private String memberId;
    private String timesheetNo;
    private String shiftDate;
    private String serviceLocation;
    private String area;
    private String breakTime;
    /**
     * isChanged is a String here, not the int used by TimeSheetDetailParameter, so a value taken
     * from one must be converted before it is stored in the other.
     */
    private String isChanged;

    /**
     * Stores each argument without checks, so null or empty strings are kept as given. memberName
     * precedes memberId here, the reverse of the getter order below.
     */
    public TimeSheetDetails(String memberName, String memberId, String timesheetNo, String shiftDate, String serviceLocation, String area, String breakTime, String isChanged) {
        this.memberName = memberName;
        this.memberId = memberId;
        this.timesheetNo = timesheetNo;
        this.shiftDate = shiftDate;
        this.serviceLocation = serviceLocation;
        this.area = area;
        this.breakTime = breakTime;
        this.isChanged = isChanged;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getTimesheetNo() {
        return timesheetNo;
    }

    public void setTimesheetNo(String timesheetNo) {
        this.timesheetNo = timesheetNo;
    }

    public String getShiftDate() {
        return shiftDate;
    }

    public void setShiftDate(String shiftDate) {
        this.shiftDate = shiftDate;
    }

    public String getServiceLocation() {
        return serviceLocation;
    }

    public void setServiceLocation(String serviceLocation) {
        this.serviceLocation = serviceLocation;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getBreakTime() {
        return breakTime;
    }

    public void setBreakTime(String breakTime) {
        this.breakTime = breakTime;
    }

    public String getIsChanged() {
        return isChanged;
    }

    public void setIsChanged(String isChanged) {
        this.isChanged = isChanged;
    }
}
