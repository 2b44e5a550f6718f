/*
 * Lists MassMedia entries from Realm and lets the user tick which entries' emails go into a set,
 * saved in the default SharedPreferences under MASS_MEDIA_EMAILS; Config.setSendToMassMedia is
 * turned on while that set is not empty. onCreateView opens a Realm and queries the entries with
 * mandatory ones first. A change listener rebuilds the adapter and records the mandatory email on
 * every change, and the Realm and listener live until onDestroyView. On start and resume the
 * fragment re-checks location permission and mode, updates showGPSSettings (exposed to the layout
 * through setFragment), and asks MassMediaUtil to reload when location is usable and the list has
 * entries.
 */
package com.valbelix.videoregistratornew.fragments;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableField;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valbelix.videoregistratornew.Config;
import com.valbelix.videoregistratornew.R;
import com.valbelix.videoregistratornew.adapters.BaseListAdapter;
import com.valbelix.videoregistratornew.databinding.FragmentMassMediaTabBinding;
import com.valbelix.videoregistratornew.databinding.RowMassMediaBinding;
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

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class MassMediaFragment extends Fragment {
	public static final int PERM_REQUEST = 1;
	private FragmentMassMediaTabBinding binding;
	private Adapter adapter;
	/**
	 * Working set of selected emails; every checkbox change writes the whole set back to
	 * preferences.
	 */
	private Set<String> emails = new HashSet<>();
	private Realm realm;
	private RealmResults<MassMedia> massMedias;
	/**
	 * Email of the last mandatory entry the change listener saw; null until such an entry exists.
	 */
	private String mandatoryEmail;
	/**
	 * True when location permission is missing or the location mode is off; only afterPermGranted
	 * sets it.
	 */
	public ObservableField<Boolean> showGPSSettings = new ObservableField<>(false);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedState) {
		View view = inflater.inflate(R.layout.fragment_mass_media_tab, parent, false);
		binding = DataBindingUtil.bind(view);
		binding.setFragment(this);

		// copy: the set returned by SharedPreferences must not be modified
		emails = new HashSet<>(PreferenceManager.getDefaultSharedPreferences(getContext()).getStringSet("MASS_MEDIA_EMAILS", new HashSet<>()));
		// Drops a null entry so it is neither compared against nor written back.
		emails.remove(null);

		adapter = new Adapter();
		realm = Realm.getDefaultInstance();
		// Sorting is_mandatory in descending order puts mandatory entries first; the checkbox
		// listener refreshes position 0 after adding the mandatory email.
		massMedias = realm.where(MassMedia.class).sort("is_mandatory", Sort.DESCENDING).findAll();
		// Filled now from the stored entries; each change, including the load started below,
		// rebuilds the adapter.
		massMedias.addChangeListener(massMediasChanged);
		// Passing null changes is fine, because the listener ignores the change set and rebuilds
		// from scratch.
		massMediasChanged.onChange(massMedias, null);

		adapter.disableLoadMore();
		adapter.setEmptyStateLayoutId(R.layout.mass_media_empty_list);
		RecyclerView list = (RecyclerView) view.findViewById(R.id.list);
		list.setAdapter(adapter);
		list.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
		MassMediaUtil.loadMassMedia(requireContext());
		
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The listener is removed before the Realm closes, since RealmResults can't be used once
		// their Realm is closed.
		massMedias.removeChangeListener(massMediasChanged);
		realm.close();
	}

	@Override
	public void onStart() {
		super.onStart();
		// onStart and onResume both re-check, so coming back from the location settings screen
		// updates showGPSSettings.
		afterPermGranted();
	}

	@Override
	public void onResume() {
		super.onResume();
		afterPermGranted();
	}

	public void openLocationSettings() {
		// With permission the system location settings screen opens; without it, only the
		// permission request is shown, and a grant runs afterPermGranted rather than opening
		// settings.
		if (EasyPermissions.hasPermissions(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
			startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
		} else
			EasyPermissions.requestPermissions(this, getString(R.string.permissions_text),
					PERM_REQUEST, Manifest.permission.ACCESS_FINE_LOCATION,
					Manifest.permission.ACCESS_COARSE_LOCATION);
	}

	@AfterPermissionGranted(PERM_REQUEST)
	public void afterPermGranted() {
		// Reloads only when location was already reported on (showGPSSettings still false), is on
		// now, and the list has entries; with an empty list nothing reloads here.
		if (!showGPSSettings.get() && isLocationEnabled() && adapter.getItemCount() > 0)
			MassMediaUtil.loadMassMedia(requireContext());

		// This runs after the check above, so that condition sees the previous state.
		showGPSSettings.set(!isLocationEnabled());
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Hands the result to EasyPermissions, which calls the @AfterPermissionGranted method once
		// every requested permission is granted.
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	private OrderedRealmCollectionChangeListener<RealmResults<MassMedia>> massMediasChanged = new OrderedRealmCollectionChangeListener<RealmResults<MassMedia>>() {
		@Override
		public void onChange(RealmResults<MassMedia> massMedia, @Nullable OrderedCollectionChangeSet changes) {
			// The list is rebuilt from scratch on every change; the change set is never read.
			adapter.clear();
			adapter.disableLoadMore();
			for (MassMedia m : massMedias) {
			    // An entry without a URL gets no row but can still supply the mandatory email.
			    if (m.getUrl() != null && !m.getUrl().equals(""))
			        adapter.addItem(m);

				if (m.isMandatory())
					mandatoryEmail = m.getEmail();
			}

			// The mandatory email is added only if the user already picked at least one email, so
			// an empty set stays empty; the set is saved only on the next checkbox change.
			if (mandatoryEmail != null && emails.size() > 0 && !emails.contains(mandatoryEmail))
			    emails.add(mandatoryEmail);
		}
	};

	public boolean isLocationEnabled() {
		// Without location permission the mode is irrelevant, so location counts as disabled.
		if (!EasyPermissions.hasPermissions(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION))
			return false;

		try {
			// Any mode other than LOCATION_MODE_OFF counts as enabled; a missing setting counts as
			// disabled.
			int locationMode = Settings.Secure.getInt(requireContext().getContentResolver(), Settings.Secure.LOCATION_MODE);
			return locationMode != Settings.Secure.LOCATION_MODE_OFF;
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}

	private class Adapter extends BaseListAdapter<MassMedia> {
		@Override
		public DataHolder<MassMedia> getItemHolder(ViewGroup parent) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_mass_media, parent, false);
			return new ViewHolder(view, adapter);
		}
	}

	/**
	 * Row holder that binds one MassMedia and keeps its email and URL for the checkbox and the
	 * link; setViewholder lets the row layout call openLink.
	 */
	public class ViewHolder extends BaseListAdapter.DataHolder<MassMedia> {
		RowMassMediaBinding binding;
		private String email;
		private String url;

		public ViewHolder(View itemView, BaseListAdapter<MassMedia> adapter) {
			super(itemView, adapter);
			binding = DataBindingUtil.bind(itemView);
			binding.setViewholder(this);
			binding.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
					// Ticking a row adds its email, and adds the mandatory email too if it is
					// missing, refreshing row 0 so its box shows ticked. Unticking the mandatory
					// row is undone while other emails remain: with {a, m}, unticking m re-ticks
					// it, and m can be removed only when it is the last one.
					if (isChecked) {
					    if (!emails.contains(email))
                            emails.add(email);

						if (mandatoryEmail != null && !email.equals(mandatoryEmail) && !emails.contains(mandatoryEmail)) {
						    emails.add(mandatoryEmail);
                            adapter.notifyItemChanged(0);
                        }
					} else if (email.equals(mandatoryEmail) && emails.size() != 1)
						compoundButton.setChecked(true);
					else
						emails.remove(email);

					// Every change rewrites the whole set, and the Config flag follows whether any
					// email remains; for example, it becomes false after the last one is unticked.
					SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
					editor.putStringSet("MASS_MEDIA_EMAILS", emails);

					Config.setSendToMassMedia(emails.size() > 0);

					editor.apply();
				}
			});
		}

		@Override
		public void showData(BaseListAdapter.DataItem<MassMedia> item, int position) {
			binding.setMedia(item.model.get());
			email = item.model.get().getEmail();
			url = item.model.get().getUrl();
			// The box state comes from the shared set, so a recycled row shows this entry's state
			// and not the previous one's.
			binding.checkbox.setChecked(emails.contains(email));
		}

		public void openLink() {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// Uses the URL stored by showData; rows exist only for entries whose URL is non-null
			// and not empty.
			intent.setData(Uri.parse(url));
			startActivity(intent);
		}
	}
}
