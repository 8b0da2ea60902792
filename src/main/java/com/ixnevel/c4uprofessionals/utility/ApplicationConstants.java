/*
 * Holds compile-time string keys and one duration, plus full service URLs made by putting
 * SplashActivity.appServiceLink in front of each operation path. The literal constants are inlined
 * into callers, so reading them never initializes this class. The first read of any URL field
 * does, and at that moment every URL captures the value appServiceLink holds. Every URL names an
 * operation that gitAPI also declares, except SAVE_CONTACT_DETAILS_URL, GET_CONTACT_NUMBER,
 * PROFESSIONAL_LOGIN_URL and GetPushPendingTimesheetsDetails.
 */
package com.ixnevel.c4uprofessionals.utility;

import com.ixnevel.c4uprofessionals.activities.SplashActivity;

/**
 * All members are static; the class is only a namespace, and nothing here needs an instance.
 */
public class ApplicationConstants {

    /**
     * As a constant int, 1000 is copied into each caller at compile time. No unit is stated here,
     * so check how callers use it before changing it.
     */
    public static final int MAIN_SCREEN_DURATION = 1000;
    /**
     * Constant names and literals are spelled differently (PREOFESSIONAL against PROFESSIONAL,
     * PREFERNCE against PREFERENCE). Only the literal is what a lookup sees, so renaming a
     * constant is harmless, while editing a literal makes it a different key.
     */
    public static final String C4U_PREOFESSIONAL_PREFERENCE = "C4U_PROFESSIONAL_PREFERNCE";
    public static final String PREOFESSIONAL_NAME = "PROFESSIONAL_NAME";
    public static final String PROFESSIONAL_ID = "PROFESSIONAL_ID";
    public static final String PREOFESSIONAL_PASWWORD = "PROFESSIONAL_PASSWORD";
    public static final String CLIENTS_JSON_PREFERNCE = "CLIENTS_JSON_PREFERNCE";
    public static  final String MOBILE_NO_PREFERNCE = "MOBILE_NO_PREFERNCE";
    public static final String EMAIL_PREFERNCE = "EMAIL_PREFERNCE";
    public static final String SMS_PREFERENCE= "SMS_PREFERENCE";

