/*
 * Makes a single EditText with a search hint the whole screen, built in code with no layout
 * resource and no input handling.
 */
package cn.dorrivio.vod.ui.seek;

import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The search screen: a search box.
 */
public class SeekActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EditText input = new EditText(this);
        input.setHint("搜索");
        setContentView(input);
    }
}
