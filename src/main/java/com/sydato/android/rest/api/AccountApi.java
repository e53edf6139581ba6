package com.sydato.android.rest.api;

import com.sydato.android.rest.response.AccountResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * The builder API's accounts: sign in, sign up, and the account of a session token.
 */
public interface AccountApi {

    /**
     * Sign-in and sign-up answer alike: a session token, the user, and any attendee still awaiting
     * privacy consent.
     */
    @FormUrlEncoded
    @POST("api/account/sign-in/")
    Call<AccountResponse> signIn(@Field("email") String email, @Field("password") String password);

    @FormUrlEncoded
    @POST("api/account/sign-up/")
    Call<AccountResponse> signUp(@Field("email") String email, @Field("password") String password);

    /** The account that a single sign-on page handed the token of. */
    @GET("api/account/")
    Call<AccountResponse> getAccount(@Header("X-GB-Session") String session);
}
