// Stand-in for MPAndroidChart's LineData (see Entry): the lines a LineChart shows.
package com.github.mikephil.charting.data;

public class LineData {
    private final LineDataSet[] dataSets;

    public LineData(LineDataSet... dataSets) {
        this.dataSets = dataSets;
    }

    public int getDataSetCount() {
        return dataSets.length;
    }

    public LineDataSet getDataSetByIndex(int index) {
        return dataSets[index];
    }
}
