/*
 * Wraps one timesheet value as two strings, timesheetparameter and timesheetparameteractual, plus
 * an int isChanged flag. The constructor sets all three, and each can be replaced independently
 * through its setter.
 */
package com.ixnevel.c4uprofessionals.model;

public class TimeSheetDetailParameter {
    private String timesheetparameter;
    /**
     * An int rather than a boolean, with no range check, so any number is accepted and callers
     * must agree on which values count as changed.
     */
    private int isChanged;
    private String timesheetparameteractual;

    public TimeSheetDetailParameter(String timesheetparameter, int isChanged, String timesheetparameteractual) {
        this.timesheetparameter = timesheetparameter;
        this.isChanged = isChanged;
        this.timesheetparameteractual = timesheetparameteractual;
    }

    public String getTimesheetparameter() {
        return timesheetparameter;
    }

    public void setTimesheetparameter(String timesheetparameter) {
        this.timesheetparameter = timesheetparameter;
    }

    public int getIsChanged() {
        return isChanged;
    }

    public void setIsChanged(int isChanged) {
        this.isChanged = isChanged;
    }

    public String getTimesheetparameteractual() {
        return timesheetparameteractual;
    }

    public void setTimesheetparameteractual(String timesheetparameteractual) {
        this.timesheetparameteractual = timesheetparameteractual;
    }
}
