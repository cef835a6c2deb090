// Stand-in for achartengine's ChartFactory (not served by any registry): only the members this app calls.
package org.achartengine;

import android.content.Context;

import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;

public class ChartFactory {

	private ChartFactory() {
	}

	/** A view drawing the series as a pie; the series needs one series renderer per item. */
	public static final GraphicalView getPieChartView(Context context, CategorySeries dataset,
			DefaultRenderer renderer) {
		if (dataset == null || renderer == null || dataset.getItemCount() != renderer.getSeriesRendererCount()) {
			throw new IllegalArgumentException(
					"Dataset and renderer should be not null and the dataset number of items should be equal to the number of series renderers");
		}
		return new GraphicalView(context, dataset, renderer);
	}
}
