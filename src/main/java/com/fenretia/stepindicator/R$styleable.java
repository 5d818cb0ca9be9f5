package com.fenretia.stepindicator;

public final class R$styleable {
    /**
     * Attribute IDs for the StepIndicator styleable, passed when obtaining styled attributes;
     * their order must match the index constants below.
     */
    public static final int[] StepIndicator = new int[]{2130969344, 2130969345, 2130969346, 2130969347, 2130969348, 2130969349, 2130969350, 2130969351, 2130969352};
    /**
     * Each index points into the StepIndicator array and the obtained attributes, so reordering
     * the array breaks every lookup.
     */
    public static final int StepIndicator_siBackgroundColor = 0;
    public static final int StepIndicator_siCurrentStepColor = 1;
    public static final int StepIndicator_siLineWidth = 2;
    public static final int StepIndicator_siRadius = 3;
    public static final int StepIndicator_siSecondaryTextColor = 4;
    public static final int StepIndicator_siStepColor = 5;
    public static final int StepIndicator_siStepCount = 6;
    public static final int StepIndicator_siStrokeWidth = 7;
    public static final int StepIndicator_siTextColor = 8;
}
