/*
 * Gives subclasses a fixed setup order: layout from getLayoutId, then initView, then initListener,
 * so listeners can rely on views existing.
 */
package cn.dorrivio.vod.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {

    public abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView();
        initListener();
    }

    public void initView() {
    }

    public void initListener() {
    }
}
