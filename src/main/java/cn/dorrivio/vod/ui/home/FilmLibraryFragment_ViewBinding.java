/*
 * Binds FilmLibraryFragment's views. The constructor finds each required view in source, casts it
 * where a type is given, and stores it in the fragment's field. It also routes clicks on the
 * search icon to target.seek() through a debouncing listener. unbind() reverses this by nulling
 * those fields and removing the click listener; a second call throws IllegalStateException.
 */
package cn.dorrivio.vod.ui.home;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import cn.dorrivio.vod.R;
import cn.dorrivio.vod.ui.widget.EmptyView;

import com.google.android.material.tabs.TabLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FilmLibraryFragment_ViewBinding implements Unbinder {
  private FilmLibraryFragment target;

  /**
   * Kept so unbind can remove the click listener set on it.
   */
  private View seekView;

  @UiThread
  public FilmLibraryFragment_ViewBinding(final FilmLibraryFragment target, View source) {
    this.target = target;

    View view;
    target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.mTitle = Utils.findRequiredView(source, R.id.title, "field 'mTitle'");
    // The EmptyView id is taken from the other R class, matching the fragment's @BindView on that
    // field.
    target.emptyView = Utils.findRequiredViewAsType(source, duck.xiaoya.tvseries.movie.R.id.emptyview, "field 'emptyView'", EmptyView.class);
    view = Utils.findRequiredView(source, R.id.iv_screen_seek, "method 'seek'");
    seekView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.seek();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FilmLibraryFragment target = this.target;
    // Because target is cleared right after this check, any later unbind fails here instead of
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tablayout = null;
    target.viewPager = null;
    target.mTitle = null;
    target.emptyView = null;

    seekView.setOnClickListener(null);
    seekView = null;
  }
}
