/*
 * Declares the server calls the app makes as Retrofit methods. Each annotation gives the path, the
 * parameters become form fields or multipart parts, and the type inside Call is the class Gson
 * fills from the reply. A Call comes from ApiClient.getClient().create(ApiInterface.class) and
 * sends nothing until execute or enqueue, as VideoActivity.checkCallTime does with
 * appointment_details. Several methods share one reply class, so changing such a class changes how
 * each of those replies is read. Every value goes out as a string, numbers and ids included.
 */
package gardatia.gardatia.com.drsoncallspartner.Apis;

import gardatia.gardatia.com.drsoncallspartner.Apis.AddPrescriptionApi.AddPrescriptionApi;
import gardatia.gardatia.com.drsoncallspartner.Apis.AddSchedule.AddScheduleApi;
import gardatia.gardatia.com.drsoncallspartner.Apis.AppVersionApi.AppVersionApi;
import gardatia.gardatia.com.drsoncallspartner.Apis.AppointmentApis.AppointmentDetails;
import gardatia.gardatia.com.drsoncallspartner.Apis.AppointmentApis.CallNowApi;
import gardatia.gardatia.com.drsoncallspartner.Apis.ChatApis.ChatAmountCall;
import gardatia.gardatia.com.drsoncallspartner.Apis.DoctorDashoardApis.DoctorDashboardApi;
import gardatia.gardatia.com.drsoncallspartner.Apis.DoctorDetails.DoctorDetailsApi;
import gardatia.gardatia.com.drsoncallspartner.Apis.DoctorScheduleCall.DoctorScheduleApi;
import gardatia.gardatia.com.drsoncallspartner.Apis.ForgotPassword.ChangePwdApi;
import gardatia.gardatia.com.drsoncallspartner.Apis.ForgotPassword.SendOtpApi;
import gardatia.gardatia.com.drsoncallspartner.Apis.LoginApi.LoginApi;
import gardatia.gardatia.com.drsoncallspartner.Apis.MyReportApi.MyReportApi;
import gardatia.gardatia.com.drsoncallspartner.Apis.NewsApi.NewsApi;
import gardatia.gardatia.com.drsoncallspartner.Apis.OtpApi.SendOtp;
import gardatia.gardatia.com.drsoncallspartner.Apis.PatientListApi.PatientListApi;
import gardatia.gardatia.com.drsoncallspartner.Apis.ProfileApi.CertificatesApi.CertificatesApi;
import gardatia.gardatia.com.drsoncallspartner.Apis.ProfileApi.CertificatesApi.CertificatesUpdateApi;
import gardatia.gardatia.com.drsoncallspartner.Apis.ProfileApi.CityApi;
import gardatia.gardatia.com.drsoncallspartner.Apis.ProfileApi.EditBasicProfile;
import gardatia.gardatia.com.drsoncallspartner.Apis.ProfileApi.ProfileAboutInfo.ProfileAboutApi;
import gardatia.gardatia.com.drsoncallspartner.Apis.ProfileApi.ProfileAboutInfo.ProfileAboutUpdateApi;
import gardatia.gardatia.com.drsoncallspartner.Apis.ProfileApi.ProfileApi;
import gardatia.gardatia.com.drsoncallspartner.Apis.ProfileApi.ProfileBasicInfo.EditProfileBasicApi;
import gardatia.gardatia.com.drsoncallspartner.Apis.ProfileApi.ProfileBasicInfo.ProfileBasicInfoApi;
import gardatia.gardatia.com.drsoncallspartner.Apis.ProfileApi.SetGetServices.GetServicesApi;
import gardatia.gardatia.com.drsoncallspartner.Apis.ProfileApi.TimeZoneApi;
import gardatia.gardatia.com.drsoncallspartner.Apis.RescheduleAppointmentApi.RescheduleAppointmentApi;
import gardatia.gardatia.com.drsoncallspartner.Apis.ResourcesApi.ResourcesApi;
import gardatia.gardatia.com.drsoncallspartner.Apis.SearchApis.SearchStateApi;
import gardatia.gardatia.com.drsoncallspartner.Apis.SearchApis.SpecialityCountryLanguageApi;
import gardatia.gardatia.com.drsoncallspartner.Apis.SignUpApi.SignUpApi;
import gardatia.gardatia.com.drsoncallspartner.Apis.TreatmentNotes.UserTreatmentNotesApi;
import gardatia.gardatia.com.drsoncallspartner.Apis.TrnasactionHistoryApi.TransactionHistoryApi;
import gardatia.gardatia.com.drsoncallspartner.Apis.VirtualLocation.VirtualLocationApi;
import gardatia.gardatia.com.drsoncallspartner.Model.LegalNoticeModel;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * The REST server's routes: each path is the method's name, relative to ApiClient's base URL. Form
 * fields carry the arguments; the certificate uploads are multipart.
 */
