// Stand-in for MPAndroidChart 3.0.x (not served): the labels of the bar positions below a bar chart.
package com.github.mikephil.charting.components;

public class XAxis extends ComponentBase {
}
