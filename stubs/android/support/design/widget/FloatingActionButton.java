// Stand-in for the design library's FloatingActionButton (served only as an AAR): a plain
// ImageButton that layouts can inflate.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class FloatingActionButton extends ImageButton {

	/**
	 * Lacks the library's constructor taking only a Context.
	 */
	public FloatingActionButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
