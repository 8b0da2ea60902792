/*
 * Mutable holder for one action record: an id, a qualification, a date, a shift type and a status,
 * all kept as Strings, plus an Expertise member. There is no no-argument constructor, so every
 * Action starts from the six values given to the constructor, and the setters replace them one at
 * a time.
 */
package com.ixnevel.c4uprofessionals.model;

public class Action {
    private String actionID;
    private String qualification;
    private String date;
    private String shiftType;
    private String staus;
    
    public Action(String actionID, String qualification, String date, String shiftType, String staus, Expertise member) {
        super();
        this.actionID = actionID;
        this.qualification = qualification;
        this.date = date;
        this.shiftType = shiftType;
        this.staus = staus;
        this.member = member;
    }
    
    public String getActionID() {
        return actionID;
    }
    
    public void setActionID(String actionID) {
        this.actionID = actionID;
    }
    
    public String getQualification() {
        return qualification;
    }
    
    public void setQualification(String qualification) {
        this.qualification = qualification;
    }
    
    public String getDate() {
        return date;
    }
    
    public void setDate(String date) {
        this.date = date;
    }
    
    public String getShiftType() {
        return shiftType;
    }
    
    public void setShiftType(String shiftType) {
        this.shiftType = shiftType;
    }
    
    public String getStaus() {
        return staus;
    }
    
    public void setStaus(String staus) {
        this.staus = staus;
    }
    
    public Expertise getMember() {
        return member;
    }
    
    public void setMember(Expertise member) {
        this.member = member;
    }
    
    /**
     * Declared after the methods but still set by the constructor, since the position of an
     * instance field in the class does not affect when it can be assigned.
     */
    private Expertise member;
}
