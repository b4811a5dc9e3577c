package com.zoho.apptics.ncm

/**
 * Holds analytics names only; it has no members of its own, so LOGIN is reached as ZAEvents.LOGIN
 * without any instance.
 */
abstract class ZAEvents {

    //Feature name.Screen names as screen views

    object LOGIN {
        //Screen
        var LocalAuthentification: String = "LocalAuthentification" + "-" + "LOGIN"
        /**
         * Each name is its text plus "-LOGIN", e.g. "Demo" + "-" + "LOGIN" gives "Demo-LOGIN".
         * This value differs from LocalAuthentification above, so the two never count as one
         * screen.
         */
        var LocalAuthentication: String = "LocalAuthentication" + "-" + "LOGIN"
        var RadiusAuthentication: String = "RadiusAuthentication" + "-" + "LOGIN"
        var DomainAuthentication: String = "DomainAuthentication" + "-" + "LOGIN"
        var Demo: String =
            "Demo" + "-" + "LOGIN"
        var TroubleShoot: String = "TroubleShoot" + "-" + "LOGIN"
        var Domain: String =
            "Domain" + "-" + "LOGIN"
        var Radius: String =
            "Radius" + "-" + "LOGIN"

        //Events
        var visit_website_clicked = "visit_website_clicked" + "-" + "LOGIN"
        var email_us_clicked = "email_us_clicked" + "-" + "LOGIN"
        var ZA_LOGIN_DEMO_SUCCESSFUL = "ZA_LOGIN_DEMO_SUCCESSFUL" + "-" + "LOGIN"
        var ZA_LOGIN_DEMO_FAILURE = "ZA_LOGIN_DEMO_FAILURE" + "-" + "LOGIN"
        var ZA_LOGIN_AUTO_DEMO = "ZA_LOGIN_AUTO_DEMO" + "-" + "LOGIN"
        var ZA_LOGIN_AUTO_LOGIN = "ZA_LOGIN_AUTO_LOGIN" + "-" + "LOGIN"
        var ZA_LOGIN_LOGIN_BUTTON_CLICKED =
            "ZA_LOGIN_LOGIN_BUTTON_CLICKED" + "-" + "LOGIN"
        var ZA_LOGIN_SAVE_BUTTON_CLICKED = "ZA_LOGIN_SAVE_BUTTON_CLICKED" + "-" + "LOGIN"
        var ZA_LOGIN_CHECKVPN_CLICKED = "ZA_LOGIN_CHECKVPN_CLICKED" + "-" + "LOGIN"
        /**
         * The string text, not the property name, is the identifier. Changing the spelling here
         * produces a different name from the one already in use.
         */
        var ZA_LOGIN_LOGIN_BUTTON_SUCCUESSFUL = "ZA_LOGIN_LOGIN_BUTTON_SUCCUESSFUL" + "-" + "LOGIN"
        var ZA_LOGIN_SAVE_BUTTON_SUCCUESSFUL = "ZA_LOGIN_SAVE_BUTTON_SUCCUESSFUL" + "-" + "LOGIN"
        var ZA_LOGIN_LOGIN_BUTTON_FAILURE = "ZA_LOGIN_LOGIN_BUTTON_FAILURE" + "-" + "LOGIN"
        var ZA_LOGIN_SAVE_BUTTON_FAILURE = "ZA_LOGIN_SAVE_BUTTON_FAILURE" + "-" + "LOGIN"
        var ZA_LOGIN_UNIQUE_VALID_USER = "ZA_LOGIN_UNIQUE_VALID_USER" + "-" + "LOGIN"
        var ZA_LOGIN_MANUAL_LOGIN = "ZA_LOGIN_MANUAL_LOGIN" + "-" + "LOGIN"
        var https_security_recommendation_shown =
            "https_security_recommendation_shown" + "-" + "LOGIN"
        var https_security_recommendation_closed =
            "https_security_recommendation_closed" + "-" + "LOGIN"
        var ZA_LOGIN_ACTIVE_DEVICES = "ZA_LOGIN_ACTIVE_DEVICES" + "-" + "LOGIN"
        var ZA_LOGIN_TFA_ACCOUNT_LOCKED_ERROR =
            "ZA_LOGIN_TFA_ACCOUNT_LOCKED_ERROR" + "-" + "LOGIN"
        var ZA_LOGIN_TFA_INVALID_OTP_ERROR = "ZA_LOGIN_TFA_INVALID_OTP_ERROR" + "-" + "LOGIN"
        var ZA_LOGIN_TFA_SESSION_EXPIRED_ERROR =
            "ZA_LOGIN_TFA_SESSION_EXPIRED_ERROR" + "-" + "LOGIN"
        var ZA_LOGIN_TFA_CONFIGURE_TOTP_ERROR =
            "ZA_LOGIN_TFA_CONFIGURE_TOTP_ERROR" + "-" + "LOGIN"
        var ZA_LOGIN_TFA_UPDATE_APP_ERROR = "ZA_LOGIN_TFA_UPDATE_APP_ERROR" + "-" + "LOGIN"
        var ZA_LOGIN_PING_SUCCESSFUL = "ZA_LOGIN_PING_SUCCESSFUL" + "-" + "LOGIN"
        var ZA_LOGIN_PING_FAILURE = "ZA_LOGIN_PING_FAILURE" + "-" + "LOGIN"
        var ZA_LOGIN_TFA_ACCOUNT_LOCKED_ALERT =
            "ZA_LOGIN_TFA_ACCOUNT_LOCKED_ALERT" + "-" + "LOGIN"
        var ZA_LOGIN_TROUBLESHOOT_LINK_CLICKED =
            "ZA_LOGIN_TROUBLESHOOT_LINK_CLICKED" + "-" + "LOGIN"
        var ZA_LOGIN_TROUBLESHOOT_CONTACTUS_CLICKED =
            "ZA_LOGIN_TROUBLESHOOT_CONTACTUS_CLICKED" + "-" + "LOGIN"
        /**
         * The suffix comes from this object, not from the name's prefix, so this value also ends
         * in "-LOGIN".
         */
        var ZA_OPM_LICENSE_FREE_EDITION = "ZA_OPM_LICENSE_FREE_EDITION" + "-" + "LOGIN"
        var ZA_LOGIN_PASSWORD_ENCRYPTION_PUBLIC_KEY_RECEIVED =
            "ZA_LOGIN_PASSWORD_ENCRYPTION_PUBLIC_KEY_RECEIVED" + "-" + "LOGIN"
        var ZA_LOGIN_PASSWORD_ENCRYPTION_SUCCESSFUL =
            "ZA_LOGIN_PASSWORD_ENCRYPTION_SUCCESSFUL" + "-" + "LOGIN"
        var ZA_LOGIN_PASSWORD_ENCRYPTION_FAILURE_NOSUCHALGORITHM =
            "ZA_LOGIN_PASSWORD_ENCRYPTION_FAILURE_NOSUCHALGORITHM" + "-" + "LOGIN"
        var ZA_LOGIN_PASSWORD_ENCRYPTION_FAILURE_INVALIDKEY =
            "ZA_LOGIN_PASSWORD_ENCRYPTION_FAILURE_INVALIDKEY" + "-" + "LOGIN"
        var ZA_LOGIN_PASSWORD_ENCRYPTION_FAILURE_UNKNOWN =
            "ZA_LOGIN_PASSWORD_ENCRYPTION_FAILURE_UNKNOWN" + "-" + "LOGIN"
        /**
         * These are compile-time constants, so they can be used in annotations and when branches.
         * The var entries above can be reassigned at runtime, and every reader then sees the new
         * value.
         */
        const val ZA_LOGIN_SAML_AUTH_TOKEN_SENT_VIA_API="ZA_LOGIN_SAML_AUTH_TOKEN_SENT_VIA_API"+"-"+"LOGIN"
        const val ZA_LOGIN_SAML_AUTH_DETAILS_RECEIVED="ZA_LOGIN_SAML_AUTH_DETAILS_RECEIVED"+"-"+"LOGIN"
        const val ZA_LOGIN_SAML_AUTH_FAILURE_RESPONSE="ZA_LOGIN_SAML_AUTH_FAILURE_RESPONSE"+"-"+"LOGIN"
        const val ZA_LOGIN_SAML_OTHER_AUTH_DISABLED="ZA_LOGIN_SAML_OTHER_AUTH_DISABLED"+"-"+"LOGIN"
        const val ZA_LOGIN_SAML_AUTH_TOKEN_RECEIVED="ZA_LOGIN_SAML_AUTH_TOKEN_RECEIVED"+"-"+"LOGIN"
        const val ZA_LOGIN_SAML_AUTH_FAILURE_UNKNOWN="ZA_LOGIN_SAML_AUTH_FAILURE_UNKNOWN"+"-"+"LOGIN"

    }

}
