/*
 * Retrofit interface that fetches a user record as JSON, with the email placed in the path and alt
 * sent as a query parameter.
 */
package com.valbelix.videoregistratornew.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface GoogleApi {

    @GET("user/{email}")
    Call<JsonObject> getUserInfo(@Path("email") String email, @Query("alt") String alt);
}
