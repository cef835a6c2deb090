/*
 * View contract that receives a single tag-details model to display.
 */
package com.ie.dpsystems.tags.details;

import com.ie.dpsystems.common.ICommonView;

public interface ITagDetailsView extends ICommonView {
	void BindModel(TagDetailsModel model);
}
