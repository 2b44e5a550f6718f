/*
 * Lets the user pick mass-media recipients from a locally stored list and send a folder to them
 * with a comment. Previously chosen emails are copied from default shared preferences into the
 * emails set. A Realm query of MassMedia feeds a change listener that rebuilds the adapter,
 * putting selected entries first, and records the mandatory entry's email. Row checkboxes add and
 * remove emails in that set and toggle the send button. sendVideo checks the comment length, posts
 * the folder id, selected emails and comment, and closes the screen on success.
 */
package com.valbelix.videoregistratornew.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.JsonObject;
import com.valbelix.videoregistratornew.R;
import com.valbelix.videoregistratornew.adapters.BaseListAdapter;
import com.valbelix.videoregistratornew.api.ApiClient;
import com.valbelix.videoregistratornew.databinding.RowMassMediaActivityBinding;
import com.valbelix.videoregistratornew.databinding.SendToMassmediaActivityBinding;
import com.valbelix.videoregistratornew.models.MassMedia;
import com.valbelix.videoregistratornew.utils.MassMediaUtil;

import io.realm.OrderedCollectionChangeSet;
import io.realm.OrderedRealmCollectionChangeListener;
import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.HashSet;
import java.util.Set;

import javax.annotation.Nullable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SendToMassmediaActivity extends AppCompatActivity {

    private Adapter adapter;
    private String folderId;

    /**
     * Shared by the change listener, every row holder and sendVideo; onCreate replaces it with the
     * stored selection.
     */
    private Set<String> emails = new HashSet<>();
    /**
     * Email of the mandatory entry, or null while none has been seen; row holders use it to force
     * that entry into the selection.
     */
    private String mandatoryEmail;

    SendToMassmediaActivityBinding binding;

    /**
     * Ignores both arguments and reads the massMedias field instead, which is why onCreate can
     * call it directly with nulls. adapter and massMedias must both be set first.
     */
    private OrderedRealmCollectionChangeListener<RealmResults<MassMedia>> massMediasChanged =
            new OrderedRealmCollectionChangeListener<RealmResults<MassMedia>>() {
                @Override
                public void onChange(RealmResults<MassMedia> massMedia, @Nullable OrderedCollectionChangeSet changeSet) {
                    // The whole list is rebuilt on every change rather than patched from the
                    // change set.
                    adapter.clear();
                    adapter.disableLoadMore();
                    // selected items first, then the rest
                    for(MassMedia media : massMedias) {
                        if(emails.contains(media.getEmail()))
                            adapter.addItem(media);
                    }
                    // Each pass keeps query order within its group: for query order A, B, C with
                    // only B selected, the rows become B, A, C.
                    for(MassMedia media : massMedias) {
                        if(!emails.contains(media.getEmail()))
                            adapter.addItem(media);
                    }
                    // If several entries are mandatory, the last one in query order wins.
                    for(MassMedia media : massMedias) {
                        if(media.isMandatory()) {
                            mandatoryEmail = media.getEmail();
                        }
                    }
                }
            };

    private RealmResults<MassMedia> massMedias;
    private Realm realm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The set returned by getStringSet must not be modified, so it is copied into a new
        // HashSet before rows edit it.
        emails = new HashSet<>(PreferenceManager.getDefaultSharedPreferences(this).getStringSet("MASS_MEDIA_EMAILS", new HashSet<>()));
        // Drops a stored null entry so it is never matched by contains or sent to the server.
        emails.remove(null);

        binding = DataBindingUtil.setContentView(this, R.layout.send_to_massmedia_activity);
        binding.setActivity(this);
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        adapter = new Adapter();
        realm = Realm.getDefaultInstance();
        // Sorting by is_mandatory descending puts mandatory entries ahead of the others within
        // each selected/unselected group.
        massMedias = realm
                    .where(MassMedia.class)
                    .sort("is_mandatory", Sort.DESCENDING)
                    .findAll();
        this.massMedias.addChangeListener(massMediasChanged);

        massMediasChanged.onChange(null, null);

        adapter.disableLoadMore();
        adapter.setEmptyStateLayoutId(R.layout.mass_media_empty_list);
        binding.list.setAdapter(adapter);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        binding.list.setLayoutManager(manager);
        folderId = getIntent().getStringExtra("folder_id");

        // Called last, after the listener is registered and the list is wired up.
        MassMediaUtil.loadMassMedia(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is removed before the Realm is closed, since the results belong to that
        // Realm.
        massMedias.removeChangeListener(massMediasChanged);
        realm.close();
    }

    public void sendVideo() {
        // Comments shorter than five characters are rejected: "test" (4) shows the alert, "hello"
        // (5) proceeds. The recipient count is not checked here.
        if(binding.comment.getText().toString().length() < 5) {
            new AlertDialog.Builder(this)
                    .setMessage(getString(R.string.please_add_your_comment))
                    .setPositiveButton("OK", null)
                    .show();
            return;
        }
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage(getString(R.string.sending));
        dialog.show();
        ApiClient.getService()
                .sendToMassMediaWithComment(folderId, emails.toArray(new String[0]), binding.comment.getText().toString(), true)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // A successful response closes the screen. An error status, like a
                        // transport failure, shows an alert and keeps the screen open.
                        if (!response.isSuccessful()) {
                            onFailure(call, new Exception(getString(R.string.wrong_server_response)));
                            return;
                        }
                        finish();
                        dialog.dismiss();
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        dialog.dismiss();
                        new AlertDialog.Builder(SendToMassmediaActivity.this)
                                .setMessage(t.getLocalizedMessage())
                                .setPositiveButton("OK", null)
                                .show();
                    }
                });
    }

    /**
     * Builds one ViewHolder per row from row_mass_media_activity, passing the activity's own
     * adapter to it.
     */
    private class Adapter extends BaseListAdapter<MassMedia> {

        @Override
        public BaseListAdapter.DataHolder<MassMedia> getItemHolder(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_mass_media_activity, parent, false);
            return new SendToMassmediaActivity.ViewHolder(view, SendToMassmediaActivity.this.adapter);
        }
    }

    /**
     * Inner class, so each holder reads and writes the activity's emails and mandatoryEmail
     * directly. email and url hold whatever row showData last bound.
     */
    public class ViewHolder extends BaseListAdapter.DataHolder<MassMedia> {

        RowMassMediaActivityBinding binding;
        private String email;
        private String url;

        public ViewHolder(View view, BaseListAdapter<MassMedia> adapter) {
            super(view, adapter);
            binding = DataBindingUtil.bind(view);
            binding.setViewholder(this);
            // Installed once per holder. It also fires when showData changes the checkbox from
            // code, but the set already matches that state, so the add or remove changes nothing.
            binding.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if(isChecked) {
                        if(!emails.contains(email)) {
                            emails.add(email);
                        }
                        // selecting any item also selects the mandatory one
                        if(mandatoryEmail != null && !email.equals(mandatoryEmail)) {
                            if(!emails.contains(mandatoryEmail)) {
                                emails.add(mandatoryEmail);
                                // Refreshes the first row so that its checkbox shows the newly
                                // added mandatory email.
                                adapter.notifyItemChanged(0);
                            }
                        }
                    } else {
                        // the mandatory item stays checked while other items are selected
                        if(email.equals(mandatoryEmail) && emails.size() != 1) {
                            // Example: with emails {M, X}, unchecking M re-checks it because the
                            // size is 2. With only {M}, M is removed. The re-check fires this
                            // listener again with isChecked true, and that call adds nothing new.
                            compoundButton.setChecked(true);
                        } else {
                            emails.remove(email);
                        }
                    }
                    // Send is enabled only while at least one email is selected.
                    SendToMassmediaActivity.this.binding.setSendEnabled(emails.size() > 0);
                }
            });
        }

        @Override
        public void showData(BaseListAdapter.DataItem<MassMedia> dataItem, int position) {
            binding.setMedia(dataItem.model.get());
            this.email = dataItem.model.get().getEmail();
            this.url = dataItem.model.get().getUrl();
            // The checkbox state comes from the shared set, not from the row model, so recycled
            // rows show the current selection.
            binding.checkbox.setChecked(emails.contains(email));
        }

        /**
         * Opens the url captured in showData with an ACTION_VIEW intent, so it only has a url
         * after the row has been bound.
         */
        public void openLink() {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            SendToMassmediaActivity.this.startActivity(i);
        }
    }
}
