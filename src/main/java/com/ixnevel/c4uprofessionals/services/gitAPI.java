/*
 * Declares the Retrofit endpoints the app calls on its remote service, each as a method returning
 * a Call whose reply is read as a list of CommonDataModel. Retrofit resolves each relative path
 * against the base URL of the Retrofit instance that creates this interface. Form methods send
 * their map as url-encoded body fields, and path methods splice their String arguments into the
 * URL. No request is sent until the returned Call is executed or enqueued, and a Call can run only
 * once, so a retry needs clone().
 */
package com.ixnevel.c4uprofessionals.services;

import com.ixnevel.c4uprofessionals.model.CommonDataModel;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Every method shares one response type, so callers can tell replies apart only by which fields of
 * CommonDataModel they read, not by type.
 */
public interface gitAPI {

    @FormUrlEncoded
    @POST("ProfessionalsWS.svc/GetSendRequest")
    public Call<ArrayList<CommonDataModel>> getSendRequestApi(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("ProfessionalsWS.svc/SaveProfDetail")
    public Call<ArrayList<CommonDataModel>> saveProfDetailApi(@FieldMap Map<String, String> map);

    /**
     * SaveProfDetails differs from the SaveProfDetail operation above only by its final s, so the
     * two are separate server operations and easy to swap by mistake.
     */
    @FormUrlEncoded
    @POST("ProfessionalsWS.svc/SaveProfDetails")
    public Call<ArrayList<CommonDataModel>> saveProfDetailsApi(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("ProfessionalsWS.svc/SaveRegistrationrequest")
    public Call<ArrayList<CommonDataModel>> saveRegistrationrequestApi(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("ProfessionalsWS.svc/SendMailforTimeSheetAuthorization")
    public Call<ArrayList<CommonDataModel>> sendMailforTimeSheetAuthorizationApi(@FieldMap Map<String, String> map);

    /**
     * Path methods send a POST with an empty body. Retrofit matches placeholder names
     * case-sensitively when it first parses the method, so memberID here must keep its capital D
     * in both the URL and the annotation. A null argument makes Retrofit throw rather than insert
     * the text null.
     */
    @POST("ProfessionalsWS.svc/GetMemberDetails/{memberID}/{clientId}")
    public Call<ArrayList<CommonDataModel>> getMemberDetailsApi(@Path("memberID") String memberId, @Path("clientId") String clientId);

    @POST("ProfessionalsWS.svc/AppProfConfirmBookedShift/{shiftId}/{memberId}/{clientId}/{profId}")
    public Call<ArrayList<CommonDataModel>> appProfConfirmBookedShiftApi(@Path("shiftId") String shiftId, @Path("memberId") String memberId, @Path("clientId") String clientId, @Path("profId") String profId);

    /**
     * The two-segment form of this operation, without memberId, is
     * appProfShiftBookedDetailsNoMemberApi; both use the same operation name with a different
     * number of segments.
     */
    @POST("ProfessionalsWS.svc/AppProfShiftBookedDetails/{shiftId}/{memberId}/{clientId}")
    public Call<ArrayList<CommonDataModel>> appProfShiftBookedDetailsApi(@Path("shiftId") String shiftId, @Path("memberId") String memberId, @Path("clientId") String clientId);

    @POST("ProfessionalsWS.svc/AppProfShiftCancelDetails/{shiftId}/{clientId}")
    public Call<ArrayList<CommonDataModel>> appProfShiftCancelDetailsApi(@Path("shiftId") String shiftId, @Path("clientId") String clientId);


    @POST("ProfessionalsWS.svc/AppProfPendingTimeSheet/{clientId}")
    public Call<ArrayList<CommonDataModel>> appProfPendingTimeSheetApi(@Path("clientId") String clientId);

    @FormUrlEncoded
    @POST("ProfessionalsWS.svc/AppProfInCorrectTimeSheetSubmission")
    public Call<ArrayList<CommonDataModel>> appProfInCorrectTimeSheetSubmissionApi(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("ProfessionalsWS.svc/AppProfApprovedTimeSheetDetail")
    public Call<ArrayList<CommonDataModel>> appProfApprovedTimeSheetDetailApi(@FieldMap Map<String, String> map);

    /**
     * memberId and timesheet are not separated by a slash. They are joined by a comma inside one
     * path segment, so with clientId C, member M and timesheet T the path ends C/M,T.
     */
    @POST("ProfessionalsWS.svc/AppProfPendingTimeSheetDetail/{clientId}/{member_id},{timesheet}")
    public Call<ArrayList<CommonDataModel>> appProfPendingTimeSheetDetailApi(@Path("clientId") String clientId, @Path("member_id") String memberId, @Path("timesheet") String timesheet);

    /**
     * type is passed through as a free path segment; nothing here limits which values are allowed.
     */
    @POST("ProfessionalsWS.svc/GetDtlBookingHistory/{clientId}/{type}")
    public Call<ArrayList<CommonDataModel>> getDtlBookingHistoryApi(@Path("clientId") String clientId, @Path("type") String type);

    @POST("ProfessionalsWS.svc/AddNewShift")
    @FormUrlEncoded
    public Call<ArrayList<CommonDataModel>> addNewShiftApi(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("ProfessionalsWS.svc/LogOutProfessional")
    public Call<ArrayList<CommonDataModel>> logOutProfessionalApi(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("ProfessionalsWS.svc/PrepareMbrShift")
    public Call<ArrayList<CommonDataModel>> prepareMbrShiftApi(@FieldMap Map<String, String> map);

    @POST("ProfessionalsWS.svc/AppProfRejectPersonell/{shiftId}/{memberId}/{clientId}/{profId}")
    public Call<ArrayList<CommonDataModel>> appProfRejectPersonellApi(@Path("shiftId") String shiftId, @Path("memberId") String memberId, @Path("clientId") String clientId, @Path("profId") String profId);

    @POST("ProfessionalsWS.svc/AppProfShiftActionDetails/{shiftId}/{memberId}/{clientId}")
    public Call<ArrayList<CommonDataModel>> appProfShiftActionDetailsApi(@Path("shiftId") String shiftId, @Path("memberId") String memberId, @Path("clientId") String clientId);

    @POST("ProfessionalsWS.svc/AppProfShiftCount/{clientId}")
    public Call<ArrayList<CommonDataModel>> appProfShiftCountApi(@Path("clientId") String clientId);

    @POST("ProfessionalsWS.svc/AppProfShiftBookedDetails/{shiftId}/{clientId}")
    public Call<ArrayList<CommonDataModel>> appProfShiftBookedDetailsNoMemberApi(@Path("shiftId") String shiftId, @Path("clientId") String clientId);

    @POST("ProfessionalsWS.svc/AppProfUpdateBookedShift/{shiftId}/{memberId}/{clientId}/{profId}")
    public Call<ArrayList<CommonDataModel>> appProfUpdateBookedShiftApi(@Path("shiftId") String shiftId, @Path("memberId") String memberId, @Path("clientId") String clientId, @Path("profId") String profId);

    @POST("ProfessionalsWS.svc/AppProfUpdateActionShift/{shiftId}/{memberId}/{clientId}/{profId}")
    public Call<ArrayList<CommonDataModel>> appProfUpdateActionShiftApi(@Path("shiftId") String shiftId, @Path("memberId") String memberId, @Path("clientId") String clientId, @Path("profId") String profId);

    @POST("ProfessionalsWS.svc/AppProfUpdateCancelShift/{shiftId}/{clientId}/{profId}")
    public Call<ArrayList<CommonDataModel>> appProfUpdateCancelShiftApi(@Path("shiftId") String shiftId, @Path("clientId") String clientId, @Path("profId") String profId);

    /**
     * GetSDtlBookingHistory is also declared below as a form post. This variant puts clientId,
     * type and ShiftId in the path, and the placeholder ShiftId starts with a capital S.
     */
    @POST("ProfessionalsWS.svc/GetSDtlBookingHistory/{clientId}/{type}/{ShiftId}")
    Call<ArrayList<CommonDataModel>> getSDtlBookingHistoryApi(@Path("clientId") String clientId, @Path("type") String type, @Path("ShiftId") String shiftId);

    @POST("ProfessionalsWS.svc/AppProfShiftProcessDetails/{shiftId}/{clientId}")
    public Call<ArrayList<CommonDataModel>> appProfShiftProcessDetailsApi(@Path("shiftId") String shiftId, @Path("clientId") String clientId);

    /**
     * This method starts with a capital G, unlike every other method here, and sends the same
     * operation's inputs as form fields instead of path segments.
     */
    @FormUrlEncoded
    @POST("ProfessionalsWS.svc/GetSDtlBookingHistory")
    public Call<ArrayList<CommonDataModel>> GetSDtlBookingHistory(@FieldMap Map<String, String> map);

    @POST("ProfessionalsWS.svc/AppProfUpdateProcessShift/{shiftId}/{profId}")
    public Call<ArrayList<CommonDataModel>> appProfUpdateProcessShiftApi(@Path("shiftId") String shiftId, @Path("profId") String profId);

    @POST("ProfessionalsWS.svc/AppProfShiftCountDetails/{clientId}/{type}")
    public Call<ArrayList<CommonDataModel>> appProfShiftCountDetailsApi(@Path("clientId") String clientId, @Path("type") String type);

    @FormUrlEncoded
    @POST("MembersWS.svc/RegisterProfUser")
    public Call<ArrayList<CommonDataModel>> registerProfUserApi(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("MembersWS.svc/ForgotPasswordReq")
    public Call<ArrayList<CommonDataModel>> forgotPasswordReqApi(@FieldMap Map<String, String> map);

    /**
     * This path has no service prefix, so it resolves directly under the base URL, unlike the .svc
     * operations around it.
     */
    @FormUrlEncoded
    @POST("GetClientInfo")
    public Call<ArrayList<CommonDataModel>> getClientInfoApi(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("ProfessionalsWS.svc/ChangePassword")
    public Call<ArrayList<CommonDataModel>> changePasswordApi(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("ProfessionalsWS.svc/SaveClientNote")
    public Call<ArrayList<CommonDataModel>> saveClientNoteApi(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("ProfessionalsWS.svc/SaveClientReqRes")
    public Call<ArrayList<CommonDataModel>> saveClientReqResApi(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("MembersWS.svc/UpdateDeviceSataus")
    public Call<ArrayList<CommonDataModel>> updateDeviceSatausApi(@FieldMap Map<String, String> map);

    /**
     * ANDROID is a fixed literal segment, so only profId varies; another platform would need its
     * own method.
     */
    @POST("MembersWS.svc/GetDeviceSataus/{profId}/ANDROID")
    public Call<ArrayList<CommonDataModel>> getDeviceSatausApi(@Path("profId") String profId);

    @FormUrlEncoded
    @POST("MembersWS.svc/AppContactUs")
    public Call<ArrayList<CommonDataModel>> appContactUsApi(@FieldMap Map<String, String> map);

    /**
     * Takes no arguments and sends an empty POST body. Like GetClientInfo, its path has no service
     * prefix.
     */
    @POST("GetRegCompDetails")
    public Call<ArrayList<CommonDataModel>> getRegCompDetailsApi();

    @FormUrlEncoded
    @POST("ProfessionalsWS.svc/feedback")
    public Call<ArrayList<CommonDataModel>> feedbackApi(@FieldMap Map<String, String> map);

    @POST("ProfessionalsWS.svc/DeleteReqRes/{id}")
    public Call<ArrayList<CommonDataModel>> deleteReqResApi(@Path("id") String id);

    @POST("ProfessionalsWS.svc/GetBookingDetails/{clientId}")
    public Call<ArrayList<CommonDataModel>> getBookingDetailsApi(@Path("clientId") String clientId);

    @POST("ProfessionalsWS.svc/GetProfDetail/{profId}")
    public Call<ArrayList<CommonDataModel>> getProfDetailApi(@Path("profId") String profId);

    @POST("ProfessionalsWS.svc/GetClientReqRes/{clientId}/{type}")
    public Call<ArrayList<CommonDataModel>> getClientReqResApi(@Path("clientId") String clientId, @Path("type") String type);

    @POST("ProfessionalsWS.svc/GetContDetail/{profId}")
    public Call<ArrayList<CommonDataModel>> getContDetailApi(@Path("profId") String profId);

    @POST("ProfessionalsWS.svc/GetHdrBookingHistory/{clientId}")
    public Call<ArrayList<CommonDataModel>> getHdrBookingHistoryApi(@Path("clientId") String clientId);

    @POST("ProfessionalsWS.svc/GetClientNote/{clientId}/{noteID}")
    public Call<ArrayList<CommonDataModel>> getClientNoteApi(@Path("clientId") String clientId, @Path("noteID") String noteId);

    /**
     * email and mobileNo travel in the URL path rather than in a body, so each is encoded into its
     * own path segment.
     */
    @POST("ProfessionalsWS.svc/UpdateProfessionalPhoneDtl/{profId}/{email}/{mobileNo}")
    public Call<ArrayList<CommonDataModel>> updateProfessionalPhoneDtlApi(@Path("profId") String profId, @Path("email") String email, @Path("mobileNo") String mobileNo);

    /**
     * Neither this nor the notification call below takes inputs; each sends an empty POST to a
     * fixed operation.
     */
    @POST("ProfessionalsWS.svc/GetAppProfDetail")
    public Call<ArrayList<CommonDataModel>> getAppProfDetailApi();

    @POST("ProfessionalsWS.svc/GetAppNotification")
    public Call<ArrayList<CommonDataModel>> getAppNotificationApi();
}
