/*
 * Hosts the article screen: a tab bar over a ViewPager with three child pages, and a search box
 * that sends its text to whichever page is selected. onCreateView finds the views, fills the pager
 * in initTab and then attaches the listeners. The listeners read the same fragments list by
 * position, so they rely on the page order fixed in initTab. ImmersionBar gives the status bar
 * dark text, and the top bar gets a top margin equal to the status bar height so it starts below
 * it.
 */
package com.gartavo.cyx_android.article;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabItem;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gyf.barlibrary.ImmersionBar;
import com.gartavo.cyx_android.R;
import com.gartavo.cyx_android.remote.LoginInfo;
import com.gartavo.cyx_android.util.TabLayoutHelper;
import com.gartavo.cyx_android.util.Tools;

import java.util.ArrayList;
import java.util.List;

public class ArticleFragment extends Fragment {
    private Activity activity;

    private TabLayout tabLayout;
    private ViewPager vp;
    /**
     * Tab labels in page order; index 0 must stay the all-articles page, 1 the collected page and
     * 2 the published page, matching the fragments added in initTab and the casts in the search
     * listeners.
     */
    private String[] titles = new String[]{"全部文章","我的收藏","我的发布"};
    private List<String> titleList=new ArrayList<>();
    /**
     * Filled once in initTab and read by position in both search listeners.
     */
    private List<Fragment> fragments=new ArrayList<>();
    private ArticlePagerAdapter pagerAdapter;

    private EditText etSearch;
    private TextView txtPublish;

    private LinearLayout llTop;
    private LinearLayout llSearch;

    private TabItem tabAll;
    private TabItem tabCollect;
    private TabItem tabPublish;

    public static ArticleFragment getInstance() {
        ArticleFragment fragment = new ArticleFragment();

        Bundle bundle = new Bundle();

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle extras = getArguments();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Created in onViewCreated and released in onDestroy.
     */
    private ImmersionBar mImmersionBar;
    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar
                .statusBarDarkFont(true, 0.2f)//不写默认为亮色 0.2f为状态栏颜色透明度
                .init();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers the case where onViewCreated never ran, so no bar was created.
        if (mImmersionBar != null)
            mImmersionBar.destroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        View rootView = inflater
                .inflate(R.layout.fragment_article, null);

        txtPublish =rootView.findViewById(R.id.txt_publish);
        llSearch=rootView.findViewById(R.id.ll_search);
        tabLayout = rootView.findViewById(R.id.tabLayout);
        etSearch= rootView.findViewById(R.id.et_search);
        vp = rootView.findViewById(R.id.vp);
        // Linked again in initTab once the pager has its adapter.
        tabLayout.setupWithViewPager(vp);

        LoginInfo.getUserType(activity);
        // initTab must run before initWidgetEvent, whose listeners read fragments by position.
        initTab();

        initRequest();
        initWidgetEvent();

        rootView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        llTop= rootView.findViewById(R.id.ll_top);
        LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)llTop.getLayoutParams();
        // The margin equals the status bar height, so the top bar starts below the status bar.
        layoutParams.topMargin= Tools.getStatusBarHeight(activity);
        llTop.setLayoutParams(layoutParams);

        return rootView;
    }

    private void initTab(){
        // Filled once: a view created again keeps the pages, which the child fragment manager
        // still holds.
        if (fragments.isEmpty()) {
            for (int i=0;i<titles.length;i++){
                // Titles are copied only in the same pass that adds the fragments, so a second
                // view creation does not add them twice.
                titleList.add(titles[i]);
            }
            AllArticleFragment allArticleFragment=AllArticleFragment.getInstance();
            CollectFragment collectFragment=CollectFragment.getInstance();
            PublishFragment publishFragment=PublishFragment.getInstance();
            fragments.add(allArticleFragment);
            fragments.add(collectFragment);
            fragments.add(publishFragment);
        }
        // A new adapter is made for each created view, but it wraps the same fragment instances
        // and titles kept in the fields.
        pagerAdapter=new ArticlePagerAdapter(getChildFragmentManager(),fragments,titleList);
        vp.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(vp);

        setTabLayout();
    }

    private void setTabLayout(){
        // Indicator and tab text styling are set on the helper in one builder chain.
        TabLayoutHelper helper=new TabLayoutHelper.Builder(tabLayout)
                .setIndicatorColor(getResources().getColor(R.color.color_main))
                .setIndicatorHeight(6)
                .setIndicatorWith(60)
                .setIndicatorDrawable(R.drawable.bg_tab_blue)
                .setNormalTextColor(getResources().getColor(R.color.color_input_hint))
                .setSelectedTextColor(getResources().getColor(R.color.color_input_txt))
                .setSelectedBold(true)
                .build();
    }

    /**
     * A TextView keeps only one OnEditorActionListener, so the listener set here is replaced by
     * the one in initWidgetEvent, which must therefore run after this method.
     */
    private void initRequest() {
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return false;
            }
        });
    }

    private void initWidgetEvent() {
        txtPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditArticleActivity1.gotoActivity(activity);
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled and consumed with true; any other
                // action returns false so the default handling goes on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The keyboard is closed before the selected page is queried.
                    Tools.closeInputWindow(activity);
                    String strTitle=Tools.safeString(etSearch);
                    // Position 0 goes to all articles and 1 to collected; any other value goes to
                    // published, so both 2 and -1 (no tab selected) reach PublishFragment.
                    int index=tabLayout.getSelectedTabPosition();
                    // These casts hold only while the order set in initTab is kept.
                    AllArticleFragment allArticleFragment = (AllArticleFragment) fragments.get(0);
                    CollectFragment collectFragment = (CollectFragment) fragments.get(1);
                    PublishFragment publishFragment = (PublishFragment) fragments.get(2);

                    if (index==0){
                        allArticleFragment.query(strTitle);
                    }else if (index==1){
                        collectFragment.query(strTitle);
                    }else {
                        publishFragment.query(strTitle);
                    }
                    return true;
                }
                return false;
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This runs on every keystroke, so each edit sends a request to the current tab.
                // It uses queryWithoutBusy, which shows no busy view in AllArticleFragment.
                String strTitle=Tools.safeString(etSearch);
                // Routed by the same index rule as the search action above.
                int index=tabLayout.getSelectedTabPosition();
                AllArticleFragment allArticleFragment = (AllArticleFragment) fragments.get(0);
                CollectFragment collectFragment = (CollectFragment) fragments.get(1);
                PublishFragment publishFragment = (PublishFragment) fragments.get(2);

                if (index==0){
                    allArticleFragment.queryWithoutBusy(strTitle);
                }else if (index==1){
                    collectFragment.queryWithoutBusy(strTitle);
                }else {
                    publishFragment.queryWithoutBusy(strTitle);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void showMsg(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
