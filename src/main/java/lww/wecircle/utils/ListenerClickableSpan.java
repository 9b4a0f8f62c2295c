/*
 * A text span that hands clicks to a View.OnClickListener and leaves the text's look unchanged.
 */
package lww.wecircle.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class ListenerClickableSpan extends ClickableSpan{
	private View.OnClickListener listener;
	public ListenerClickableSpan(View.OnClickListener listener){
		this.listener = listener;
	}
	
	@Override
	public void onClick(View widget) {
		// A null listener turns the click into a no-op.
		if(listener != null){
			listener.onClick(widget);
		}
	}

	/**
	 * Empty so the text gets neither the default link colour nor an underline.
	 */
	@Override
	public void updateDrawState(TextPaint ds) {}
}
