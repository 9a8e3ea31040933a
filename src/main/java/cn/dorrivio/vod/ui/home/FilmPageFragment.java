/*
 * Builds a page fragment whose whole view is a centered TextView showing the title handed to
 * newInstance through the arguments bundle.
 */
package cn.dorrivio.vod.ui.home;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * One page of the film library: shows its sub-type.
 */
public class FilmPageFragment extends Fragment {

    /**
     * The title goes through setArguments so that it survives the system recreating the fragment,
     * which a constructor field would not.
     */
    public static FilmPageFragment newInstance(String title) {
        Bundle args = new Bundle();
        args.putString("title", title);
        FilmPageFragment fragment = new FilmPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        // requireArguments throws if the fragment was built without newInstance, because then no
        // arguments bundle exists.
        view.setText(requireArguments().getString("title"));
        return view;
    }
}
