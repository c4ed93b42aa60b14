package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for ViewPagerIndicator's tab strip (served only as sources, without setExtendWidth):
 * one tab per page titled by the adapter's getPageTitle; a tap selects the page, paging moves the
 * selection (the selected tab is coloured), and the pager's events go on to the listener set here.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
	/**
	 * These fixed colours replace the library's theme-styled tab views, so a theme has no effect
	 * on these tabs.
	 */
	private static final int SELECTED_BG = 0xFFCC2222, SELECTED_TEXT = Color.WHITE;
	private static final int NORMAL_BG = 0xFFEEEEEE, NORMAL_TEXT = 0xFF444444;
	private final LinearLayout _tabs;
	private ViewPager _pager;
	private ViewPager.OnPageChangeListener _listener;
	private boolean _extendWidth;

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		_tabs = new LinearLayout(context);
		addView(_tabs, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager pager) {
		if (_pager == pager)
			return;
		if (_pager != null)
			_pager.removeOnPageChangeListener(this);
		if (pager.getAdapter() == null)
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		_pager = pager;
		// The library registers itself with setOnPageChangeListener, which replaces any listener
		// already on the pager; this stub adds itself alongside the pager's existing listeners.
		pager.addOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	public void setViewPager(ViewPager pager, int initialPosition) {
		setViewPager(pager);
		setCurrentItem(initialPosition);
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		_listener = listener;
	}

	/** true: the tabs share the strip's width equally; false: each is as wide as its title. */
	public void setExtendWidth(boolean extendWidth) {
		_extendWidth = extendWidth;
		setFillViewport(extendWidth);
		_tabs.getLayoutParams().width = extendWidth ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
		for (int i = 0; i < _tabs.getChildCount(); i++)
			_tabs.getChildAt(i).setLayoutParams(tabParams());
		requestLayout();
	}

	/** Rebuilds the tabs from the pager's adapter. */
	public void notifyDataSetChanged() {
		_tabs.removeAllViews();
		PagerAdapter adapter = _pager.getAdapter();
		float dp = getResources().getDisplayMetrics().density;
		for (int i = 0; i < adapter.getCount(); i++) {
			final int page = i;
			// Unlike the library, this stub ignores an IconPagerAdapter and shows titles only,
			// without icons.
			CharSequence title = adapter.getPageTitle(i);
			TextView tab = new TextView(getContext());
			tab.setText(title == null ? "" : title);
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine(true);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tab.setPadding((int) (16 * dp), (int) (10 * dp), (int) (16 * dp), (int) (10 * dp));
			tab.setFocusable(true);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping the tab that is already selected only selects it again; the library
					// would call its OnTabReselectedListener, which this stub lacks.
					setCurrentItem(page);
				}
			});
			_tabs.addView(tab, tabParams());
		}
		select(_pager.getCurrentItem());
	}

	public void setCurrentItem(int item) {
		if (_pager == null)
			throw new IllegalStateException("ViewPager has not been bound.");
		_pager.setCurrentItem(item);
		select(item);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (_listener != null)
			_listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}

	@Override
	public void onPageSelected(int position) {
		select(position);
		if (_listener != null)
			_listener.onPageSelected(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (_listener != null)
			_listener.onPageScrollStateChanged(state);
	}

	private LinearLayout.LayoutParams tabParams() {
		return _extendWidth ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1)
				: new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	/** Colours the selected tab and scrolls it into view. */
	private void select(int position) {
		for (int i = 0; i < _tabs.getChildCount(); i++) {
			TextView tab = (TextView) _tabs.getChildAt(i);
			tab.setSelected(i == position);
			tab.setBackgroundColor(i == position ? SELECTED_BG : NORMAL_BG);
			tab.setTextColor(i == position ? SELECTED_TEXT : NORMAL_TEXT);
		}
		if (position >= 0 && position < _tabs.getChildCount()) {
			final View tab = _tabs.getChildAt(position);
			post(new Runnable() {
				@Override
				public void run() {
					smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
				}
			});
		}
	}
}