public interface ApiInterface {
    @FormUrlEncoded
    @POST("login_api")
    Call<LoginApi> login_api(
            @Field("email") String email,
            @Field("role") String role,
            @Field("password") String password,
            @Field("device_token") String device_token);

    /**
     * Country code and mobile number go as separate fields with user_id. The reply is SendOtp, the
     * same class verifyotp returns.
     */
    @FormUrlEncoded
    @POST("send_otp_api")
    Call<SendOtp> send_otp_api(
            @Field("country_code") String country_code,
            @Field("mobile_number") String mobile_number,
            @Field("user_id") String user_id);

    /**
     * Only user_id and the entered otp are sent.
     */
    @FormUrlEncoded
    @POST("verifyotp")
    Call<SendOtp> verifyotp(@Field("user_id") String user_id, @Field("otp") String otp);

    /**
     * Sends latitude as its only field; the reply is read as SpecialityCountryLanguageApi.
     */
    @FormUrlEncoded
    @POST("get_speciality_and_country")
    Call<SpecialityCountryLanguageApi> get_speciality_and_country(@Field("latitude") String latitude);

    /**
     * Twelve fields, bound by parameter position, so a caller must keep this order. A null value,
     * such as an absent referral_code, drops that field from the body.
     */
    @FormUrlEncoded
    @POST("signUp_api")
    Call<SignUpApi> signUp_api(
            @Field("email") String email,
            @Field("role") String role,
            @Field("password") String password,
            @Field("device_token") String device_token,
            @Field("name") String name,
            @Field("mobile") String mobile,
            @Field("country_code") String country_code,
            @Field("time_zone_id") String time_zone_id,
            @Field("referral_code") String referral_code,
            @Field("device_type") String device_type,
            @Field("is_physician") String is_physician,
            @Field("specialization_id") String specialization_id);

    /**
     * The reply is SendOtpApi; change_password then sends user_id, the new password and the otp.
     */
    @FormUrlEncoded
    @POST("forgot_password")
    Call<SendOtpApi> forgot_password(@Field("email") String email, @Field("role") String role);

    @FormUrlEncoded
    @POST("change_password")
    Call<ChangePwdApi> change_password(
            @Field("user_id") String user_id,
            @Field("password") String password,
            @Field("otp") String otp);

    /**
     * Sends only the user and the token. The reply is read as EditBasicProfile, as with
     * update_profile_pic.
     */
    @FormUrlEncoded
    @POST("update_device_token")
    Call<EditBasicProfile> update_device_token(
            @Field("user_id") String user_id,
            @Field("device_token") String device_token);

    /**
     * Takes role as well as user_id, unlike the two profile tab calls that follow.
     */
    @FormUrlEncoded
    @POST("get_profile_detail")
    Call<ProfileApi> get_profile_detail(@Field("user_id") String user_id, @Field("role") String role);

    @FormUrlEncoded
    @POST("get_doctor_basic_profile_about_tab")
    Call<ProfileAboutApi> get_doctor_basic_profile_about_tab(@Field("user_id") String user_id);

    @FormUrlEncoded
    @POST("get_doctor_basic_profile_tab")
    Call<ProfileBasicInfoApi> get_doctor_basic_profile_tab(@Field("user_id") String user_id);

    /**
     * The image travels as a string form field with its extension in another field, not as a
     * multipart file like the certificate uploads.
     */
    @FormUrlEncoded
    @POST("update_profile_pic")
    Call<EditBasicProfile> update_profile_pic(
            @Field("user_id") String user_id,
            @Field("profile_image") String profile_image,
            @Field("extension") String extension);

    @FormUrlEncoded
    @POST("get_drs_certificates")
    Call<CertificatesApi> get_drs_certificates(@Field("user_id") String user_id);

    @FormUrlEncoded
    @POST("get_services")
    Call<GetServicesApi> get_services(@Field("user_id") String user_id);

    /**
     * The search text is sent as a form field, not in the URL.
     */
    @FormUrlEncoded
    @POST("get_timezone")
    Call<TimeZoneApi> get_timezone(@Field("search") String search);

    /**
     * Cities are fetched by state_id and states by country_id, each with its own reply class.
     */
    @FormUrlEncoded
    @POST("get_citi_by_state_id")
    Call<CityApi> get_citi_by_state_id(@Field("state_id") String state_id);

    @FormUrlEncoded
    @POST("get_states_by_country_code")
    Call<SearchStateApi> get_states_by_country_code(@Field("country_id") String country_id);

