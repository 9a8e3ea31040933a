/*
 * Shows a tabbed film library. On activity creation it sets up the status bar, takes the type list
 * from TypeCache or TypeDataUtil's defaults, and builds one ViewPager page per sub-type of the
 * first type through FilmPagerAdapter, linked to the TabLayout. When no usable list exists, the
 * EmptyView offers a tap that reruns the load. Tab selection enlarges the chosen tab's inner view
 * and records its index in the static selectedPosition. EventBus registration happens while the
 * pager is built and is dropped in onDestroyView.
 */
package cn.dorrivio.vod.ui.home;

import io.reactivex.disposables.Disposable;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.dorrivio.vod.base.BaseMainFragment;
import cn.dorrivio.vod.bean.RefreshEvent;
import cn.dorrivio.vod.bean.TypeBean;
import cn.dorrivio.vod.ui.seek.SeekActivity;
import cn.dorrivio.vod.ui.widget.EmptyView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.leaf.library.StatusBarUtil;

import duck.xiaoya.tvseries.movie.R;

import app.vod.common.ui.adapter.FilmPagerAdapter;
import app.vod.common.ui.bean.TabInfo;
import app.youtube.search.DeviceUtil;
import app.vod.common.util.TypeCache;
import app.vod.common.util.TypeDataUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FilmLibraryFragment extends BaseMainFragment {
    @BindView(cn.dorrivio.vod.R.id.tablayout)
    public TabLayout tablayout;
    @BindView(cn.dorrivio.vod.R.id.view_pager)
    public ViewPager viewPager;
    @BindView(cn.dorrivio.vod.R.id.title)
    public View mTitle;
    private TypeBean typeBean;
    /**
     * Index of the most recently selected tab, written by the tab listener. Because it is static,
     * every instance of this fragment shares it, and it can be read without an instance.
     */
    public static volatile int selectedPosition = 0;
    /**
     * Last tab handled by the listener, used to ignore a repeated selection of the same tab.
     */
    private TabLayout.Tab selectedTab;
    /**
     * Child view enlarged for selectedTab; it is scaled back to 1.0 when another tab is chosen.
     */
    private View selectedTabView;
    private FilmPagerAdapter pagerAdapter;
    private List<TypeBean> typeBeans;
    @BindView(R.id.emptyview)
    public EmptyView emptyView;
    private Disposable disposable;

    /**
     * Creates the fragment with an empty argument bundle.
     */
    public static FilmLibraryFragment newInstance() {
        Bundle args = new Bundle();
        FilmLibraryFragment fragment = new FilmLibraryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return cn.dorrivio.vod.R.layout.fragment_film;
    }


    /**
     * The body is empty; declaring it gives the class a subscriber method, which EventBus requires
     * before register(this) succeeds. Being sticky, any RefreshEvent already posted as sticky is
     * delivered at registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(RefreshEvent event) {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Makes mTitle clear the status bar and uses dark status-bar icons before the types are
        // loaded.
        ImmersionBar.with(this).titleBar(mTitle).statusBarDarkFont(true).init();
        loadTypes();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances the register(this) call made in initViewPager.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only when the fragment becomes visible again is the status-bar icon mode reapplied from
        // DeviceUtil.isLightMode().
        if (!hidden) {
            if (DeviceUtil.isLightMode()) {
                StatusBarUtil.setLightMode(getActivity());
            } else {
                StatusBarUtil.setDarkMode(getActivity());
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (disposable != null) {
            if (!disposable.isDisposed()) {
                disposable.dispose();
                disposable = null;
            }
        }
    }


    @OnClick({cn.dorrivio.vod.R.id.iv_screen_seek})
    public void seek() {
        ActivityUtils.startActivity(SeekActivity.class);
    }

    private void loadTypes() {
        // Reads the cached type list synchronously; a null or empty result is handled by
        // applyTypeBeans.
        List<TypeBean> data = TypeCache.getTypes();
        applyTypeBeans(data);
    }

    private void applyTypeBeans(List<TypeBean> data) {
        // fall back to the default type list when nothing is cached
        if (data == null || data.size() == 0) {
            data = TypeDataUtil.getDefaultTypes(getActivity());
            if (data == null || data.size() == 0) {
                showNoData(getString(cn.dorrivio.vod.R.string.no_data));
                return;
            }
        }
        typeBeans = data;
        typeBean = data.get(0);
        // If the first type has no sub-types, the whole list is swapped for the default one, even
        // when the cache held data; with no default list the empty view is shown.
        if (typeBean.getType_extend() == null || typeBean.getType_extend().getTypes() == null) {
            typeBeans = TypeDataUtil.getDefaultTypes(getActivity());
            if (typeBeans == null || typeBeans.size() == 0) {
                showNoData(getString(cn.dorrivio.vod.R.string.no_data));
                return;
            }
            // The default list's first entry is not checked for sub-types; if it has none,
            // initViewPager builds a pager with no tabs.
            typeBean = typeBeans.get(0);
        }
        initViewPager();
        emptyView.hide();
    }

    /**
     * Shows msg in the empty view. A tap switches to the loading state and reruns loadTypes, which
     * either builds the pager or comes back here.
     */
    private void showNoData(String msg) {
        emptyView.showNothingDataWithListener(0, msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyView.showLoading();
                loadTypes();
            }
        });
    }

    /**
     * Expects typeBean to be set first. It registers with EventBus before the null check, so the
     * registration happens even when it then shows the empty view.
     */
    private void initViewPager() {
        EventBus.getDefault().register(this);
        if (typeBean == null) {
            showNoData(getString(cn.dorrivio.vod.R.string.no_data));
            return;
        }

        // Builds one TabInfo per sub-type of the first type, in list order: the title as given and
        // the id turned into a string by concatenation. Without sub-types the list stays empty and
        // the pager has no pages.
        List<TabInfo> list = new ArrayList<>();
        if (typeBean.getType_extend() != null) {
            if (typeBean.getType_extend().getTypes() != null) {
                int size = typeBean.getType_extend().getTypes().size();
                for (int i = 0; i < size; i++) {
                    String title = typeBean.getType_extend().getTypes().get(i).title;
                    String id = typeBean.getType_extend().getTypes().get(i).id + "";
                    list.add(new TabInfo(title, id));
                }
            }
        }

        pagerAdapter = new FilmPagerAdapter(getChildFragmentManager(), list, typeBean);
        viewPager.setAdapter(pagerAdapter);
        // Called after setAdapter so the TabLayout creates one tab per adapter page.
        tablayout.setupWithViewPager(viewPager);

        TabLayout.OnTabSelectedListener listener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                LogUtils.e("选项卡切换！" + tab.toString());
                // Skips a repeated selection of the tab already enlarged, which also covers the
                // manual call below if tab 0 was already reported.
                if (tab == selectedTab) {
                    return;
                }
                selectedTab = tab;
                if (selectedTabView != null) {
                    selectedTabView.animate().scaleX(1.0f).scaleY(1.0f).start();
                }
                LinearLayout layout = tab.view;
                // Clipping is turned off so the view scaled to 1.3 can draw past the tab's bounds
                // instead of being cut off.
                layout.setClipChildren(false);
                layout.setClipToPadding(false);
                View view = layout.getChildAt(1);
                view.animate().scaleX(1.3f).scaleY(1.3f).start();
                selectedPosition = tab.getPosition();

                selectedTabView = view;


            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };

        tablayout.addOnTabSelectedListener(listener);
        // Adding a listener does not report the tab that is already selected, so tab 0 is passed
        // in by hand to enlarge it and set selectedPosition to 0. With no tabs, nothing is
        // enlarged.
        TabLayout.Tab firstTab = tablayout.getTabAt(0);
        if (firstTab != null) {
            listener.onTabSelected(firstTab);
        }
    }
}
