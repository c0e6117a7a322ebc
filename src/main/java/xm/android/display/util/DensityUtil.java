package xm.android.display.util;

import android.content.Context;

public final class DensityUtil {

	/** Converts density-independent pixels to pixels, rounded to the nearest pixel. */
	public static int dipToPx(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
