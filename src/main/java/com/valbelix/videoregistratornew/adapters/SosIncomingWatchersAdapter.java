/*
 * Lists invites received from other users, showing each sender's name, email and avatar. Rows with
 * status PENDING show accept and decline buttons; other rows show a delete button. Accepting or
 * declining calls the API through Retrofit; on a response with a body it posts a count event and
 * removes the invite, then adds it back as ACCEPTED if it was accepted. Deleting calls
 * deleteUserFromWatchers and removes the invite on success. As in the other adapters, the swipe
 * offset is saved on detach and restored on bind. The static deletedPosition links the delete
 * callback to later binds.
 */
package com.valbelix.videoregistratornew.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonObject;
import com.valbelix.videoregistratornew.R;
import com.valbelix.videoregistratornew.activity.UserLocationActivity;
import com.valbelix.videoregistratornew.activity.UserProfileActivity;
import com.valbelix.videoregistratornew.api.ApiClient;
import com.valbelix.videoregistratornew.databinding.RowSosIncomingBinding;
import com.valbelix.videoregistratornew.helpers.NewInviteAcceptOrDeclineEvent;
import com.valbelix.videoregistratornew.models.WatcherInvite;
import com.valbelix.videoregistratornew.utils.Util;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SosIncomingWatchersAdapter extends SortebleBaseListAdapter<WatcherInvite>{

    private LayoutInflater mInflater;
    /**
     * Static, so it is shared by every instance of this class. It holds the bind-time position of
     * the last row deleted successfully and starts at 0.
     */
    private static int deletedPosition;

    public SosIncomingWatchersAdapter(Context context) {
        super();

        mInflater = LayoutInflater.from(context);
    }

    @Override
    public DataHolder<WatcherInvite> getItemHolder(final ViewGroup parent) {
        View view = mInflater.inflate(R.layout.row_sos_incoming, parent, false);

        return new SosViewHolder(view, this);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if(holder instanceof SosViewHolder){
            SosViewHolder myHolder = (SosViewHolder)holder;
            if (holder.getAdapterPosition()!=RecyclerView.NO_POSITION && holder.getAdapterPosition()<items.size())
                items.get(holder.getAdapterPosition()).setOffset(myHolder.binding.swipeLayout.getOffset());
        }
        super.onViewDetachedFromWindow(holder);
    }

    public static class SosViewHolder extends DataHolder<WatcherInvite>{

        private RowSosIncomingBinding binding;
        private Context context;
        WatcherInvite inInvite;
        public int offset;

        SosViewHolder(View view, SosIncomingWatchersAdapter adapter){
            super(view, adapter);

            this.binding = DataBindingUtil.bind(view);
            binding.setHolder(this);

            context = view.getContext();

        }

        @Override
        public void showData(final DataItem<WatcherInvite> item, final int position) {

            inInvite = item.model.get();

            binding.setInInvite(inInvite);

            binding.swipeLayout.setOffset(item.getOffset());

            // The name is blanked for a row bound at the last deleted position. When the invite
            // has a user, the next line sets the name again, so the blank stays only for invites
            // without a user.
            if (position == deletedPosition){
                binding.watcherName.setText("");
            }

            if (inInvite.getUser() != null) binding.watcherName.setText(inInvite.getUser().getName());
            if (inInvite.getUser() != null) binding.watcherEmail.setText(inInvite.getUser().getEmail());
            // getStatus must not be null here, since equals is called on it.
            if (inInvite.getStatus().equals("PENDING")) {
                binding.watcherName.setGravity(Gravity.CENTER_VERTICAL);
                binding.watcherEmail.setGravity(Gravity.CENTER_VERTICAL);
                binding.deleteWatcher.setVisibility(View.GONE);
                binding.workWithInviteLayout.setVisibility(View.VISIBLE);
                // The listener reads the inInvite field when it is clicked, so it acts on the
                // invite bound at that moment, not on a copy taken now.
                binding.acceptInvite.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        acceptOrDeclineNewInvite(inInvite, "ACCEPT");
                    }
                });
                binding.declineInvite.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        acceptOrDeclineNewInvite(inInvite, "DECLINE");
                    }
                });
            } else if (binding.workWithInviteLayout.getVisibility() == View.VISIBLE) {
                binding.watcherName.setGravity(Gravity.CENTER_VERTICAL);
                binding.watcherEmail.setGravity(Gravity.CENTER_VERTICAL);
                binding.deleteWatcher.setVisibility(View.VISIBLE);
                binding.workWithInviteLayout.setVisibility(View.GONE);
            }
            // Set for every status; position is the value passed to this bind, not looked up at
            // click time.
            binding.deleteWatcher.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteUserFromSosList(inInvite, position);
                }
            });

            // Loads only a non-empty URL. With no URL, a pending load is cancelled and the
            // placeholder shows, so a recycled row keeps no other user's photo.
            if (inInvite.getUser() != null && inInvite.getUser().getAvatarUrl() != null && !inInvite.getUser().getAvatarUrl().equals("")){
                Glide.with(context)
                        .load(inInvite.getUser().getAvatarUrl())
                        .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.avatar_placeholder))
                        .into(binding.avatar);
            } else {
                Glide.with(context).clear(binding.avatar);
                binding.avatar.setImageResource(R.drawable.avatar_placeholder);
            }
        }

        /**
         * Any status other than ACCEPT sends the decline request.
         */
        private void acceptOrDeclineNewInvite(final WatcherInvite watcherInvite, final String status) {
            Call<JsonObject> call = (status.equals("ACCEPT")) ?
                    ApiClient.getService().acceptInvite(watcherInvite.getId()) :
                    ApiClient.getService().declineInvite(watcherInvite.getId());
            call.enqueue(new retrofit2.Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    Log.d("SosIncomingAdapter", "onResponse=" + call.toString());
                    // Reset on both responses and failures, so the adapter's initial-load state
                    // ends whatever the outcome.
                    adapter.setShowInitialLoad(false);
                    // A non-null body counts as success. Retrofit gives a null body for error
                    // responses, and in that case nothing changes and no message is shown.
                    if (response != null && response.body() != null) {
                        // The event is posted before the list changes and carries the count from
                        // Util.getNewInvitesCount.
                        EventBus.getDefault().post(new NewInviteAcceptOrDeclineEvent(Util.getNewInvitesCount()));
                        adapter.removeItem(watcherInvite);
                        // An accepted invite is added again as ACCEPTED, so its row is bound with
                        // the delete button. A declined one is only marked REJECTED after removal
                        // and is not shown again.
                        if (status.equals("ACCEPT")) {
                            watcherInvite.setStatus("ACCEPTED");
                            adapter.addItem(watcherInvite);
                        } else watcherInvite.setStatus("REJECTED");
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    Log.d("SosIncomingAdapter", "onFailure " + t.toString());
                    adapter.setShowInitialLoad(false);
                    Toast.makeText(context, "Error, please try again later", Toast.LENGTH_LONG).show();
                }
            });
        }

        /**
         * The dialog is shown before the call is queued and is dismissed in both callbacks.
         */
        private void deleteUserFromSosList(final WatcherInvite watcherInvite, final int position) {
            Call<JsonObject> call = ApiClient.getService().deleteUserFromWatchers(watcherInvite.getId());
            final ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(context.getString(R.string.deleting));
            progressDialog.show();
            call.enqueue(new retrofit2.Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    progressDialog.dismiss();
                    Log.d("In deleteFromSosList", "onResponse=" + call.toString());
                    adapter.setShowInitialLoad(false);
                    if (response != null && response.body() != null) {
                        JsonObject json = response.body();
                        Log.d("deleteUserFromSosList", "json=" + json.toString());
                        // Stored before removeItem, so any binds that follow see the deleted
                        // position.
                        deletedPosition = position;
                        adapter.removeItem(watcherInvite);
                    }
                    else Log.d("In deleteFromSosList", "onResponse=" + response.raw().toString());

                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    progressDialog.dismiss();
                    Log.d("In deleteFromSosList", "onFailure " + t.toString());
                    adapter.setShowInitialLoad(false);
                    Toast.makeText(context, "Error, please try again later", Toast.LENGTH_LONG).show();
                }
            });
        }

        public void openProfile(){
            // Opens the sender's profile with the subscription relation.
            UserProfileActivity.open(context, inInvite, inInvite.getUser(), UserProfileActivity.Relation.subscription, false);
        }

        public void findOnMap(){
            UserLocationActivity.open(itemView.getContext(), inInvite.getUser());
        }

    }

}
