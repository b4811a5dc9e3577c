/*
 * Builds the drawable shapes for a bubble chart: a marker for each visible bubble entry whose
 * centre falls inside the horizontally widened plot area, plus optional value labels.
 * generatePlotShapes stores the result of generatePlotSeries on the chart's bubble plot object.
 * generatePlotSeries turns the chart's precomputed final values into pixels and scales each bubble
 * between the configured minimum and maximum pixel sizes, using the size range from getMinSize and
 * getMaxSize; labels are built through generateLabels. A static Paint and FSize are shared by
 * every call, so a measured label width holds only until the next measurement. XBounds finds the
 * span of entry indices visible along x, widened by half the largest bubble.
 */
package com.zoho.charts.plot.ShapeGenerator;

import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;

import com.zoho.charts.model.data.DataSet;
import com.zoho.charts.model.data.Entry;
import com.zoho.charts.model.datasetoption.BubbleDataSetOption;
import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.formatter.ValueFormatter;
import com.zoho.charts.plot.plotdata.BubblePlotOptions;
import com.zoho.charts.plot.utils.FSize;
import com.zoho.charts.plot.utils.Interpolator;
import com.zoho.charts.plot.utils.InterpolatorInstanciator;
import com.zoho.charts.plot.utils.MPPointF;
import com.zoho.charts.plot.utils.ScreenPxMapper;
import com.zoho.charts.plot.utils.Utils;
import com.zoho.charts.plot.utils.ViewPortHandler;
import com.zoho.charts.shape.BubblePlotObject;
import com.zoho.charts.shape.IShape;
import com.zoho.charts.shape.MarkerShape;
import com.zoho.charts.shape.PlotSeries;
import com.zoho.charts.shape.TextShape;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BubbleShapeGenerator extends TextShapeGenerator {
    /**
     * Shared paint, set up again for each data set before its labels are measured; generateLabels
     * draws with whatever state it holds last.
     */
    private static final Paint TEXT_PAINT = new Paint();
    /**
     * Receives the size of the last measured label text; generateLabels reads its width, so it
     * must run right after Utils.calcTextSize for the same text.
     */
    private static final FSize TEXT_SIZE = FSize.getInstance(0, 0);

    /**
     * Assumes the chart has a BubblePlotObject registered under the BUBBLE type, since the cast
     * and the call run without a null check.
     */
    public static void generatePlotShapes(ZChart chart) {
        BubblePlotObject plotObject = (BubblePlotObject) chart.getPlotObjects().get(ZChart.ChartType.BUBBLE);
        plotObject.setBubbleSeries(generatePlotSeries(chart));
    }

    public static PlotSeries generatePlotSeries(ZChart chart) {
        PlotSeries plotSeries = new PlotSeries();
        ArrayList<IShape> markerShapeList = new ArrayList<IShape>();

        //if there is no non-empty bubble data set, no further operation is needed
        boolean hasBubbleData = false;
        for (DataSet bubbleDataSet : chart.getData().getDataSetByType(ZChart.ChartType.BUBBLE)) {
            if (!bubbleDataSet.isEmpty()) {
                hasBubbleData = true;
                break;
            }
        }
        // With no non-empty bubble data set the series gets an empty shape list and no sub shapes.
        // The check looks at emptiness only, so all-hidden bubble data sets still go on to the
        // full pass, which then skips them.
        if (!hasBubbleData) {
            plotSeries.setShapeList(markerShapeList);
            return plotSeries;
        }

        List<DataSet> dataSets = chart.getData().getDataSets();
        int sizeIndex = ((BubblePlotOptions) (chart.getPlotOptions().get(ZChart.ChartType.BUBBLE))).sizeIndex;
        /*GET MIN AND MAX SIZE*/
        HashMap allAxisFinalYDataValues = chart.getFinalYDataValues();
        // getMinSize never returns more than 0, so the scale starts at zero for all-positive
        // sizes, and bubble areas stay comparable across data sets because both bounds span every
        // visible bubble data set.
        double actualSizeMin = getMinSize(chart.getData().getDataSetByType(ZChart.ChartType.BUBBLE), sizeIndex);
        double actualSizeMax = getMaxSize(chart.getData().getDataSetByType(ZChart.ChartType.BUBBLE), sizeIndex);
        BubblePlotOptions bubblePlotOptions = ((BubblePlotOptions) chart.getPlotOptions().get(ZChart.ChartType.BUBBLE));
        // Converts a raw size into its position within [actualSizeMin, actualSizeMax], which
        // intPixelInterpolator then maps onto the configured pixel range.
        Interpolator valueInterpolator = InterpolatorInstanciator.getInterpolator(actualSizeMin, actualSizeMax);
        Interpolator<Float> intPixelInterpolator = InterpolatorInstanciator.getInterpolator(bubblePlotOptions.minimumShapeSizeInPixel, bubblePlotOptions.maximumShapeSizeInPixel);
        boolean isDataLabelOverlappingDisabled = chart.isDataLabelOverlappingDisabled();
        boolean isRotated = chart.isRotated();
        try {
            ArrayList<IShape> markerLabelList = new ArrayList<IShape>();
            // The content rectangle is widened by half the largest bubble on the left and right,
            // so a bubble whose centre lies just outside still gets drawn where its edge overlaps
            // the plot. Only x is bounded this way; y is not checked against it.
            RectF offsetRectF = new RectF(chart.getViewPortHandler().getContentRect());
            offsetRectF.left -= bubblePlotOptions.maximumShapeSizeInPixel / 2f;
            offsetRectF.right += bubblePlotOptions.maximumShapeSizeInPixel / 2f;
            // index is the position among all data sets, not only bubble ones, because the final
            // values in omrDetails are keyed by that position.
            for (int index = 0; index < dataSets.size(); index++) {
                DataSet dataSet = dataSets.get(index);
                if (dataSet.chartType == ZChart.ChartType.BUBBLE && dataSet.isVisible() && !dataSet.isEmpty()) {
                    //get final axis
                    int axisIndex = dataSet.getAxisIndex();
                    //get the omrDetails based on the axis
                    HashMap omrDetails = (HashMap) allAxisFinalYDataValues.get(axisIndex);
                    //get the final data values of this data set
                    HashMap finalData = (HashMap) omrDetails.get(index);
                    //get the x and y values
                    double[] rawXValues = Utils.collectionToDoubleArray(finalData.values(), 0);
                    double[] rawYValues = Utils.collectionToDoubleArray(finalData.values(), 1);
                    // A data set with no final x or y values produces no markers or labels.
                    if (rawXValues.length == 0 || rawYValues.length == 0) {
                        continue;
                    }

                    // A null label map is swapped for an empty one so that a lookup later just
                    // yields null, which suppresses the label.
                    HashMap<Entry, String> entryMap = ScreenPxMapper.getEntryLabelMapForType(dataSet);
                    if (entryMap == null) {
                        entryMap = new HashMap<Entry, String>(0);
                    }

                    /*setting up the model for bound checks*/
                    BubbleDataSetOption option = (BubbleDataSetOption) dataSet.getDataSetOption();
                    float[] rawXPixels = chart.getXTransformer().getPixelForValue(rawXValues);
                    float[] rawYPixels = chart.getYTransformer(dataSet.getAxisIndex()).getPixelForValue(rawYValues);
                    MPPointF calcPixels = MPPointF.getInstance();
                    Paint paint = TEXT_PAINT;
                    paint.setTextSize(dataSet.getValueTextSize());
                    paint.setTypeface(dataSet.getValueTypeface());
                    paint.setColor(dataSet.getValueTextColor());
                    paint.setTextAlign(Paint.Align.LEFT);
                    float xOffset = Utils.convertDpToPixel(dataSet.getValueOffset().x);
                    float yOffset = Utils.convertDpToPixel(dataSet.getValueOffset().y);
                    // count indexes the pixel arrays and advances only for visible entries, so
                    // those arrays are read by position among visible entries rather than by entry
                    // index i.
                    int count = 0;
                    /*end of setting up*/
                    ValueFormatter formatter = dataSet.getValueFormatter();
                    for (int i = 0; i < dataSet.getEntryCount(); i++) {
                        // A fresh point per entry, because generateDataLabelsWithinViewPort
                        // receives it and may keep or change it.
                        MPPointF formattedOffset = MPPointF.getInstance(0.5f, 0.5f);
                        Entry entry = dataSet.getEntryForIndex(i);
                        if (entry.isVisible) {
                            float xPx = rawXPixels[count];
                            float yPx = rawYPixels[count];
                            // Entries with a NaN coordinate or an x centre outside the widened
                            // rectangle are dropped. count still advances so the next entry reads
                            // its own pixels.
                            if ((Double.isNaN(xPx) || Double.isNaN(yPx)) || ((xPx <= offsetRectF.left) || (xPx >= offsetRectF.right))) {
                                count++;
                                continue;
                            }
                            // The unrotated x pixel is kept for the label, since calcPixels holds
                            // the position after rotation is applied.
                            float correctXPx = xPx;
                            Utils.getXYPixelForChart(chart.isRotated(), calcPixels, xPx, yPx);
                            double size = (Double) entry.objectData.get(bubblePlotOptions.sizeIndex);
                            float individualSize;
                            // A NaN size gets the pixel size at percentage 0, that is, the
                            // configured minimum bubble size.
                            if (Double.isNaN(size)) {
                                individualSize = intPixelInterpolator.interpolate(0.0d);
                            } else {
                                individualSize = intPixelInterpolator.interpolate(valueInterpolator.getPercentage(size));
                            }
                            // The size is written into the data set's shared shape properties,
                            // which createMarker reads on the next line; this order has to hold.
                            option.getShapeProperties().setSize(FSize.getInstance(individualSize, individualSize));
                            // generate the marker list
                            MarkerShape markerShape = (MarkerShapeCreator.createMarker(option.getShapeProperties(), calcPixels.x, calcPixels.y, 0));
                            if (dataSet.isDrawValuesEnabled()) {
                                String text;
                                // With overlapping disabled, only entries present in the
                                // precomputed label map get a label; otherwise every entry is
                                // formatted from its y value.
                                if (isDataLabelOverlappingDisabled) {
                                    text = entryMap.get(entry);
                                } else {
                                    text = formatter.getFormattedValue(entry, entry.getY());
                                }
                                if (text != null) {
                                    Paint textPaint = TEXT_PAINT;
                                    FSize textSize = TEXT_SIZE;
                                    Utils.calcTextSize(textPaint, text, textSize);
                                    // A label is kept only if showLongDataLabels is set or the
                                    // text fits inside the bubble. For example, with a 40 px
                                    // bubble, text measuring 30 by 12 px is kept, while text 50 px
                                    // wide is dropped.
                                    if (bubblePlotOptions.showLongDataLabels || (textSize.width < individualSize && textSize.height < individualSize)) {
                                        markerLabelList.add(generateLabels(isRotated, xOffset, yOffset, correctXPx, yPx, formattedOffset, text, chart.getViewPortHandler()));
                                    }
                                }
                            }
                            count++;
                            markerShape.setData(entry);
                            markerShape.setGradient(bubblePlotOptions.gradient);
                            markerShapeList.add(markerShape);
                        }
                    }
                }
            }
            // Sub shapes are set only when the loop finishes. After an exception, the markers
            // collected so far are still returned at the end, but the labels are not.
            plotSeries.setSubShapes(markerLabelList);
        } catch (Exception e) {
            Log.e("generating line", e.getMessage());
        }


        plotSeries.setShapeList(markerShapeList);
        return plotSeries;
    }

    public static TextShape generateLabels(boolean isRotated, float xOffset, float yOffset, float correctXPx, float yPx, MPPointF formattedOffset, String text, ViewPortHandler viewPortHandler) {
        // When rotated, the y pixel becomes the label's x and the x pixel its y, with a 90 degree
        // rotation; each offset stays added to its own original axis value.
        if (isRotated) {
            return generateDataLabelsWithinViewPort(text, yPx + yOffset, correctXPx + xOffset, formattedOffset, 90, TEXT_SIZE.width, TEXT_PAINT, viewPortHandler, isRotated);
        } else {
            return generateDataLabelsWithinViewPort(text, correctXPx + xOffset, yPx + yOffset, formattedOffset, 0, TEXT_SIZE.width, TEXT_PAINT, viewPortHandler, isRotated);
        }
    }

    /**
     * Scans visible entries of visible data sets, skipping null or NaN sizes. min starts at 0, so
     * only negative sizes lower it: sizes 5, 20 and 50 give 0, and sizes -3 and 8 give -3.
     */
    private static double getMinSize(List<DataSet> dataSetList, int sizeIndex) {
        double max = -Double.MAX_VALUE;
        double min = 0;
        for (DataSet dataSet : dataSetList) {
            if (dataSet.isVisible()) {
                List<Entry> entries = dataSet.getValues();
                for (int j = 0; j < entries.size(); j++) {
                    Entry entry = entries.get(j);
                    if (entry.isVisible) {
                        Object sizeValue = entry.objectData.get(sizeIndex);
                        double height = sizeValue == null ? Double.NaN : (Double) sizeValue;
                        if (Double.isNaN(height)) continue;
                        if (height > max) {
                            max = (double) height;
                        }
                        if (height < min) {
                            min = height;
                        }

                    }

                }
            }
        }
        return min;
    }

    /**
     * Returns -Double.MAX_VALUE when no visible entry has a usable size, because the starting
     * value is never replaced.
     */
    private static double getMaxSize(List<DataSet> dataSets, int sizeIndex) {
        double max = -Double.MAX_VALUE;
        for (DataSet dataSet : dataSets) {
            if (dataSet.isVisible()) {
                List<Entry> entries = dataSet.getValues();
                for (int j = 0; j < entries.size(); j++) {
                    Entry entry = entries.get(j);
                    if (entry.isVisible) {
                        Object sizeValue = entry.objectData.get(sizeIndex);
                        double height = sizeValue == null ? Double.NaN : (Double) sizeValue;
                        if (Double.isNaN(height)) continue;
                        if (height > max) {
                            max = (double) height;
                        }


                    }

                }
            }
        }
        return max;
    }

    /**
     * Holds the first and last enabled entry indices whose x values fall in the current axis
     * range, widened by half the largest bubble.
     */
    protected static class XBounds {

        /**
         * minimum visible entry index
         */
        public int min;

        /**
         * maximum visible entry index
         */
        public int max;

        /**
         * range of visible entry indices
         */
        public int range;

        /**
         * Calculates the minimum and maximum visible entry indices as well as the range between them.
         */
        public void set(ZChart zChart, DataSet dataSet) {
            BubblePlotOptions options = (BubblePlotOptions) zChart.getPlotOptions().get(ZChart.ChartType.BUBBLE);
            // delta is the x-domain width covered by half the maximum bubble size, so entries
            // whose bubbles only partly overlap the axis range are still counted.
            double delta = zChart.getXTransformer().getDomainRangeForPixelRange(options.maximumShapeSizeInPixel) / 2d;
            double from = zChart.getXAxis().getCurrentAxisMin() - delta;
            double to = zChart.getXAxis().getCurrentAxisMax() + delta;

            // Swaps from and to without a temporary when the range is reversed. For from 10 and to
            // 4: from becomes 14, to becomes 14 - 4 = 10, and from becomes 14 - 10 = 4.
            if (from > to) {
                from = from + to;
                to = from - to;
                from = from - to;
            }

            // Rounding down for the start and up for the end picks the nearest entries just
            // outside the bounds rather than inside them.
            Entry entryFrom = dataSet.getEntryForXValue(from, Double.NaN, DataSet.Rounding.DOWN);
            Entry entryTo = dataSet.getEntryForXValue(to, Double.NaN, DataSet.Rounding.UP);

            // A missing entry makes that bound 0, so range can come out negative when only
            // entryFrom is found.
            min = entryFrom == null ? 0 : dataSet.getEnabledEntryIndex(entryFrom);
            max = entryTo == null ? 0 : dataSet.getEnabledEntryIndex(entryTo);
            range = max - min;
        }
    }

}
