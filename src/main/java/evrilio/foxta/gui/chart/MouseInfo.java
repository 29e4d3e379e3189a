/*
 * Holds a mouse position over a chart: x and y values, the chart info they belong to, other chart
 * infos, and a separate mouseX/mouseY pair. The array of other chart infos is stored and returned
 * by reference, so changes made to it on either side are visible to the other.
 */
package evrilio.foxta.gui.chart;

public class MouseInfo {

    private final double x;

    private final double y;

    private final ChartInfo chartInfo;

    private final ChartInfo[] otherChartInfos;

    private final double mouseX;

    private final double mouseY;

    public MouseInfo(double x, double y, ChartInfo chartInfo, ChartInfo[] otherChartInfos, double mouseX, double mouseY) {
        this.x = x;
        this.y = y;
        this.chartInfo = chartInfo;
        this.otherChartInfos = otherChartInfos;
        this.mouseX = mouseX;
        this.mouseY = mouseY;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public ChartInfo getChartInfo() {
        return chartInfo;
    }

    public ChartInfo[] getOtherChartInfos() {
        return otherChartInfos;
    }

    public double getMouseX() {
        return mouseX;
    }

    public double getMouseY() {
        return mouseY;
    }
}
