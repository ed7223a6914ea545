/*
 * Gives the rest of the package one place to read resource values, grouped by kind into nested
 * holders of public static fields that start out as 0 or null. The fields get real values only as
 * a side effect of init(): it loads ResLoader by name, and ResLoader's static initializer writes a
 * value into each field. Code that reads a field before init() has run sees 0 or a null array, so
 * init() must be called first. Res names ResLoader only inside a string, so the class holds no
 * compile-time reference to ResLoader or R.
 */
package shu.dong.shu.plugin;

import shu.dong.shu.plugin.utils.Logger;

public class Res {

    /**
     * Class.forName with one argument both loads and initializes the named class, which runs
     * ResLoader's static block; a later call finds the class already initialized, so calling
     * init() again does not write the fields a second time.
     */
    public static void init() {
        try {
            Class.forName("shu.dong.shu.plugin.ResLoader");
        } catch (ClassNotFoundException e) {
            // When the class cannot be found, the failure is only passed to Logger.println and
            // init() returns normally, leaving every field here at its default 0 or null.
            Logger.println("Res", "Res init error!", e);
        }
    }

    /**
     * Copied one to one from R.id under matching names; the shown code writes these fields only
     * from ResLoader's static block.
     */
    public static class id {
        public static int header_pull_layout;
        public static int header_pull_arrow;
        public static int header_pull_msg;
        public static int header_pull_date;
        public static int header_refresh_layout;
        public static int header_refresh_msg;
        public static int footer_refresh_layout;
        public static int footer_refresh_progress;
        public static int footer_refresh_msg;
    }

    /**
     * Filled from R.string under the same names, so callers use Res.string fields wherever they
     * would use the mirrored value.
     */
    public static class string {
        public static int time_format_just_now;
        public static int time_format_second;
        public static int time_format_half_min;
        public static int time_format_min;
        public static int time_format_before_am;
        public static int time_format_am;
        public static int time_format_pm;
        public static int time_format_after_pm;
        public static int time_format_yesterday;
        public static int time_format_month;
        public static int time_format_year;
        public static int calendar_title_monday;
        public static int calendar_title_tuesday;
        public static int calendar_title_wednesday;
        public static int calendar_title_thursday;
        public static int calendar_title_friday;
        public static int calendar_title_saturday;
        public static int calendar_title_sunday;
        public static int pull_view_pull_to_refresh;
        public static int pull_view_drop_can_refresh;
        public static int pull_view_refresh_now;
        public static int pull_view_last_update;
        public static int pull_view_pull_to_load;
        public static int pull_view_drop_can_load;
        public static int pull_view_load_now;
        public static int date_picker_year;
        public static int date_picker_month;
        public static int date_picker_day;
    }

    /**
     * Unlike the other holders, these two fields are not copied from R: ResLoader sets them to
     * fixed literal numbers.
     */
    public static class integer {
        public static int progress_view_default_step;
        public static int progress_view_default_period;
    }

    public static class drawable {
        public static int progress_view_default_drawable;
        public static int pull_scroll_arrow_up;
        public static int pull_scroll_arrow_down;
    }

    public static class color {
        public static int selector_calendar_background;
        public static int selector_calendar_text;
        public static int selector_calendar_title;
        public static int selector_calendar_circle;
    }

    /**
     * Each int[] is paired with int fields named after it plus an underscore and an attribute
     * name; ResLoader assigns the array reference itself, so each array here is the same object as
     * its counterpart in R.styleable.
     */
    public static class styleable {
        public static int View_scaleLayoutSize;
        public static int View_scaleMinSize;
        public static int View_scaleMargin;
        public static int View_scalePadding;
        public static int[] View;

        public static int TextView_scaleTextSize;
        public static int[] TextView;

        public static int ScaleEditText_scaleDrawableSize;
        public static int[] ScaleEditText;

        public static int ScaleTextButton_scaleDrawableSize;
        public static int ScaleTextButton_clickEffect;
        public static int ScaleTextButton_shape;
        public static int ScaleTextButton_solidColor;
        public static int ScaleTextButton_strokeColor;
        public static int ScaleTextButton_strokeWidth;
        public static int ScaleTextButton_cornerRadius;
        public static int ScaleTextButton_shapeStyle;
        public static int[] ScaleTextButton;

        public static int StateTextButton_stateColorFilter;
        public static int StateTextButton_stateFilterMode;
        public static int[] StateTextButton;

        public static int ScaleImageButton_clickEffect;
        public static int[] ScaleImageButton;

        public static int StateImageButton_stateColorFilter;
        public static int StateImageButton_stateFilterMode;
        public static int[] StateImageButton;

        public static int CalendarView_firstDay;
        public static int[] CalendarView;

        public static int ScaleCheckBox_checked;
        public static int ScaleCheckBox_checkable;
        public static int[] ScaleCheckBox;

        public static int ProgressView_progressDrawable;
        public static int ProgressView_progressStep;
        public static int ProgressView_progressPeriod;
        public static int[] ProgressView;

        public static int PullListView_showHeader;
        public static int PullListView_showFooter;
        public static int PullListView_key;
        public static int[] PullListView;

        public static int PullGridView_showHeader;
        public static int PullGridView_showFooter;
        public static int PullGridView_key;
        public static int[] PullGridView;

        public static int DragListView_dragViewId;
        public static int[] DragListView;

        public static int IndexView_backgroundColor;
        public static int IndexView_backgroundColorPopup;
        public static int IndexView_textColor;
        public static int IndexView_textColorHighlight;
        public static int IndexView_textColorPopup;
        public static int[] IndexView;

        public static int SingleListView_rowNumber;
        public static int SingleListView_unlimited;
        public static int[] SingleListView;
    }

    /**
     * Copied from R.layout in the same way as the id and string holders.
     */
    public static class layout {
        public static int pull_scroll_view_header;
        public static int pull_scroll_view_footer;
    }
}
