/*
 * Collects the string keys used to read or write web-service JSON: company branding and licence
 * values, professional profile fields, client and shift fields, and a block of ACRD-prefixed
 * company and contact fields. Every member is a String constant, so code reads them as
 * WebServiceJsonInterface.X, or unqualified from a class that implements the interface. Many of
 * the same strings are the @SerializedName keys in CommonDataModel, such as CompDetails,
 * ClientDetails, ProfDtl, DelLoc, Expt, Qual, AlocShift, EmailId and MobileNo, so both routes
 * address the same JSON fields.
 */
package com.ixnevel.c4uprofessionals.interfaces;

public interface WebServiceJsonInterface {

    // CompanyInfo
    public static final String CompDetails = "CompDetails";
    /**
     * TITLE and MESSAGE hold the same key, Message, so both read one JSON field.
     */
    public static final String TITLE = "Message";
    public static final String AppTitle = "AppTitle";
    public static final String AppSubTitle = "AppSubTitle";
    public static final String Base64Logo = "Base64Logo";
    public static final String Base64MobileLogo = "Base64MobileLogo";
    public static final String MobileLogo = "MobileLogo";
    public static final String AppIsLicenseExpired = "AppIsLicenseExpired";
    public static final String AppServiceLink = "AppServiceLink";
    public static final String MESSAGE = "Message";
    public static final String PROFESSIONAL_ID = "ProfHId";
    public static final String FIRST_NAME = "FName";
    public static final String LAST_NAME = "LName";
    public static final String PREFERRED_NAME = "PName";
    public static final String GENDER = "Gnder";
    public static final String DESIGNATION = "DesName";
    public static final String DESIGNATION_ID = "DesID";
    /**
     * EMAIL and EMAILID are separate keys, Email and EmailId; JSON keys are case-sensitive, so the
     * exact spelling must match the service.
     */
    public static final String EMAIL = "Email";
    public static final String MOBILENO = "MobileNo";
    public static final String EXPERTISE = "Expt";
    public static final String QUALIFICATION = "Qual";
    public static final String ClientDetails = "ClientDetails";
    /**
     * CLIENT_NAME and CLIENTS name different keys, CLHName and ClientName, and neither is the same
     * as ClientDetails above.
     */
    public static final String CLIENT_NAME = "CLHName";
    public static final String CLIENT_ID = "ClientHID";
    /**
     * PROFESSIONAL_NAME and PRFESSIONAL_NAME are different keys, PRofessionalName and ProfName,
     * with that exact casing.
     */
    public static final String PROFESSIONAL_NAME = "PRofessionalName";
    public static final String PRFESSIONAL_NAME = "ProfName";
    public static final String CLIENTS = "ClientName";
    public static final String DEL_LOC = "DelLoc";
    public static final String SHIFT_TYPE = "AlocShift";

    public static final String PROFILE_DETAIL = "ProfDtl";
    public static final String STATUS = "Status";
    public static final String CompanyCode = "CompanyCode";
    public static final String EMAILID = "EmailId";

    /**
     * ACRD-prefixed keys are distinct from the unprefixed ones above, for example ACRDAppTitle
     * versus AppTitle, so each reads its own field.
     */
    public static final String ACRDCoCustCode = "ACRDCoCustCode";
    public static final String ACRDCoCustName = "ACRDCoCustName";
    public static final String ACRDCoAppServiceProdLink = "ACRDCoAppServiceProdLink";
    public static final String ACRDCoAppServiceTestLink = "ACRDCoAppServiceTestLink";
    public static final String ACRDAppTitle = "ACRDAppTitle";
    public static final String ACRDAppSubTitle = "ACRDAppSubTitle";
    public static final String ACRDLicensetoUser = "ACRDLicensetoUser";
    public static final String ACRDBlogLink = "ACRDBlogLink";
    public static final String ACRDFacebookLink = "ACRDFacebookLink";
    public static final String ACRDInstagramLink = "ACRDInstagramLink";
    public static final String ACRDYoutubeLink = "ACRDYoutubeLink";
    public static final String ACRDTwitterLink = "ACRDTwitterLink";
    public static final String ACRDCoSwitch = "ACRDCoSwitch";
    public static final String ACRDCoCallCentre = "ACRDCoCallCentre";
    public static final String ACRDCoTradName = "ACRDCoTradName";
    public static final String ACRDCoSuppliedBy = "ACRDCoSuppliedBy";
    public static final String ACRDCoABN = "ACRDCoABN";
    public static final String ACRDCoAddress = "ACRDCoAddress";
    public static final String ACRDCoFax = "ACRDCoFax";
    public static final String ACRDCoPostal = "ACRDCoPostal";
    public static final String ACRDCoEmail = "ACRDCoEmail";
    public static final String ACRDCoAboutUs = "ACRDCoAboutUs";
    public static final String ACRDCoTerms = "ACRDCoTerms";
    public static final String ACRDCoCopyrightsCo = "ACRDCoCopyrightsCo";

    /**
     * Contact-person keys, also ACRD-prefixed, read as a separate group from the company fields.
     */
    public static final String ACRDContactPersonName = "ACRDContactPersonName";
    public static final String ACRDCandidateIUrl = "ACRDCandidateIUrl";
    public static final String ACRDContactPersonPosition = "ACRDContactPersonPosition";
    public static final String ACRDContactPersonPhone = "ACRDContactPersonPhone";
    public static final String ACRDContactPersonEmailID = "ACRDContactPersonEmailID";

}
