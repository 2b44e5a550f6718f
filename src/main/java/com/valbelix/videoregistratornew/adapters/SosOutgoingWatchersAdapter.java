/*
 * Lists invites the user has sent. Each row shows the watcher's name when there is one, the target
 * email, a colored status label and an avatar. Deleting a row calls the same API as the incoming
 * list and removes the invite on success. As in the other adapters, the swipe offset is saved on
 * detach and restored on bind. openProfile opens a profile only for accepted invites.
 */
package com.valbelix.videoregistratornew.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonObject;
import com.valbelix.videoregistratornew.R;
import com.valbelix.videoregistratornew.activity.UserProfileActivity;
import com.valbelix.videoregistratornew.api.ApiClient;
import com.valbelix.videoregistratornew.databinding.RowSosOutgoingBinding;
import com.valbelix.videoregistratornew.models.WatcherInvite;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SosOutgoingWatchersAdapter extends SortebleBaseListAdapter<WatcherInvite> {

    private LayoutInflater mInflater;
    /**
     * Static, so it is shared by every instance of this class, but it is separate from the
     * incoming adapter's field of the same name. It starts at 0.
     */
    private static int deletedPosition;

    public SosOutgoingWatchersAdapter(Context context){
        super();

        mInflater = LayoutInflater.from(context);
    }

    @Override
    public DataHolder<WatcherInvite> getItemHolder(final ViewGroup parent) {
        View view = mInflater.inflate(R.layout.row_sos_outgoing, parent, false);

        return new SosOutgoingHolder(view, this);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if(holder instanceof SosOutgoingHolder){
            SosOutgoingHolder myHolder = (SosOutgoingHolder)holder;
            if (holder.getAdapterPosition()!=RecyclerView.NO_POSITION && holder.getAdapterPosition()<items.size())
                items.get(holder.getAdapterPosition()).setOffset(myHolder.binding.swipeLayout.getOffset());
        }
        super.onViewDetachedFromWindow(holder);
    }

    public static class SosOutgoingHolder extends DataHolder<WatcherInvite> {

        private RowSosOutgoingBinding binding;
        private Context context;
        WatcherInvite outInvite;

        SosOutgoingHolder(View view, SosOutgoingWatchersAdapter adapter){
            super(view, adapter);

            this.binding = DataBindingUtil.bind(view);
            binding.setHolder(this);

            context = view.getContext();

        }

        @Override
        public void showData(final DataItem<WatcherInvite> item, final int position) {

            outInvite = item.model.get();

            binding.setOutInvite(outInvite);

            binding.swipeLayout.setOffset(item.getOffset());

            if (position == deletedPosition) {
                binding.watcherName.setText("");
            }

            // Resets the binding's name variable so a recycled row does not keep the previous
            // invite's value; it is set again only when the invite has a watcher.
            binding.setWatcherName(null);

            if (outInvite.getWatcher() != null) binding.setWatcherName(outInvite.getWatcher().getName());
            else binding.watcherEmail.setPadding(0, 0, 0, 0);

            binding.watcherEmail.setText(outInvite.getTargetUserEmail());

            // A status outside the three cases leaves the text empty and the color as the previous
            // bind set it.
            String statusString = "";
            // Switching on a null string throws, so getStatus must not be null here.
            switch (outInvite.getStatus()) {
                case "PENDING":
                    binding.inviteStatus.setTextColor(ContextCompat.getColor(context, R.color.new_grey));
                    statusString = context.getString(R.string.watcher_status_pending);
                    break;
                case "ACCEPTED":
                    binding.inviteStatus.setTextColor(ContextCompat.getColor(context, R.color.new_blue));
                    statusString = context.getString(R.string.watcher_status_accepted);
                    break;
                case "REJECTED":
                    binding.inviteStatus.setTextColor(ContextCompat.getColor(context, R.color.red));
                    statusString = context.getString(R.string.watcher_status_rejected);
                    break;
            }
            binding.inviteStatus.setText(statusString);

            binding.deleteInvite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the outInvite field when clicked, so it acts on the invite bound at
                    // that moment, together with this bind's position.
                    deleteUserFromSosList(outInvite, position);
                }
            });

            // Loads only a non-empty URL. Otherwise any pending load is cleared and the
            // placeholder is set, so a recycled row keeps no other watcher's photo.
            if (outInvite.getWatcher() != null && outInvite.getWatcher().getAvatarUrl() != null && !outInvite.getWatcher().getAvatarUrl().equals("")){
                Glide.with(context)
                        .load(outInvite.getWatcher().getAvatarUrl())
                        .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.avatar_placeholder))
                        .into(binding.avatar);
            } else {
                Glide.with(context).clear(binding.avatar);
                binding.avatar.setImageResource(R.drawable.avatar_placeholder);
            }
        }

        private void deleteUserFromSosList(final WatcherInvite watcherInvite, final int position) {
            Call<JsonObject> call = ApiClient.getService().deleteUserFromWatchers(watcherInvite.getId());
            final ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(context.getString(R.string.deleting));
            progressDialog.show();

            call.enqueue(new retrofit2.Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    progressDialog.dismiss();
                    Log.d("Out deleteFromSosList", "onResponse=" + call.toString());
                    // Reset on both responses and failures, so the adapter's initial-load state
                    // ends whatever the outcome.
                    adapter.setShowInitialLoad(false);
                    if (response != null && response.body() != null) {
                        JsonObject json = response.body();
                        Log.d("deleteUserFromSosList", "json=" + json.toString());
                        // Stored before removeItem, so any binds that follow see the deleted
                        // position; a response without a body is only logged.
                        deletedPosition = position;
                        adapter.removeItem(watcherInvite);
                    } else Log.d("Out deleteFromSosList", "onResponse=" + response.raw().toString());
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    progressDialog.dismiss();
                    Log.d("Out deleteFromSosList", "onFailure " + t.toString());
                    adapter.setShowInitialLoad(false);
                    Toast.makeText(context, "Error, please try again later", Toast.LENGTH_LONG).show();
                }
            });
        }

        public void openProfile(){
            // Only accepted invites open the watcher's profile, with the subscriber relation; for
            // any other status a tap does nothing.
            if (outInvite.getStatus().equals("ACCEPTED"))
                UserProfileActivity.open(context, outInvite, outInvite.getWatcher(), UserProfileActivity.Relation.subscriber, false);
        }
    }

}
