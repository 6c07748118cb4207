/*
 * Turns each SAData snapshot into a histogram of how often each power row was hit in each
 * frequency column, and it also keeps each column's average row. updateData clears and rebuilds
 * all of this on every call, and reset only clears it. paintComponent draws every non-empty cell
 * in a colour picked by its row, with an opacity equal to its count divided by the largest count.
 * It then joins the column averages with a white line on the same scale.
 */
import control.ColorMap;

import data.FreqList;
import data.SAData;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.MemoryImageSource;
import java.util.Arrays;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.border.LineBorder;

/**
 * Creates a density plot using 'heat map' showing the most represented power values.
 * The intensity on the map represents how often the power level
 * was reached for a particular frequency, relative to the most frequent one.
 * Overlaid is a white line representing the average value.
 */
public class ChartAmplitudePanel extends JPanel {
    // data and information about the data
    private MemoryImageSource imgSrc;
    /**
     * Row-major counts: cell (row, col) sits at row * colCt + col, where the row is a power value
     * from powerData in the range 0 to rowCt - 1.
     */
    private int[] pixels;
    private Image img;
    private int rowCt; // number of possible power values (dBm)
    /**
     * Fixed when the object is built, so powerData must hold exactly this many values per row.
     */
    private int colCt = FreqList.instance().getResponseCt();
    private static final int NO_DATA = 101;

    int[][] colAverage; // per column: sum of power values and their count, then the average
    // constant values
    private static final Color AVERAGE_LINE_COLOR = Color.WHITE;

    private List<Color> colors;
    /**
     * Starts at 1 after every clear, so the alpha division in paintComponent never divides by
     * zero, even when no data is present.
     */
    private int maxcount;

    public ChartAmplitudePanel() {
        rowCt = 100;
        pixels = new int[colCt * rowCt];
        Arrays.fill(pixels, 0);

        colAverage = new int[colCt][2];
        for (int i = 0; i < colCt; i++) {
            Arrays.fill(colAverage[i], 0);
        }

        ColorMap cmap = new ColorMap();
        // paintComponent reads colors.size() - row - 1, so the list must hold at least rowCt
        // colours.
        colors = cmap.getColors();

        maxcount=1;

        setBackground(Color.BLACK);
        setBorder(new LineBorder(new Color(200,200,200)));
    }

    public void updateData(SAData data) {
        int[] powerData = data.getPowerData();
        int powerRowCount = data.getRowCt();

        for (int i = 0; i < colCt; i++) {
            Arrays.fill(colAverage[i], 0);
        }
        maxcount=1;
        Arrays.fill(pixels, 0);

        // powerData uses the same row-major layout as pixels: powerRowCount rows, each with colCt
        // values.
        for (int row = 0; row < powerRowCount; row++) {
            for (int col = 0; col < colCt; col++) {
                // Values outside 0 to rowCt - 1 are skipped, so they count toward neither the
                // histogram nor the average.
                if (powerData[row * colCt + col] < rowCt && powerData[row * colCt + col] >= 0) {
                    try {
                        // The value itself is the cell row; a value of 40 in column 3 increments
                        // pixels[40 * colCt + 3].
                        pixels[powerData[row * colCt + col] * colCt + col]++;
                        if (pixels[powerData[row * colCt + col] * colCt + col] > maxcount) {
                            maxcount = pixels[powerData[row * colCt + col] * colCt + col];
                        }
                        colAverage[col][0] += powerData[row * colCt + col]; // dBm value
                        colAverage[col][1]++;
                    } catch (Exception e) {
                        System.out.println("powerData[row * colCt + col] = " + powerData[row * colCt + col]);
                        e.printStackTrace();
                    }
                }
            }
        }

        for (int i = 0; i < colCt; i++) {
            if (colAverage[i][1] > 0) {
                // The sum is overwritten in place by the rounded mean: a sum of 125 over 2 samples
                // gives 62.5, which rounds to 63. A column with no samples stays at 0.
                colAverage[i][0] = Math.round((float) colAverage[i][0] / colAverage[i][1]);
            }
        }
    }

    @Override
    public void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        Rectangle bounds = getBounds();

        g2.setColor(getBackground());
        // super.paintComponent is not called, so the background is filled here before the cells
        // are drawn.
        g2.fillRect(0, 0, bounds.width, bounds.height);

        for (int row = 0; row < rowCt; row++) {
            for (int col = 0; col < colCt; col++) {
                if (pixels[row * colCt + col] > 0) {
                    g2.setColor(colors.get(colors.size() - row - 1));
                    // The alpha is in (0, 1]; a cell hit 3 times when the largest count is 12 is
                    // drawn at 0.25.
                    float alpha = (float) pixels[row * colCt + col] / maxcount;
                    g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_ATOP, alpha));
                    // Integer division sizes the cells, so the last column and row can fall a few
                    // pixels short of the panel's edge.
                    g2.fill(new Rectangle(scaleX(col), scaleY(row), getBounds().width / colCt, getBounds().height / rowCt));
                }
            }
        }

        // draw average
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER));
        // The composite was reset to opaque SRC_OVER just before this, so the average line is not
        // faded by the alpha of the last cell.
        g2.setColor(AVERAGE_LINE_COLOR);
        for (int i = 0; i < colCt-1; i++) {
            // This draws colCt - 1 segments between neighbouring column averages, scaled like the
            // cells, so columns with no samples pull the line to row 0 at the top.
            g2.drawLine(scaleX(i), scaleY(colAverage[i][0]), scaleX(i+1), scaleY(colAverage[i+1][0]));
        }
    }

    public void reset() {
        Arrays.fill(pixels, 0);
        for (int i = 0; i < colCt; i++) {
            Arrays.fill(colAverage[i], 0);
        }
        maxcount = 1;
    }

    /**
     * Returns the internal array itself, so callers see the values from later updates.
     */
    public int[][] getColAverage() {
        return colAverage;
    }
    public int scaleX(int x) {
        // The product is taken in int before the float division; with x = 3, width 400 and colCt
        // 200 it gives round(1200 / 200) = 6.
        return Math.round((float) (x * this.getBounds().width) / colCt);
    }

    public int scaleY(int y) {
        // With y = 50, height 246 and rowCt 100 this gives round(12300 / 100) = 123.
        return Math.round((float) (y * this.getBounds().height) / rowCt);
    }
}
