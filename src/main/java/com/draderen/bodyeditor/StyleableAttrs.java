package com.draderen.bodyeditor;

/**
 * Attribute arrays for the app's custom views, in the order their readers index them.
 */
public final class StyleableAttrs {
    private StyleableAttrs() {
    }

    public static final class Styleable {
        private Styleable() {
        }

        /**
         * Read by SlimView.CustomSeekButton: 0 hide labels, 1 text on top, 2 center aligned,
         * 3 selected color, 4 unselected color. aapt assigns the ids in the order attrs.xml
         * declares them, so the array stays in ascending order as obtainStyledAttributes needs.
         */
        public static final int[] CustomSeekButton = {
                R.attr.hideLabels,
                R.attr.textOnTop,
                R.attr.centerAligned,
                R.attr.selectedColor,
                R.attr.unselectedColor,
        };
    }
}
