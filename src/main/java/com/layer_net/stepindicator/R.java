package com.layer_net.stepindicator;

public final class R {
    /**
     * Each constant is a color resource ID; resolve it through the app resources rather than using the
     * int as a color value.
     */
    public static final class color {
        public static final int background_default = 2131099677;
        public static final int current_step_default = 2131099832;
        public static final int secondary_text_default = 2131100002;
        public static final int step_default = 2131100014;
        public static final int text_default = 2131100030;
    }

    public static final class styleable {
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
}
