// Stand-in for MPAndroidChart 3.0.x (not served): colour keys below the chart, one per slice or data set.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
