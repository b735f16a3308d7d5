/*
 * ViewPager subclass with only the attribute-set constructor, the one used when inflating from
 * layout XML.
 */
package com.drarerex.frame.provider.widget;

import android.content.Context;
import android.util.AttributeSet;
import androidx.viewpager.widget.ViewPager;

public class DynamicViewPager extends ViewPager {
	public DynamicViewPager(Context context, AttributeSet attrs) { super(context, attrs); }
}