    /**
     * Eleven fields in one form; the place is split into country, state, city, zipcode and
     * address.
     */
    @FormUrlEncoded
    @POST("edit_doctor_basic_info")
    Call<EditProfileBasicApi> edit_doctor_basic_info(
            @Field("user_id") String user_id,
            @Field("dob") String dob,
            @Field("gender") String gender,
            @Field("language_id") String language_id,
            @Field("time_zone") String time_zone,
            @Field("alternate_no") String alternate_no,
            @Field("country") String country,
            @Field("state") String state,
            @Field("city") String city,
            @Field("zipcode") String zipcode,
            @Field("address") String address);

    /**
     * The about tab's text goes with npi, tin and dea as plain string fields.
     */
    @FormUrlEncoded
    @POST("doctor_basic_profile_about_tab")
    Call<ProfileAboutUpdateApi> doctor_basic_profile_about_tab(
            @Field("user_id") String user_id,
            @Field("about") String about,
            @Field("qualification") String qualification,
            @Field("experience") String experience,
            @Field("npi") String npi,
            @Field("tin") String tin,
            @Field("dea") String dea);

    @Multipart
    @POST("add_dr_certificate_liability_insurance")
    Call<CertificatesUpdateApi> add_dr_certificate_liability_insurance(
            @Part("user_id") RequestBody user_id,
            @Part MultipartBody.Part file);

    /**
     * Same two parts as add_dr_certificate_liability_insurance; only the path differs, and all
     * three uploads reply with CertificatesUpdateApi.
     */
    @Multipart
    @POST("add_dr_certificate_drivers_licence")
    Call<CertificatesUpdateApi> add_dr_certificate_drivers_licence(
            @Part("user_id") RequestBody user_id,
            @Part MultipartBody.Part file);

    @Multipart
    @POST("add_dr_certificate_board_certificates")
    Call<CertificatesUpdateApi> add_dr_certificate_board_certificates(
            @Part("user_id") RequestBody user_id,
            @Part MultipartBody.Part file);

    @FormUrlEncoded
    @POST("get_virtual_location")
    Call<VirtualLocationApi> get_virtual_location(@Field("user_id") String user_id);

    /**
     * location_id names one location of the user; addschedule sends a field of the same name.
     */
    @FormUrlEncoded
    @POST("get_doctors_schedule")
    Call<DoctorScheduleApi> get_doctors_schedule(
            @Field("user_id") String user_id,
            @Field("location_id") String location_id);

    /**
     * Identifies the doctor with a doctor_id field rather than user_id.
     */
    @FormUrlEncoded
    @POST("get_doctor_details")
    Call<DoctorDetailsApi> get_doctor_details(@Field("doctor_id") String doctor_id);

    /**
     * Nine string fields: the location, the date and time bounds, user_limit, repeat_sch and
     * day_of_week. The reply is AddScheduleApi.
     */
    @FormUrlEncoded
    @POST("addschedule")
    Call<AddScheduleApi> addschedule(
            @Field("user_id") String user_id,
            @Field("location_id") String location_id,
            @Field("sch_date_from") String sch_date_from,
            @Field("sch_date_to") String sch_date_to,
            @Field("sch_time_from") String sch_time_from,
            @Field("sch_time_to") String sch_time_to,
            @Field("user_limit") String user_limit,
            @Field("repeat_sch") String repeat_sch,
            @Field("day_of_week") String day_of_week);

    /**
     * The role field is named user_role here, while most calls name it role.
     */
    @FormUrlEncoded
    @POST("get_treatment_notes")
    Call<UserTreatmentNotesApi> get_treatment_notes(
            @Field("user_id") String user_id,
            @Field("user_role") String user_role);

    /**
     * Sends the note sections and follow_up_date for app_id. The reply class
     * ChangeAppointmentStatus is shared with change_appointment_status and
     * add_extra_treatment_notes.
     */
    @FormUrlEncoded
    @POST("add_prescription")
    Call<ChangeAppointmentStatus> add_prescription(
            @Field("app_id") String app_id,
            @Field("subjective") String subjective,
            @Field("objective") String objective,
            @Field("assessment") String assessment,
            @Field("care_plan") String care_plan,
            @Field("medication") String medication,
            @Field("user_id") String user_id,
            @Field("follow_up_date") String follow_up_date);

    /**
     * The new status goes as a string with the user and role.
     */
    @FormUrlEncoded
    @POST("change_appointment_status")
    Call<ChangeAppointmentStatus> change_appointment_status(
            @Field("app_id") String app_id,
            @Field("user_id") String user_id,
            @Field("role") String role,
            @Field("status") String status);

