package module.login.ui.connection

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * Login calls of the module, all on the server's /mobileNativeLogin. User name, password and the
 * authentication fields come URL-encoded from the callers.
 */
interface ApiService {

    /** Server validation; [url] comes from LoginHelper.getDomainInputData. */
    @GET
    fun validateServer(@Url url: String): Call<String>

    @FormUrlEncoded
    @POST("/mobileNativeLogin")
    fun getITOMLoginDetails(
        @Field("operationName") operationName: String? = null,
        @Field("userName", encoded = true) username: String? = null,
        @Field("password", encoded = true) password: String? = null,
        @Field("authType", encoded = true) entityProviderId: String? = null,
        @Field("domainName", encoded = true) domain: String? = null,
        @Field("AUTHRULE_NAME", encoded = true) authProvider: String? = null,
        @Field("authKey") authKey: String? = null,
        @Field("2factor_password") otp: String? = null,
        @Field("token") token: String? = null
    ): Call<String>

    @FormUrlEncoded
    @POST("/mobileNativeLogin")
    fun getLoginDetailsForAPM(
        @Field("operationName") operationName: String? = null,
        @Field("j_username", encoded = true) username: String? = null,
        @Field("j_password", encoded = true) password: String? = null,
        @Field("authKey") authKey: String? = null,
        @Field("2factor_password") otp: String? = null
    ): Call<String>
}