    /**
     * This is not a compile-time constant, because it reads SplashActivity.appServiceLink. It is
     * fixed once, when the class initializes; if appServiceLink is null then, concatenation yields
     * null/MembersWS.svc/RegisterProfUser and keeps it. The prefix is joined with a leading slash,
     * so a link L gives L/MembersWS.svc/RegisterProfUser, and a link that ends in a slash gives a
     * double slash.
     */
    public static final String PROFESSIONAL_REGISTRATION_URL = SplashActivity.appServiceLink + "/MembersWS.svc/RegisterProfUser";
    /**
     * The URL stops at the operation name. The clientId and type segments that gitAPI puts after
     * GetClientReqRes are not included and would have to be appended.
     */
    public static final String PERSONNEL_REQUEST = SplashActivity.appServiceLink + "/ProfessionalsWS.svc/GetClientReqRes";
    public static final String DELETE_REQUEST = SplashActivity.appServiceLink + "/ProfessionalsWS.svc/DeleteReqRes";
    public static final String SET_REQUEST =  SplashActivity.appServiceLink + "/ProfessionalsWS.svc/SaveClientReqRes";
    public static final String PROFESSIONAL_SEND_REQUEST = SplashActivity.appServiceLink + "/ProfessionalsWS.svc/GetSendRequest";
    public static final String GET_DEVICE_STATUS = SplashActivity.appServiceLink + "/MembersWS.svc/GetDeviceSataus";
    public static final String SET_DEVICE_STATUS = SplashActivity.appServiceLink + "/MembersWS.svc/UpdateDeviceSataus";
    public static final String CONTACT_US_ABOUT = SplashActivity.appServiceLink + "/MembersWS.svc/AppContactUs";
    public static final String GET_HISTORY_DETAILS = SplashActivity.appServiceLink + "/ProfessionalsWS.svc/GetHdrBookingHistory";
    public static final String SEND_REQUEST_FOR_AUTHORIZATION = SplashActivity.appServiceLink + "/ProfessionalsWS.svc/SendMailforTimeSheetAuthorization";
    public static final String PROFESSIONAL_REGISTER_REQUEST = SplashActivity.appServiceLink + "/ProfessionalsWS.svc/SaveRegistrationrequest";
    public static final String GET_ACTION_LIST = SplashActivity.appServiceLink + "/ProfessionalsWS.svc/AppProfShiftCountDetails";
    public static final String GET_LIST_HISTORY = SplashActivity.appServiceLink + "/ProfessionalsWS.svc/GetDtlBookingHistory";
    public static final String GET_ACTION_DETAIL = SplashActivity.appServiceLink + "/ProfessionalsWS.svc/AppProfShiftActionDetails";
    /**
     * gitAPI declares this operation with memberID and clientId segments after it, which this base
     * URL leaves out.
     */
    public static final String GET_MEMBER_DETAIL = SplashActivity.appServiceLink + "/ProfessionalsWS.svc/GetMemberDetails";
    public static  final String UPDATE_ATION_SHIFT = SplashActivity.appServiceLink + "/ProfessionalsWS.svc/AppProfUpdateActionShift";
    public static final String REJECT_ATION_SHIFT = SplashActivity.appServiceLink + "/ProfessionalsWS.svc/AppProfRejectPersonell";
    public static final String UPDATE_BOOKED_SHIFT = SplashActivity.appServiceLink + "/ProfessionalsWS.svc/AppProfUpdateBookedShift";
    public static final String UPDATE_PROCESSING_SHIFT = SplashActivity.appServiceLink + "/ProfessionalsWS.svc/AppProfUpdateProcessShift";
    public static final String CONFIRM_ATION_SHIFT = SplashActivity.appServiceLink + "/ProfessionalsWS.svc/AppProfConfirmBookedShift";
    public static final String GET_BOOKED_SHIFT_DETAIL = SplashActivity.appServiceLink + "/ProfessionalsWS.svc/AppProfShiftBookedDetails";
    /**
     * The same operation is reachable in gitAPI both by path segments and by form fields, and this
     * one URL serves as the base for either.
     */
    public static final String GET_BOOKED_SHIFT_HISTORY_DETAIL = SplashActivity.appServiceLink  +"/ProfessionalsWS.svc/GetSDtlBookingHistory";
    public static final String GET_CANCELLED_SHIFT_DETAIL = SplashActivity.appServiceLink + "/ProfessionalsWS.svc/AppProfShiftCancelDetails";
    public static final String GET_PROCESSED_SHIFT_DETAIL = SplashActivity.appServiceLink + "/ProfessionalsWS.svc/AppProfShiftProcessDetails";
    public static final String UPDATE_CANCELLED_SHIFT = SplashActivity.appServiceLink + "/ProfessionalsWS.svc/AppProfUpdateCancelShift";
    public static final String PERSONAL_DETAILS_URL = SplashActivity.appServiceLink + "/ProfessionalsWS.svc/GetProfDetail";
    public static final String CONTACT_DETAIL_URL = SplashActivity.appServiceLink + "/ProfessionalsWS.svc/GetContDetail";
    public static final String GET_NOTES = SplashActivity.appServiceLink + "/ProfessionalsWS.svc/GetClientNote";
    public static final String SAVE_NOTES = SplashActivity.appServiceLink + "/ProfessionalsWS.svc/SaveClientNote";
    public static final String RESET_PASSWORD = SplashActivity.appServiceLink + "/ProfessionalsWS.svc/ChangePassword";
    public static final String FEEDBACK = SplashActivity.appServiceLink + "/ProfessionalsWS.svc/feedback";
    public static final String SAVE_CONTACT_DETAILS_URL = SplashActivity.appServiceLink + "/ProfessionalsWS.svc/SaveContDetail";
    /**
     * SaveContDetail above and GetProfPhone here have no counterpart in gitAPI.
     */
    public static final String GET_CONTACT_NUMBER = SplashActivity.appServiceLink + "/ProfessionalsWS.svc/GetProfPhone";
    public static final String SAVE_PERSONAL_DETAILS_URL = SplashActivity.appServiceLink + "/ProfessionalsWS.svc/SaveProfDetail";
    public static final String ADD_NEW_SHIFT_URL = SplashActivity.appServiceLink + "/ProfessionalsWS.svc/AddNewShift";
    public static final String GET_PERSONEL_DATA = SplashActivity.appServiceLink + "/ProfessionalsWS.svc/PrepareMbrShift";
    public static final String GET_BOOKINGS_DATA = SplashActivity.appServiceLink + "/ProfessionalsWS.svc/AppProfShiftCount";
    public static final String GET_BOOKING_DETAILS = SplashActivity.appServiceLink + "/ProfessionalsWS.svc/GetBookingDetails";
    public static final String LOG_OUT_URL = SplashActivity.appServiceLink + "/ProfessionalsWS.svc/LogOutProfessional";
    /**
     * The login operation CheckProfessionalUser appears only here; gitAPI declares no method for
     * it.
     */
    public static final String PROFESSIONAL_LOGIN_URL = SplashActivity.appServiceLink + "/ProfessionalsWS.svc/CheckProfessionalUser";
    public static final String FORGOT_PASSWORD_URL = SplashActivity.appServiceLink + "/MembersWS.svc/ForgotPasswordReq";
    public static final String UPDATE_DETAILS = SplashActivity.appServiceLink + "/ProfessionalsWS.svc/UpdateProfessionalPhoneDtl";
    public static final String GetPendingTimesheets = SplashActivity.appServiceLink + "/ProfessionalsWS.svc/AppProfPendingTimeSheet";
    /**
     * In gitAPI this operation takes clientId, then member id and timesheet joined by a comma, all
     * of which must follow this base.
     */
    public static final String GetPendingTimesheetsDetails = SplashActivity.appServiceLink + "/ProfessionalsWS.svc/AppProfPendingTimeSheetDetail";
    /**
     * AppProfPendingTimeSheetByShiftCtrl exists only here, next to the plain detail operation
     * above.
     */
    public static final String GetPushPendingTimesheetsDetails = SplashActivity.appServiceLink + "/ProfessionalsWS.svc/AppProfPendingTimeSheetByShiftCtrl";
    public static final String CORRECT_DOCKET_SUBMISSION = SplashActivity.appServiceLink + "/ProfessionalsWS.svc/AppProfApprovedTimeSheetDetail";
    public static final String INCORRECT_DOCKET_SUBMISSION = SplashActivity.appServiceLink + "/ProfessionalsWS.svc/AppProfInCorrectTimeSheetSubmission";
    public static final String GetPRofessionalDetails = SplashActivity.appServiceLink + "/ProfessionalsWS.svc/GetAppProfDetail";
    public static final String SavePRofessionalDetails = SplashActivity.appServiceLink + "/ProfessionalsWS.svc/SaveProfDetails";
    /**
     * Like every URL above, this is frozen at class initialization, so a later change to
     * appServiceLink does not reach it.
     */
    public static final String GET_APP_NOTIFICATION = SplashActivity.appServiceLink + "/ProfessionalsWS.svc/GetAppNotification";


}
