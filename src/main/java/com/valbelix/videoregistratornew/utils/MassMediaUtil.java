/*
 * Fetches the list of mass-media outlets from the server and mirrors it into the default Realm
 * database. loadMassMedia asks for the outlets near the last known location when there is a real
 * location fix, and otherwise asks for the global list and shows a toast. Both callbacks pass the
 * response to onMassMediaResponse. That method upserts every received record and then deletes
 * stored records whose id is absent from the response, all in one transaction, so the stored table
 * ends up matching the server list.
 */
package com.valbelix.videoregistratornew.utils;

import android.content.Context;
import android.location.Location;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valbelix.videoregistratornew.R;
import com.valbelix.videoregistratornew.api.ApiClient;
import com.valbelix.videoregistratornew.models.MassMedia;
import com.valbelix.videoregistratornew.service.UserLocationService;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MassMediaUtil {

    public static void loadMassMedia(final Context context) {
        Location lastLocation = UserLocationService.getLastLocation();

        // The location service reports "no fix" with a placeholder provider name, so this
        // comparison picks between the nearby list and the global list.
        if(!lastLocation.getProvider().equals(UserLocationService.EMPTY_PROVIDER)) {
            ApiClient.getService().getMassMediaList(
                    lastLocation.getLatitude(),
                    lastLocation.getLongitude()
            ).enqueue(new Callback<JsonArray>() {
                @Override
                public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                    onMassMediaResponse(call, response);
                }

                @Override
                public void onFailure(Call<JsonArray> call, Throwable t) {

                }
            });
        } else {
            ApiClient.getService().getMassMediaListGlobal().enqueue(new Callback<JsonArray>() {
                @Override
                public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                    onMassMediaResponse(call, response);
                    // The toast comes after the data is stored, and any exception it throws is
                    // swallowed so it cannot escape the callback.
                    try {
                        Toast.makeText(context, R.string.mass_media_list_no_location, Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        // Do nothing
                    }
                }

                @Override
                public void onFailure(Call<JsonArray> call, Throwable t) {

                }
            });
        }
    }

    public static void onMassMediaResponse(Call<JsonArray> call, Response<JsonArray> response) {
        JsonArray jsonResponse = response.body();
        // Retrofit leaves body() null for non-successful responses, so in that case the stored
        // list stays as it was.
        if(jsonResponse == null) {
            return;
        }

        Realm realm = Realm.getDefaultInstance();
        // All upserts and deletions share this one transaction, so other Realm readers see either
        // the old list or the new one.
        realm.beginTransaction();

        List<Integer> newIds = new ArrayList<>();
        for (JsonElement jsonElement : jsonResponse) {
            JsonObject jsonObject = jsonElement.getAsJsonObject();

            MassMedia massMedia = new MassMedia();
            // Every key read here must be present with a non-null value, or the conversion throws.
            massMedia.setId(jsonObject.get("id").getAsInt());
            massMedia.setEmail(jsonObject.get("email").getAsString());
            massMedia.setName(jsonObject.get("name").getAsString());
            massMedia.setUrlRu(jsonObject.get("url").getAsString());
            massMedia.setUrlEn(jsonObject.get("url_en").getAsString());
            massMedia.setAvatarUrl(jsonObject.get("avatar_url").getAsString());
            // The server sends is_mandatory as an integer, and only exactly 1 becomes true; for
            // example, 0 or 2 both become false.
            massMedia.setIsMandatory(jsonObject.get("is_mandatory").getAsInt() == 1);
            // copyToRealmOrUpdate matches on the primary key, so a repeated id in the response
            // overwrites the earlier entry instead of duplicating it.
            realm.copyToRealmOrUpdate(massMedia);
            newIds.add(massMedia.getId());
        }

        // Remove stored entries that are no longer in the server list
        RealmResults<MassMedia> massMediaList = realm.where(MassMedia.class)
                .sort("is_mandatory", Sort.DESCENDING)
                .findAll();
        // Example: stored ids {1,2,3} and response ids {2,3,4}. The loop above inserts 4, and this
        // loop deletes only 1.
        for(MassMedia stored : massMediaList) {
            if(!newIds.contains(stored.getId())) {
                realm.where(MassMedia.class)
                        .equalTo("id", stored.getId())
                        .findFirst()
                        .deleteFromRealm();
            }
        }

        // Committing publishes all changes at once, and close releases the instance opened at the
        // start of this method.
        realm.commitTransaction();
        realm.close();
    }
}
