/*
 * A ViewPager with only the two-argument constructor, the one layout inflation calls with XML
 * attributes.
 */
package com.media.bestrecorder.audiorecorder;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The player's pager, inflated from tool_play_file.
 */
public class ViewPagerFilePlay extends ViewPager {

    public ViewPagerFilePlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
