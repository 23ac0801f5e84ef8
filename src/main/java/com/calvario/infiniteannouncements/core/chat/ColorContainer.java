/*
 * Wraps a chat color as either a legacy ColorCode or a hex string. On servers below 1.16, or when
 * forced, a hex color is converted to a ColorCode and the hex is dropped. getColor returns the
 * stored code, or derives one from the hex.
 */
package com.calvario.infiniteannouncements.core.chat;

import com.calvario.infiniteannouncements.core.utils.ColorUtils;
import com.calvario.infiniteannouncements.core.utils.ServerVersion;

import java.awt.Color;

public class ColorContainer {

	private ColorCode colorCode;
	private String hexCode;

	public ColorContainer(ColorCode code) {
		this.colorCode = code;
		this.hexCode = null;
	}

	public ColorContainer(String hex, boolean forceColorCode) {
		this.hexCode = hex;

		// After this step only colorCode is set, so getHexCode returns null on such servers.
		if (forceColorCode || ServerVersion.isServerVersionBelow(ServerVersion.V1_16)) {
			this.colorCode = getColor();
			this.hexCode = null;
		}
	}

	public ColorCode getColorCode() {
		return colorCode;
	}

	public String getHexCode() {
		return hexCode;
	}

	public ColorCode getColor() {
		if (colorCode != null)
			return colorCode;

		if (hexCode == null)
			return null;

		// The hex string is read as six digits with no leading '#'. For example, "FF8000" gives
		// r=255, g=128 and b=0, and these values are passed to ColorUtils.fromRGB.
		int r = Integer.parseInt(hexCode.substring(0, 2), 16);
		int g = Integer.parseInt(hexCode.substring(2, 4), 16);
		int b = Integer.parseInt(hexCode.substring(4, 6), 16);

		Color color = new Color(r, g, b);

		return ColorUtils.fromRGB(color.getRed(), color.getGreen(), color.getBlue());
	}
}
