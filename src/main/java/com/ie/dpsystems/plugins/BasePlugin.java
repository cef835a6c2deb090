/*
 * Abstract base holding a plugin's unique ID and description.
 */
package com.ie.dpsystems.plugins;

public abstract class BasePlugin {
	private String _pluginUniqueID;
	private String _description;
}
