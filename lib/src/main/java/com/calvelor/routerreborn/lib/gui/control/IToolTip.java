/*
 * Implemented by controls that draw their tooltips in a separate pass.
 */
package com.calvelor.routerreborn.lib.gui.control;

import net.minecraft.client.Minecraft;

public interface  IToolTip {
	void DrawTooltips(Minecraft mc);
}
