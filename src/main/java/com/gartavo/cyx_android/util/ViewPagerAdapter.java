/*
 * Creates one ImageView per pager page, loads its picture through Tools.downloadImage, and removes
 * it again in destroyItem. The page position is folded onto a list index, and a click uses that
 * same index to look up the ad in adpicList, so both lists are matched by position.
 */
package com.gartavo.cyx_android.util;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gartavo.cyx_android.article.ArticleDetailActivity;
import com.gartavo.cyx_android.home.VO.GetAllBannerResultVo;

import java.util.List;

/**
 * 无限轮播的 banner: 页 position 显示 imgList[position % size]; 两个列表由调用方之后填入.
 * 点击打开广告: 类型 "0" 打开其链接, 其他类型按广告 id 打开
 */
public class ViewPagerAdapter extends PagerAdapter {
    /**
     * The lists are kept as given, not copied, so entries the caller adds later are what getCount
     * and instantiateItem see.
     */
    private final List<GetAllBannerResultVo.AdpicEntityBean> adpicList;
    private final List<String> imgList;
    private final Activity activity;

    public ViewPagerAdapter(List<GetAllBannerResultVo.AdpicEntityBean> adpicList, List<String> imgList, Activity activity) {
        this.adpicList = adpicList;
        this.imgList = imgList;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // Zero pages for an empty list keeps the modulo in instantiateItem from dividing by zero;
        // otherwise the huge count lets the pager scroll practically without end.
        return imgList.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is the ImageView itself, returned by instantiateItem, so identity is
        // the match.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With 3 images, position 7 gives index 1, so every third page repeats the same picture.
        final int index = position % imgList.size();
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Tools.downloadImage(activity, imageView, imgList.get(index));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(index);
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private void open(int index) {
        // adpicList may be shorter than imgList; a click on an image with no matching ad does
        // nothing.
        if (index >= adpicList.size()) {
            return;
        }
        GetAllBannerResultVo.AdpicEntityBean bean = adpicList.get(index);
        if (bean.getStrurltype() == null) {
            return;
        }
        // Type "0" opens the ad's link with two flags set; every other non-null type opens by ad
        // id.
        if (bean.getStrurltype().equals("0")) {
            ArticleDetailActivity.gotoActivity(activity, bean.getStrurl(), true, true);
        } else {
            ArticleDetailActivity.gotoActivity(activity, bean.getStradpicid(), true);
        }
    }
}
