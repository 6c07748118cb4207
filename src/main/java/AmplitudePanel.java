/*
 * Lays out a bold heading and a ChartAmplitudePanel in a grid, passes reset and updateData on to
 * that chart, and paints the chart's axes in this panel's own coordinates. Both axes are placed
 * from the chart's current bounds. Channel ticks 1 to 13 run along the bottom, each placed by
 * mapping the channel's frequency onto the FreqList BG range. Six evenly spaced dBm ticks, from 0
 * down to -100, run down the left side.
 */
import data.FreqList;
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

/**
 * Panel which shows amplitude statistics about each frequency
 */
public class AmplitudePanel extends JPanel {

    private ChartAmplitudePanel panel;
    private static final int tickSize = 5; // length of tick marks
    private static final int gap = 3; // space between ticks and labels


    public AmplitudePanel() {
        GridBagLayout gridBagLayout = new GridBagLayout();
        // Column 0 keeps 108 pixels for the y labels and column 1 takes all extra width; row 1
        // gives the chart a 246-pixel preferred height below the heading row.
        gridBagLayout.columnWidths = new int[]{108, 0, 0};
        gridBagLayout.rowHeights = new int[]{0, 246, 0};
        gridBagLayout.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
        gridBagLayout.rowWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
        setLayout(gridBagLayout);

        JLabel lblDensity = new JLabel("Density");
        lblDensity.setFont(new Font("Dialog", Font.BOLD, 14));
        GridBagConstraints gbc_lblDensity = new GridBagConstraints();
        gbc_lblDensity.insets = new Insets(0, 0, 5, 5);
        gbc_lblDensity.gridx = 0;
        gbc_lblDensity.gridy = 0;
        add(lblDensity, gbc_lblDensity);

        panel = new ChartAmplitudePanel();
        panel.setForeground(Color.WHITE);
        panel.setOpaque(false);
        panel.setBackground(Color.BLACK);
        GridBagConstraints gbc_panel = new GridBagConstraints();
        gbc_panel.weighty = 1.0;
        // The 26-pixel bottom inset leaves room for the x labels that paintComponent draws under
        // the chart.
        gbc_panel.insets = new Insets(6, 6, 26, 0);
        gbc_panel.fill = GridBagConstraints.BOTH;
        gbc_panel.gridx = 1;
        gbc_panel.gridy = 1;
        add(panel, gbc_panel);
    }

    public void reset() { panel.reset(); }

    public void updateData(SAData data) { panel.updateData(data); }

    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);

        Graphics2D g2 = (Graphics2D) g;
        // A fresh JLabel's font makes the axis labels use the default label font rather than this
        // panel's font.
        g2.setFont(new JLabel().getFont());
        FontMetrics metrics = g2.getFontMetrics();

        // draw the x-axis labels and lines
        int xTickY = panel.getBounds().y + panel.getBounds().height;
        for (int channel = 1; channel <= 13; channel++) {
            int x = this.getX(channel, panel.getBounds().x, panel.getBounds().width);
            g2.draw(new Line2D.Double(x, xTickY, x, xTickY + tickSize));

            String label = String.valueOf(channel);
            int labelWidth = metrics.charsWidth(label.toCharArray(), 0, label.length());
            int labelX = (int) Math.round(x - labelWidth / 2.0);
            // drawString takes a baseline, so the ascent is added to put the top of the text below
            // the tick plus the gap.
            g2.drawString(label, labelX, xTickY + tickSize + gap + metrics.getLeading() + metrics.getAscent());
        }

        // draw the y-axis labels and lines
        int yTickX = panel.getBounds().x - tickSize;
        // Five segments give six ticks, i = 0 to 5, labelled 0, -20, -40, -60, -80 and -100, with
        // the unit on the top one; a 246-pixel chart puts them 49.2 pixels apart before rounding.
        float segmentWidth = panel.getBounds().height / 5.0f;
        for (int i = 0; i <= 5; i++) {
            int y = Math.round(panel.getBounds().y + i * segmentWidth);
            g2.draw(new Line2D.Double(yTickX, y, yTickX + tickSize, y));

            String label = Integer.toString(i * -20);
            if (i == 0) { label = label.concat(" (dBm)"); }
            int labelWidth = metrics.charsWidth(label.toCharArray(), 0, label.length());
            int labelX = Math.round(yTickX - gap - labelWidth);
            // A baseline at half the font height minus the descent centres the text vertically on
            // the tick.
            g2.drawString(label, labelX, y + metrics.getHeight() / 2 - metrics.getDescent());
        }
    }

    /**
     * Converts a channel number to an equivalent x-coordinate of <b>this</b>
     *
     * @param channel channel to convert
     * @param xOffset x-coordinate of the chart's left edge
     * @param width width of the chart
     * @return equivalent x-coordinate
     */
    private int getX(int channel, int xOffset, int width) {
        int minFreq = FreqList.instance().getMinBGFreq();
        int maxFreq = FreqList.instance().getMaxBGFreq();
        // Channels are 5 MHz apart from 2412 MHz, so channel 6 gives 2412 + 25 = 2437, while
        // channel 14 is set to 2484. The ratio then places the frequency linearly between
        // FreqList's min and max BG frequencies, so a frequency midway between them lands at
        // xOffset + width / 2.
        int mhz = 2412 + 5 * (channel - 1);
        if (channel == 14) {
            mhz = 2484;
        }

        double ratio = (double) (mhz - minFreq) / (maxFreq - minFreq);
        return xOffset + (int) Math.round(ratio * width);
    }
    public ChartAmplitudePanel getChartAmplitudePanel() {
        return panel;
    }
}
