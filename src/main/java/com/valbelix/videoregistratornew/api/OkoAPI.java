/*
 * Retrofit interface for the app's backend, with one method per endpoint. Each call returns an
 * unexecuted Call, so the caller chooses between execute and enqueue. Form-encoded methods send
 * their @Field values in the request body, and the other methods send only path and query values.
 * Most responses are raw Gson JsonObject or JsonArray values that the caller must read. The user,
 * invite and folder calls instead rely on the Retrofit converter to map the body to model types.
 */
package com.valbelix.videoregistratornew.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valbelix.videoregistratornew.models.DriveVideoFolder;
import com.valbelix.videoregistratornew.models.User;
import com.valbelix.videoregistratornew.models.WatcherInvite;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface OkoAPI {

    /**
     * PUT with a form body. The url and session name travel as fields, not as query parameters.
     */
    @FormUrlEncoded
    @PUT("video")
    Call<JsonArray> sendVideoUrlToServer(@Field("url") String url, @Field("session") String sessionName);

    @FormUrlEncoded
    @POST("user/me/device_token")
    Call<JsonObject> registerPushtoken(@Field("device_token") String deviceToken);

    @GET("video")
    Call<JsonArray> getVideosBySessionFolder();

    @FormUrlEncoded
    @POST("session/login-google")
    Call<JsonObject> loginWithGoogle(@Field("token") String token, @Field("google_drive_token") String google_token);

    @FormUrlEncoded
    @POST("user/me/watcher")
    Call<JsonObject> inviteUser(@Field("email") String email);

    @FormUrlEncoded
    @POST("user/me/edit")
    Call<JsonObject> updateUser(@Field("first_name") String firstName, @Field("last_name") String lastName, @Field("notes") String notes);

    /**
     * allow is sent as an int rather than a boolean, so the form carries a number such as 0 or 1.
     */
    @FormUrlEncoded
    @POST("user/{id}/view_location")
    Call<JsonObject> changeViewLocation(@Path("id") int userId, @Field("allow") int allow);

    @FormUrlEncoded
    @POST("user/{id}/location")
    Call<JsonObject> postLocationRequest(@Path("id") int userId, @Field("device_token") String device_token);

    @FormUrlEncoded
    @POST("sos")
    Call<JsonObject> sendSOS(@Field("folder_id") String folderId, @Field("latitude") double latitude, @Field("longitude") double longitude);

    @FormUrlEncoded
    @POST("mass-media")
    Call<JsonObject> sendToMassMedia(@Field("folder_id") String folderId, @Field("latitude") double latitude, @Field("longitude") double longitude, @Field("emails[]") String[] emails);

    @FormUrlEncoded
    @POST("mass-media")
    Call<JsonObject> sendToMassMediaWithComment(@Field("folder_id") String folderId, @Field("emails[]") String[] emails, @Field("comment") String comment, @Field("force") Boolean force);

    @GET("user/me")
    Call<JsonObject> getProfile();

    /**
     * The body is converted straight into User rather than a JsonObject.
     */
    @GET("user")
    Call<User> getUserByEmail(@Query("email") String email);

    @GET("user/me/watchers")
    Call<List<WatcherInvite>> getOutgoingInvites();

    @GET("user/me/watchers/inbox")
    Call<List<WatcherInvite>> getIncomingInvites();

    @FormUrlEncoded
    @POST("user/me/logout")
    Call<JsonObject> logoutServer(@Field("device_token") String deviceToken);

    /**
     * The id goes only in the path, so these PUT and DELETE calls send no form body.
     */
    @PUT("watcher/{id}/accept")
    Call<JsonObject> acceptInvite(@Path("id") int userId);

    @PUT("watcher/{id}/reject")
    Call<JsonObject> declineInvite(@Path("id") int userId);

    @DELETE("watchers/{id}")
    Call<JsonObject> deleteUserFromWatchers(@Path("id") int userId);

    /**
     * Same path as getMassMediaListGlobal. This variant adds the coordinates as query parameters,
     * while the global variant sends none.
     */
    @GET("mass-media")
    Call<JsonArray> getMassMediaList(@Query("latitude") double latitude, @Query("longitude") double longitude);

    @GET("mass-media")
    Call<JsonArray> getMassMediaListGlobal();

    @GET("user-image")
    Call<JsonObject> getUserImage(@Query("email") String email);

    @GET("video/sessions")
    Call<List<DriveVideoFolder>> getAllMyMatesVideos();
}
