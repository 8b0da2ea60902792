/*
 * Gson-mapped envelope for web-service responses: each field binds one top-level JSON key through
 * @SerializedName, and almost every field is a String, so each block, such as CompDetails or
 * MbrShifts, is held as a single string value. Status alone is an Object so that it can take
 * either a number or a String, and getStatus and getStringStatus turn whichever arrived into an
 * int or text. Most keys are the same strings listed in WebServiceJsonInterface, for example
 * Message, Status, CompDetails, ClientDetails, ProfDtl, DelLoc, Expt, Qual and AlocShift. getTitle
 * reads the Message value.
 */
package com.ixnevel.c4uprofessionals.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Common Data Model
 */
public class CommonDataModel {

    @SerializedName("CancelDetails")
    @Expose
    private String cancelDetails;
    @SerializedName("BookedDetails")
    @Expose
    private String bookedDetails;
    @SerializedName("ProcessDetails")
    @Expose
    private String processDetails;
    @SerializedName("ActinDetails")
    @Expose
    private String actinDetails;
    /**
     * These String fields take a JSON string; Gson also turns a number or a boolean into its text,
     * but a JSON object or array under the key makes parsing fail.
     */
    @SerializedName("MbrDtl")
    @Expose
    private String MbrDtl;
    @SerializedName("Message")
    @Expose
    private String Message;
    @SerializedName("BookedHsty")
    @Expose
    private String BookedHsty;
    /**
     * Status is declared as Object, so it takes whatever type the JSON value produces. The getters
     * below read a number or a String.
     */
    @SerializedName("Status")
    @Expose
    private Object Status;
    @SerializedName("ClientDetails")
    @Expose
    private String ClientDetails;
    @SerializedName("CompDetails")
    @Expose
    private String CompDetails;
    @SerializedName("ClientName")
    @Expose
    private String ClientName;
    @SerializedName("ProfName")
    @Expose
    private String ProfName;
    @SerializedName("Des")
    @Expose
    private String Des;
    @SerializedName("PhoneType")
    @Expose
    private String PhoneType;
    @SerializedName("EmailId")
    @Expose
    private String EmailId;
    @SerializedName("MobileNo")
    @Expose
    private String MobileNo;
    @SerializedName("ContDtl")
    @Expose
    private String ContDtl;
    @SerializedName("MbrNotification")
    @Expose
    private String MbrNotification;

    private String Title;

    @SerializedName("BookingOdrNo")
    @Expose
    private String BookingOdrNo;
    @SerializedName("AlocShift")
    @Expose
    private String AlocShift;
    @SerializedName("Members")
    @Expose
    private String Members;
    @SerializedName("ReqResDetail")
    @Expose
    private String ReqResDetail;
    @SerializedName("ReasonDtl")
    @Expose
    private String ReasonDtl;
    @SerializedName("DelLoc")
    @Expose
    private String DelLoc;
    @SerializedName("Expt")
    @Expose
    private String Expt;
    @SerializedName("Qual")
    @Expose
    private String Qual;

    /**
     * ShiftCountValues is also a String, so any counts arrive as text and must be converted before
     * any arithmetic.
     */
    @SerializedName("ShiftCountValues")
    @Expose
    private String ShiftCountValues;
    @SerializedName("ClientComment")
    @Expose
    private String ClientComment;
    @SerializedName("OdrNoRequired")
    @Expose
    private String OdrNoRequired;
    @SerializedName("MbrShifts")
    @Expose
    private String  MbrShifts;
    @SerializedName("TsDetails")
    @Expose
    private String  TsDetails;
    @SerializedName("ProfDtl")
    @Expose
    private String  ProfDtl;

    /**
     * TimeSheetImagePath is bound like the other fields; its value is stored as the exact text the
     * service sends.
     */
    @SerializedName("TimeSheetImagePath")
    @Expose
    private String  TimeSheetImagePath;
    public String getTimeSheetImagePath() {
        return TimeSheetImagePath;
    }
    public void setTimeSheetImagePath(String timeSheetImagePath) {
        TimeSheetImagePath=timeSheetImagePath;
    }


    public String getReqResDetail() {
        return ReqResDetail;
    }
    public void setReqResDetail(String reqResDetail) {
        ReqResDetail=reqResDetail;
    }
    public String getReasonDtl() {
        return ReasonDtl;
    }
    public void setReasonDtl(String reasonDtl) {
        ReasonDtl=reasonDtl;
    }

      public String getMembers() {
        return Members;
    }
    public void setMembers(String members) {
        Members=members;
    }

    public String getClientComment() {
        return ClientComment;
    }
    public void setClientComment(String clientComment) {
        ClientComment=clientComment;
    }

