/*
 * Lays out a bold heading, a ChartInterferencePanel and a LabelPanel across three grid columns,
 * and passes reset and updateData on to the chart. It paints the chart's axes itself, using the
 * chart's current row and column counts so that the ticks match the chart's grid lines. The y
 * labels count occurrences upward from the bottom, and an "Occurrence/min" title is drawn at the
 * top of the y-axis.
 */
import chart.LabelPanel;

import data.SAData;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.geom.Line2D;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class InterferencePanel extends JPanel {

	private ChartInterferencePanel panel;
	private LabelPanel label_panel;
	private static final int tickSize = 5; // length of tick marks
	private static final int gap = 3; // space between ticks and labels


	public InterferencePanel() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Column 0 keeps 108 pixels for the y labels, column 1 stretches for the chart and column
		// 2 keeps 170 pixels for the label panel.
		gridBagLayout.columnWidths = new int[]{108, 0, 170, 0};
		gridBagLayout.rowHeights = new int[]{0, 237, 0};
		gridBagLayout.columnWeights = new double[]{0.0, 1.0, 0.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
		setLayout(gridBagLayout);

		JLabel lblInterference = new JLabel("Interference");
		lblInterference.setFont(new Font("Dialog", Font.BOLD, 14));
		GridBagConstraints gbc_lblInterference = new GridBagConstraints();
		gbc_lblInterference.insets = new Insets(0, 0, 5, 5);
		gbc_lblInterference.gridx = 0;
		gbc_lblInterference.gridy = 0;
		add(lblInterference, gbc_lblInterference);

		panel = new ChartInterferencePanel();
		panel.setBackground(Color.WHITE);

		GridBagConstraints gbc_panel = new GridBagConstraints();
		// The 26-pixel bottom inset leaves room for the x labels drawn under the chart.
		gbc_panel.insets = new Insets(6, 6, 26, 5);
		gbc_panel.fill = GridBagConstraints.BOTH;
		gbc_panel.gridx = 1;
		gbc_panel.gridy = 1;
		add(panel,gbc_panel);

		label_panel = new LabelPanel();
		label_panel.setIgnoreRepaint(true);
		label_panel.setBackground(UIManager.getColor("List.background"));
		GridBagConstraints gbc_label_panel = new GridBagConstraints();
		gbc_label_panel.insets = new Insets(6, 6, 26, 0);
		gbc_label_panel.fill = GridBagConstraints.BOTH;
		gbc_label_panel.gridx = 2;
		gbc_label_panel.gridy = 1;
		add(label_panel,gbc_label_panel);
	}

	public void reset() { panel.reset(); }

	public void updateData(SAData data) {
		panel.updateData(data);
	}

	public ChartInterferencePanel getInterferencePanel() { return panel; }

	public LabelPanel getLabel_panel() { return label_panel; }

	@Override
	public void paintComponent(Graphics g) {
		// rowCt changes with each updateData, so it is read on every paint to keep the labels on
		// the chart's current scale.
		int rowCt=panel.getRowCt();
		int colCt=panel.getColCt();

		super.paintComponent(g);

		Graphics2D g2 = (Graphics2D) g;
		g2.setFont(new JLabel().getFont());
		FontMetrics metrics = g2.getFontMetrics();

		// draw the x-axis labels and lines
		int xTickY = panel.getBounds().y + panel.getBounds().height;
		for (int channel = 1; channel <= 13; channel++) {
			// This matches the chart's vertical grid lines at width * i / colCt; a width of 420
			// with 14 columns puts channel 5 at 150 pixels from the chart's left edge.
			int x = panel.getBounds().x + panel.getBounds().width * channel / colCt;
			g2.draw(new Line2D.Double(x, xTickY, x, xTickY + tickSize));

			String label = String.valueOf(channel);
			int labelWidth = metrics.charsWidth(label.toCharArray(), 0, label.length());
			int labelX = (int) Math.round(x - labelWidth / 2.0);
			g2.drawString(label, labelX, xTickY + tickSize + gap + metrics.getLeading() + metrics.getAscent());
		}

		// draw the y-axis labels and lines
		int yTickX = panel.getBounds().x - tickSize;
		float segmentWidth = ((float) panel.getBounds().height)/ rowCt;
		// rowCt - 1 is a multiple of ten, so the step is its tens digit: 11 rows label every line,
		// and 31 rows label every third, which gives about ten labels. Since rowCt is at least 11,
		// the step is never 0.
		int yaxis_label_step=(rowCt-1)/10;
		for (int i = 1; i < rowCt; i++) {
			if(i%yaxis_label_step==0){
				int y = Math.round(panel.getBounds().y + i * segmentWidth);
				g2.draw(new Line2D.Double(yTickX, y, yTickX + tickSize, y));
				// Line i from the top stands for a count of rowCt - i, so the top line reads 30
				// when rowCt is 31; the bottom edge, count 0, gets no label.
				String label = Integer.toString(rowCt-i);
				int labelWidth = metrics.charsWidth(label.toCharArray(), 0, label.length());
				int labelX = Math.round(yTickX - gap - labelWidth);
				g2.drawString(label, labelX, y + metrics.getHeight() / 2 - metrics.getDescent());
			}
		}  	

		g2.setFont(new Font("Dialog", Font.BOLD, 11));
		metrics = g2.getFontMetrics();
		String label="Occurrence/min";
		int labelWidth = metrics.charsWidth(label.toCharArray(), 0, label.length());
		int labelX = Math.round(yTickX - gap - labelWidth);
		// The title is right-aligned just left of the y ticks and centred vertically on the
		// chart's top edge.
		g2.drawString(label, labelX, panel.getBounds().y + metrics.getHeight() / 2 - metrics.getDescent());
	}

}