    @FormUrlEncoded
    @POST("add_extra_treatment_notes")
    Call<ChangeAppointmentStatus> add_extra_treatment_notes(
            @Field("app_id") String app_id,
            @Field("user_id") String user_id,
            @Field("patient_id") String patient_id,
            @Field("notes") String notes);

    /**
     * Nine fields: the three ids and role, the new date and time, reason with old_reason, and
     * notes.
     */
    @FormUrlEncoded
    @POST("appointment_reschedule")
    Call<RescheduleAppointmentApi> appointment_reschedule(
            @Field("app_id") String app_id,
            @Field("user_id") String user_id,
            @Field("patient_id") String patient_id,
            @Field("date") String date,
            @Field("role") String role,
            @Field("time") String time,
            @Field("reason") String reason,
            @Field("old_reason") String old_reason,
            @Field("notes") String notes);

    /**
     * VideoActivity.checkCallTime sends this on each whole minute of a call with the call's
     * app_id.
     */
    @FormUrlEncoded
    @POST("appointment_details")
    Call<AppointmentDetails> appointment_details(@Field("app_id") String app_id);

    /**
     * Names the appointment with both the doctor's and the patient's ids.
     */
    @FormUrlEncoded
    @POST("call_now")
    Call<CallNowApi> call_now(
            @Field("app_id") String app_id,
            @Field("doctor_id") String doctor_id,
            @Field("patient_id") String patient_id);

    @FormUrlEncoded
    @POST("doctor_dashboard")
    Call<DoctorDashboardApi> doctor_dashboard(@Field("user_id") String user_id, @Field("role") String role);

    /**
     * The reply is AddPrescriptionApi, whose data is an AddPrescriptionApiResponse.
     */
    @FormUrlEncoded
    @POST("doctor_patient_list")
    Call<AddPrescriptionApi> doctor_patient_list(@Field("user_id") String user_id);

    @GET("get_news")
    Call<NewsApi> get_news();

    /**
     * Sends doctor_id where doctor_patient_list sends user_id, and replies with PatientListApi
     * instead.
     */
    @FormUrlEncoded
    @POST("patient_list")
    Call<PatientListApi> patient_list(@Field("doctor_id") String doctor_id);

    /**
     * Takes role before user_id, the reverse of get_notifications, so callers must pass them in
     * this order.
     */
    @FormUrlEncoded
    @POST("get_online_users")
    Call<OnlineUsers> get_online_users(@Field("role") String role, @Field("user_id") String user_id);

    /**
     * Sends device_type and app_type; the reply is read as AppVersionApi.
     */
    @FormUrlEncoded
    @POST("app_version")
    Call<AppVersionApi> app_version(
            @Field("device_type") String device_type,
            @Field("app_type") String app_type);

    /**
     * get_terms_conditions and get_faq read their replies as LegalNoticeModel and FAQResponse.
     */
    @GET("get_terms_conditions")
    Call<LegalNoticeModel> get_terms_conditions();

    @GET("get_faq")
    Call<FAQResponse> get_faq();

    /**
     * The ResourcesApi reply is what ResourcesAdapter.updateData takes to fill its list.
     */
    @GET("get_resources")
    Call<ResourcesApi> get_resources();

    @FormUrlEncoded
    @POST("get_my_reports")
    Call<MyReportApi> get_my_reports(@Field("user_id") String user_id);

    /**
     * NotificationCall is the object NotificationAdapter is built with; user_id comes before role.
     */
    @FormUrlEncoded
    @POST("get_notifications")
    Call<NotificationCall> get_notifications(@Field("user_id") String user_id, @Field("role") String role);

    @FormUrlEncoded
    @POST("transaction_history")
    Call<TransactionHistoryApi> transaction_history(@Field("user_id") String user_id);

    /**
     * Its reply is read as TransactionHistoryApi, the class transaction_history also uses.
     */
    @FormUrlEncoded
    @POST("notification_ios_call_app")
    Call<TransactionHistoryApi> notification_ios_call_app(
            @Field("doctor_id") String doctor_id,
            @Field("message") String message,
            @Field("user_id") String user_id);

    @FormUrlEncoded
    @POST("chat_amount_call")
    Call<ChatAmountCall> chat_amount_call(@Field("user_id") String user_id);

    /**
     * credits goes as a string; the reply is ChatAmountCall, as with chat_amount_call.
     */
    @FormUrlEncoded
    @POST("deduct_chat_credit")
    Call<ChatAmountCall> deduct_chat_credit(
            @Field("user_id") String user_id,
            @Field("credits") String credits);
}