    /**
     * Accepts any value, but the getters below only handle a Number or a String; for example
     * setStatus("1") makes getStatus return 1.
     */
    public void setStatus(Object status) {
        this.Status = status;
    }
    public String getDes() {
        return Des;
    }
    public void setDes(String des) {
        Des=des;
    }
    public String getProfDtl() {
        return ProfDtl;
    }
    public void setProfDtl(String profDtl) {
        ProfDtl=profDtl;
    }
    public String getTsDetails() {
        return TsDetails;
    }
    public void setTsDetails(String tsDetails) {
        TsDetails=tsDetails;
    }
    public String getMbrShifts() {
        return MbrShifts;
    }
    public void setMbrShifts(String mbrShifts) {
        MbrShifts=mbrShifts;
    }
    public String getOdrNoRequired() {
        return OdrNoRequired;
    }
    public void setOdrNoRequired(String odrNoRequired) {
     OdrNoRequired=odrNoRequired;
    }
    /**
     * Takes a number (from setStatus, or a JSON number, which Gson stores as Double) or a String
     * of decimal digits. Null or other text makes parseInt throw NumberFormatException.
     */
    public int getStatus() {
        // A Boolean, which Gson produces for a JSON true or false, fails the String cast here with
        // ClassCastException rather than reaching parseInt.
        return Status instanceof Number ? ((Number) Status).intValue() : Integer.parseInt((String)Status);
    }
    /**
     * A number is given as its whole-number text, as getStatus reads it.
     */
    public String getStringStatus() {
        // A null Status reaches the String cast and returns null here, whereas getStatus throws; a
        // stored Double 1.0 gives "1", not "1.0".
        return Status instanceof Number ? String.valueOf(((Number) Status).intValue()) : (String)Status;
    }
    /**
     * Stored boxed as an Integer, so both getters take the Number branch; for example 3 gives
     * getStatus 3 and getStringStatus "3".
     */
    public void setStatus(int status) {
        this.Status = status;
    }
    public String getBookedHsty() {
        return BookedHsty;
    }

    public void setBookedHsty(String bookedHsty) {
        this.BookedHsty = bookedHsty;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        this.Message = message;
    }
    /**
     * Reads the Message field through getMessage, so setMessage changes what getTitle returns.
     */
    public String getTitle() {
        return getMessage();
    }
    public void setTitle(String title) {
        this.Title = title;
    }


    public String getMbrDtl() {
        return MbrDtl;
    }

    public void setMbrDtl(String mbrDtl) {
        MbrDtl = mbrDtl;
    }

    public String getActinDetails() {
        return actinDetails;
    }

    /**
     * Bound to the JSON key ActinDetails, with that spelling, through the annotation on
     * actinDetails.
     */
    public void setActinDetails(String value) {
        this.actinDetails = value;
    }

    public String getBookedDetails() {
        return bookedDetails;
    }

    public void setBookedDetails(String value) {
        this.bookedDetails = value;
    }

    public String getProcessDetails() {
        return processDetails;
    }

    public void setProcessDetails(String value) {
        this.processDetails = value;
    }

    public String getCancelDetails() {
        return cancelDetails;
    }

    public void setCancelDetails(String value) {
        this.cancelDetails = value;
    }

    public String getShiftCountValues() {
        return ShiftCountValues;
    }

    public void setShiftCountValues(String shiftCountValues) {
        ShiftCountValues = shiftCountValues;
    }

    public String getMbrNotification() {
        return MbrNotification;
    }

    public void setMbrNotification(String mbrNotification) {
        MbrNotification = mbrNotification;
    }

    public String getQual() {
        return Qual;
    }

    public void setQual(String qual) {
        Qual = qual;
    }

    public String getExpt() {
        return Expt;
    }

    public void setExpt(String expt) {
        Expt = expt;
    }

    public String getDelLoc() {
        return DelLoc;
    }

    public void setDelLoc(String delLoc) {
        DelLoc = delLoc;
    }

    /**
     * AlocShift uses the same key as WebServiceJsonInterface.SHIFT_TYPE, and DelLoc, Expt and Qual
     * above match DEL_LOC, EXPERTISE and QUALIFICATION.
     */
    public String getAlocShift() {
        return AlocShift;
    }
    public void setAlocShift(String alocShift) {
        AlocShift = alocShift;
    }
    public String getBookingOdrNo() {
        return BookingOdrNo;
    }

    public void setBookingOdrNo(String bookingOdrNo) {
        BookingOdrNo = bookingOdrNo;
    }

    public String getContDtl() {
        return ContDtl;
    }

    public void setContDtl(String contDtl) {
        ContDtl = contDtl;
    }

    public String getPhoneType() {
        return PhoneType;
    }
    public void setPhoneType(String phoneType) {
        PhoneType = phoneType;
    }

    /**
     * ClientDetails and CompDetails match the WebServiceJsonInterface keys of the same names.
     */
    public String getClientDetails() {
        return ClientDetails;
    }

    public void setClientDetails(String clientDetails) {
        ClientDetails = clientDetails;
    }
    public String getCompDetails() {
        return CompDetails;
    }

    public void setCompDetails(String compDetails) {
        CompDetails = compDetails;
    }
    public String getProfName() {
        return ProfName;
    }
    public void setProfName(String profName) {
        ProfName = profName;
    }
    public String getClientName() {
        return ClientName;
    }

    public void setClientName(String clientName) {
        ClientName = clientName;
    }
    /**
     * MobileNo and EmailId use the same keys as WebServiceJsonInterface.MOBILENO and EMAILID.
     */
    public String getMobileNo() {
        return MobileNo;
    }
    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }
    public String getEmailId() {
        return EmailId;
    }
    public void setEmailId(String emailId) {
        EmailId = emailId;
    }

}
