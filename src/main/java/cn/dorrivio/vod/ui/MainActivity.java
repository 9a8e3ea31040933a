/*
 * Puts a new FilmLibraryFragment into the window's content view, but only when the activity starts
 * fresh.
 */
package cn.dorrivio.vod.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import cn.dorrivio.vod.ui.home.FilmLibraryFragment;

/**
 * Launcher: shows the home film library.
 */
public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the earlier fragment itself, so replacing
        // it again would throw it away for a new one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, FilmLibraryFragment.newInstance()).commit();
        }
    }
}
