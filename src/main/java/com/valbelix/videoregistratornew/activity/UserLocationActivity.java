/*
 * Opened through open(), which puts the User in the "user" extra, the screen sets up its toolbar
 * and username, then waits for the map fragment. Only onMapReady starts the work: it keeps the
 * map, asks Firebase for this device's instance token and passes that token to requestLocation. So
 * map is set by the time showLocation draws on it. requestLocation sends the user's id and the
 * token to the backend, then turns the answer into a marker with a formatted last-update time, or
 * into a toast chosen by status code.
 */
package com.valbelix.videoregistratornew.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.JsonObject;
import com.valbelix.videoregistratornew.R;
import com.valbelix.videoregistratornew.api.ApiClient;
import com.valbelix.videoregistratornew.databinding.UserLocationActivityBinding;
import com.valbelix.videoregistratornew.models.User;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows on a map where another user last was. The location is asked from the backend
 * (user/{id}/location) once the map is ready; it answers latitude, longitude and updated_at, 404
 * when no location is known and 403 when the user does not share it with us.
 */
public class UserLocationActivity extends AppCompatActivity implements OnMapReadyCallback {
    /**
     * Map zoom level used when the camera centers on the location; higher values are closer, and
     * 15 shows streets.
     */
    private static final float ZOOM = 15;

    private UserLocationActivityBinding binding;
    private User user;
    private GoogleMap map;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.user_location_activity);
        // Read back as a Parcelable from the extra that open() writes; the later
        // user.getFullName() and user.getId() calls rely on it.
        user = getIntent().getParcelableExtra("user");

        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The up arrow behaves like back, so it returns to whichever screen opened this one.
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        binding.setUsername(user.getFullName());

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.user_location_map);
        // onMapReady runs later, once the map is ready; no request is made before that.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        // Binding the listener to this activity removes it when the activity stops, so a token
        // that arrives late does not start a request.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                        requestLocation(instanceIdResult.getToken());
                    }
                });
    }

    private void requestLocation(String deviceToken) {
        ApiClient.getService().postLocationRequest(user.getId(), deviceToken).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // ApiClient runs callbacks on the main thread, possibly after the user has left;
                // this stops a closing screen from drawing or toasting.
                if (isFinishing()) return;
                JsonObject body = response.body();
                // A success needs both coordinates present and non-null. A 200 without them is
                // neither 403 nor 404, so it ends in the wrong_server_response toast.
                if (response.isSuccessful() && body != null
                        && body.has("latitude") && !body.get("latitude").isJsonNull()
                        && body.has("longitude") && !body.get("longitude").isJsonNull()) {
                    // updated_at is optional; when it is missing, the last-update text stays as it
                    // was.
                    String updatedAt = body.has("updated_at") && !body.get("updated_at").isJsonNull()
                            ? body.get("updated_at").getAsString() : null;
                    showLocation(new LatLng(body.get("latitude").getAsDouble(),
                            body.get("longitude").getAsDouble()), updatedAt);
                } else if (response.code() == 403) {
                    Toast.makeText(UserLocationActivity.this, R.string.user_location_not_shared, Toast.LENGTH_LONG).show();
                } else if (response.code() == 404) {
                    Toast.makeText(UserLocationActivity.this, R.string.user_location_unknown, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(UserLocationActivity.this, R.string.wrong_server_response, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Logged before the isFinishing check, so the error is recorded even when the
                // screen is closing.
                t.printStackTrace();
                if (isFinishing()) return;
                Toast.makeText(UserLocationActivity.this, R.string.text_check_internet_connection, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void showLocation(LatLng position, String updatedAt) {
        // Removes any earlier marker, so only the latest position is shown.
        map.clear();
        map.addMarker(new MarkerOptions().position(position).title(user.getFullName()));
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(position, ZOOM));
        if (updatedAt != null) binding.setLastUpdate(formatTime(updatedAt));
    }

    /**
     * The backend's UTC time, "2024-05-01T10:20:30.000Z" or "2024-05-01 10:20:30", in this
     * device's time zone and date format. Anything else is shown as it came.
     */
    private static String formatTime(String updatedAt) {
        // Patterns are tried in order. "2024-05-01 10:20:30" fails the first one at the space
        // where it expects 'T', then parses with the second.
        for (String pattern : new String[]{"yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss"}) {
            // Locale.US keeps the digits and separators fixed, whatever the device language.
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            // The input is read as UTC, while the output formatter uses the device zone: 10:20:30
            // UTC shows as 13:20 on a UTC+3 device.
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                // parse() reads the pattern from the start and ignores the rest, e.g. ".000Z".
                Date date = format.parse(updatedAt);
                // Medium date style and short time style in the device's default locale, so
                // seconds are dropped.
                return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(date);
            } catch (ParseException ignored) {
            }
        }
        // When neither pattern fits, the raw server text is shown rather than nothing.
        return updatedAt;
    }

    /**
     * Entry point for other screens; the User goes into the "user" extra that onCreate reads.
     */
    public static void open(Context context, User user) {
        Intent intent = new Intent(context, UserLocationActivity.class);
        intent.putExtra("user", user);
        context.startActivity(intent);
    }
}
