package lww.wecircle.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The main screen's tab pager.
 */
public class CusViewPager extends ViewPager {

	public CusViewPager(Context context) {
		super(context);
	}

	public CusViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
