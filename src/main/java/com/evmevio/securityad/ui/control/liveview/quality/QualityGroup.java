package com.evmevio.securityad.ui.control.liveview.quality;

import java.util.ArrayList;

public final class QualityGroup
{
	/**
	 * Package-private so the adapter reads these directly; the constructor overwrites every
	 * default, including with null.
	 */
	String summary = "";
	String title = "";
	ArrayList children = new ArrayList();
	QualityCategory category;
    
	public QualityGroup(String title, String summary, QualityCategory category, ArrayList children)
    {
    	this.title = title;
    	this.category = category;
    	this.children = children;
    	this.summary = summary;
    }
	
	private int selectedIndex = -1;
}
