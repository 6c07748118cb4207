package chart;

import data.InterferenceType;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Legend of the interference chart: a swatch in each type's bar colour beside the type's name.
 */
public class LabelPanel extends JPanel {

	public LabelPanel() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Column 0 has weight 0, so swatches keep their 14 pixel width and the names take the
		// spare width.
		gridBagLayout.columnWeights = new double[]{0.0, 1.0};
		setLayout(gridBagLayout);

		// One row per enum constant, in declaration order.
		InterferenceType[] types = InterferenceType.values();
		for (int row = 0; row < types.length; row++) {
			JLabel swatch = new JLabel();
			// A JLabel is not opaque by default, and without this its background colour would not
			// be painted.
			swatch.setOpaque(true);
			swatch.setBackground(getColor(types[row]));
			swatch.setPreferredSize(new Dimension(14, 14));
			GridBagConstraints gbc_swatch = new GridBagConstraints();
			gbc_swatch.insets = new Insets(4, 6, 4, 6);
			gbc_swatch.gridx = 0;
			gbc_swatch.gridy = row;
			add(swatch, gbc_swatch);

			JLabel lblName = new JLabel(types[row].getName());
			GridBagConstraints gbc_lblName = new GridBagConstraints();
			gbc_lblName.anchor = GridBagConstraints.WEST;
			gbc_lblName.gridx = 1;
			gbc_lblName.gridy = row;
			add(lblName, gbc_lblName);
		}
	}

	/**
	 * Gets the colour that ChartInterferencePanel fills a type's bars with
	 * @param type the interference type
	 * @return the bar colour
	 */
	private static Color getColor(InterferenceType type) {
		// These colours must match the bars of ChartInterferencePanel. Every type not listed,
		// OTHER included, gets the same blue.
		switch (type) {
		case BLUETOOTH: return new Color(153,67,255);
		case MICROWAVE: return new Color(255,67,80);
		case PHONE: return new Color(255,149,67);
		case TONE: return new Color(67,255,149);
		default: return new Color(67,174,255);
		}
	}
}
