/*
 * Holds one expandable group for QualityExpandableAdapter: a header title and summary, a category,
 * and the QualityOption children, which the adapter reads through these package-private fields.
 */
package com.evmevio.securityad.ui.control.liveview.quality;

import java.util.ArrayList;
import java.util.List;

public final class QualityGroup
{
	String summary = "";
	String title = "";
	List<QualityOption> children = new ArrayList<QualityOption>();
	QualityCategory category;
    
	public QualityGroup(String title, String summary, QualityCategory category, List<QualityOption> children)
    {
    	this.title = title;
    	this.category = category;
    	this.children = children;
    	this.summary = summary;
    }
	
	private int selectedIndex = -1;
}
