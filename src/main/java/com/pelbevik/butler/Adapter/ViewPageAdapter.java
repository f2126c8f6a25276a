/*
 * Pages through a fixed List of View objects. instantiateItem adds the view at a position to the
 * container and returns that same view as the page key, so the identity check in isViewFromObject
 * matches. destroyItem removes that view again. Every element must be a View.
 */
package com.pelbevik.butler.Adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewPageAdapter extends PagerAdapter {
    // 界面列表
    private List pages;

    public ViewPageAdapter(List pages){
        this.pages = pages;
    }

    private final static String className = ViewPageAdapter.class
            .getSimpleName();

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) pages.get(position));
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView((View) pages.get(position));
        return pages.get(position);
    }

}
