package com.google.android.gms.cast.framework.media;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.gms.cast.MediaInfo;

import org.json.JSONArray;

import app.cast.session.RemoteMediaSession;
import app.lib.remote.services.cast.session.CastContextHolder;
import app.lib.remote.services.cast.session.CastSession;

/**
 * Stand-in for Play services' tracks chooser: lists the current media's tracks by name and makes
 * the chosen one the active track.
 */
public class TracksChooserDialogFragment extends DialogFragment {

    public static TracksChooserDialogFragment y5n2JA() {
        return new TracksChooserDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        CastSession session = CastContextHolder.getInstance(requireContext()).getSessionManager().getCurrentCastSession();
        RemoteMediaSession client = session == null ? null : session.getRemoteMediaClient();
        MediaInfo media = client == null ? null : client.getMediaInfo();
        JSONArray tracks = media == null ? null : media.toJson().optJSONArray("tracks");
        int count = tracks == null ? 0 : tracks.length();
        String[] names = new String[count];
        for (int i = 0; i < count; i++) {
            names[i] = tracks.optJSONObject(i).optString("name");
        }
        // Unlike Play services, which shows text and audio tracks apart, this lists all tracks
        // together and makes the chosen one the only active track.
        return new AlertDialog.Builder(requireContext())
                .setItems(names, (dialog, which) -> client.setActiveTrackIds(
                        new long[]{tracks.optJSONObject(which).optLong("trackId")}))
                .create();
    }
}
