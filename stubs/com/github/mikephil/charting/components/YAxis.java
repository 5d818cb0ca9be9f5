// Stand-in for MPAndroidChart 3.0.x (not served): the value labels at one side of a bar chart.
package com.github.mikephil.charting.components;

public class YAxis extends ComponentBase {
}
