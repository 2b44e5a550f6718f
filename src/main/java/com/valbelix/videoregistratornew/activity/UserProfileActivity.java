/*
 * Shows another user's profile from a User, a WatcherInvite and a Relation passed as intent extras
 * or restored from saved state, binds them into the data-binding layout, and exposes public
 * actions for that layout: opening the user's videos, finding them on a map, and removing them.
 * The share-location switch changes the invite at once, sends the new value to the server, and
 * puts both back if the call fails. A successful location change or delete response posts a
 * UserDeletedEvent on the default EventBus. open() writes the extra keys that onCreate reads, and
 * onSaveInstanceState writes user, invite and relation under the keys read back on restore.
 */
package com.valbelix.videoregistratornew.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonObject;
import com.valbelix.videoregistratornew.R;
import com.valbelix.videoregistratornew.api.ApiClient;
import com.valbelix.videoregistratornew.databinding.ActivityUserProfileBinding;
import com.valbelix.videoregistratornew.helpers.UserDeletedEvent;
import com.valbelix.videoregistratornew.models.User;
import com.valbelix.videoregistratornew.models.WatcherInvite;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserProfileActivity extends AppCompatActivity {
    private User user;
    private WatcherInvite invite;
    ActivityUserProfileBinding binding;
    /**
     * Travels as its enum name in extras and saved state and is rebuilt with valueOf, so a missing
     * or unknown name throws.
     */
    private Relation relation;
    private boolean hideVideos;
    /**
     * Id sent to the delete request; the layout gets hideRemove set when it is 0.
     */
    private int inviteId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_user_profile);
        Intent intent = getIntent();
        if (intent != null) {
            user = getIntent().getParcelableExtra("user");
            invite = getIntent().getParcelableExtra("invite");
            relation = Relation.valueOf(getIntent().getStringExtra("relation"));
            // The invite's own id wins, and only 0 falls back to the user's: invite id 0 with user
            // invite id 17 gives 17, while invite id 5 gives 5.
            inviteId = invite.getId();
            if (inviteId == 0)
                inviteId = user.getInviteId();
            hideVideos = getIntent().getBooleanExtra("hide_videos", false);
        } else if (savedInstanceState != null) {
            user = savedInstanceState.getParcelable("user");
            invite = savedInstanceState.getParcelable("invite");
            relation = Relation.valueOf(savedInstanceState.getString("relation"));
            inviteId = invite.getId();
            hideVideos = getIntent().getBooleanExtra("hide_videos", false);
        }


        // The activity itself is bound so layout expressions can call its public methods.
        binding.setUser(user);
        binding.setInvite(invite);
        binding.setActivity(this);
        binding.setRelation(relation);
        binding.setHideVideos(hideVideos);
        binding.setHideRemove(inviteId == 0);


        if (binding.toolbar != null) {
            setSupportActionBar(binding.toolbar);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }


        binding.shareLocation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // setChecked in onFailure fires this listener again, and because the invite is
                // reverted first, this equality check returns early instead of sending a second
                // request.
                if (isChecked == invite.viewLocation()) {
                    return;
                }
                // The switch stays disabled until the call ends so a second toggle cannot overlap
                // the first, and the invite is updated before the request is sent.
                binding.shareLocation.setEnabled(false);
                invite.setViewLocation(isChecked);
                ApiClient.getService().changeViewLocation(user.getId(), isChecked ? 1 : 0)
                        .enqueue(new Callback<JsonObject>() {
                            @Override
                            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                // A non-2xx reply takes the same revert path as a network error;
                                // the null throwable is never read there.
                                if (!response.isSuccessful()) {
                                    onFailure(call, null);
                                    return;
                                }
                                binding.shareLocation.setEnabled(true);
                                EventBus.getDefault().post(new UserDeletedEvent());
                            }

                            @Override
                            public void onFailure(Call<JsonObject> call, Throwable t) {
                                binding.shareLocation.setEnabled(true);
                                // Not applied by the server: the invite and the switch go back.
                                invite.setViewLocation(!isChecked);
                                binding.shareLocation.setChecked(!isChecked);
                                Toast.makeText(UserProfileActivity.this, R.string.something_wrong_try_again, Toast.LENGTH_LONG).show();
                            }
                        });
            }
        });
        // With no URL no load starts, and the avatar view keeps what the layout gave it.
        if (user.getAvatarUrl() != null) {
            Glide.with(this)
                    .load(user.getAvatarUrl())
                    .apply(RequestOptions.circleCropTransform()
                            .placeholder(R.drawable.avatar_placeholder_large))
                    .into(binding.avatar);
        }
    }

    public void openVideos() {
        // With videos hidden, the screen just closes instead of opening the list.
        if (!hideVideos)
            AllVideosByMate.open(this, user);
        else
            finish();
    }

    public void findOnMap() {
        UserLocationActivity.open(this, user);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // hideVideos and inviteId are not written here; onCreate's restore branch takes inviteId
        // from the invite again.
        outState.putParcelable("user", user);
        outState.putString("relation", relation.name());
        outState.putParcelable("invite", invite);
    }

    /**
     * Relation goes in as its name to match valueOf in onCreate; invite must not be null, since
     * onCreate reads its id.
     */
    public static void open(Context context, WatcherInvite invite, User user, Relation relation, boolean hideVideos) {
        Intent intent = new Intent(context, UserProfileActivity.class);
        intent.putExtra("user", user);
        intent.putExtra("relation", relation.name());
        intent.putExtra("invite", invite);
        intent.putExtra("hide_videos", hideVideos);
        context.startActivity(intent);
    }

    /**
     * The message depends on the relation; only Yes goes on to disconnectUser, and No just closes
     * the dialog.
     */
    public void deleteUser() {
        new AlertDialog.Builder(this)
                .setMessage(relation == Relation.subscription
                        ? getString(R.string.msg_unsubsribe) : getString(R.string.msg_remove_from_mates))
                .setPositiveButton(R.string.yes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                disconnectUser();
                            }
                        })
                .setNegativeButton(R.string.no, null)
                .show();
    }

    /**
     * Deletes by inviteId rather than user id, showing a progress dialog that each callback
     * dismisses.
     */
    private void disconnectUser() {
        Call<JsonObject> call =
                ApiClient.getService().deleteUserFromWatchers(inviteId);

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.deleting));
        progressDialog.show();

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                progressDialog.dismiss();
                // A body means the removal went through and the screen closes; with no body only
                // the raw response is logged and the screen stays.
                if (response != null && response.body() != null) {
                    finish();
                } else {
                    Log.d("Out deleteFromSosList", "onResponse=" + response.raw().toString());
                }
                // Posted whether or not the body was present, but not on onFailure.
                EventBus.getDefault().post(new UserDeletedEvent());
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                progressDialog.dismiss();
                Log.d("Out deleteFromSosList", "onFailure " + t.toString());
                Toast.makeText(UserProfileActivity.this, "Error, please try again later", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Enum names are the exact strings stored in extras and saved state, so renaming a constant
     * changes what valueOf accepts.
     */
    public enum Relation {
        subscriber, subscription
    }
}
