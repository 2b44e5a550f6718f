/*
 * Retrofit interface that sends a JSON body to the fcm/send path with fixed JSON content-type and
 * authorization headers and returns the JSON response.
 */
package com.valbelix.videoregistratornew.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface FCMApi {

    @Headers({
            "Content-Type: application/json; charset=utf-8",
            "Authorization: key=YOUR_FCM_SERVER_KEY"
    })
    @POST("fcm/send")
    Call<JsonObject> sendFCMMessage(@Body JsonObject data);
}
