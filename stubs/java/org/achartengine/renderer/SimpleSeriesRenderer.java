// Stand-in for achartengine's SimpleSeriesRenderer (not served by any registry): only the members this app calls.
package org.achartengine.renderer;

import android.graphics.Color;

/** The colour of one pie slice. */
public class SimpleSeriesRenderer {

	private int color = Color.BLUE;

	public void setColor(int color) {
		this.color = color;
	}

	/** For the chart view in org.achartengine. */
	public int getColor() {
		return color;
	}
}
