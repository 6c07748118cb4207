package control;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/**
 * Heat map colours for the density chart, one per power row: the first entry is the coldest
 * (weakest power), the last the hottest (strongest power).
 */
public class ColorMap {
	private static final int COLOR_CT = 100; // one colour per power value, 0 to -99 dBm

	private List<Color> colors = new ArrayList<Color>();

	public ColorMap() {
		// The hue runs from blue (2/3) down to red (0)
		for (int i = 0; i < COLOR_CT; i++) {
			// For i = 0 the hue is 2/3 (blue), and for i = 99 it is 0 (red). Dividing by 99, not
			// 100, reaches both ends.
			colors.add(Color.getHSBColor((2f / 3f) * (COLOR_CT - 1 - i) / (COLOR_CT - 1), 1f, 1f));
		}
	}

	public List<Color> getColors() {
		return colors;
	}
}
