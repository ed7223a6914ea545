/*
 * Holds named int identifier constants, with no state and no methods. The sixteen abc_ fields are
 * set in place and are compile-time constants. The twenty-eight calendar, date picker, pull view
 * and time format fields are blank finals assigned together in the static block, so callers read
 * those from this class at run time, and they cannot be used as switch case labels.
 */
package shu.dong.shu.plugin;

public final class R$string {
    public static final int abc_action_bar_home_description=0x7f060000;
    public static final int abc_action_bar_home_description_format=0x7f060001;
    public static final int abc_action_bar_home_subtitle_description_format=0x7f060002;
    public static final int abc_action_bar_up_description=0x7f060003;
    public static final int abc_action_menu_overflow_description=0x7f060004;
    public static final int abc_action_mode_done=0x7f060005;
    public static final int abc_activity_chooser_view_see_all=0x7f060006;
    public static final int abc_activitychooserview_choose_application=0x7f060007;
    public static final int abc_searchview_description_clear=0x7f060008;
    public static final int abc_searchview_description_query=0x7f060009;
    public static final int abc_searchview_description_search=0x7f06000A;
    public static final int abc_searchview_description_submit=0x7f06000B;
    public static final int abc_searchview_description_voice=0x7f06000C;
    public static final int abc_shareactionprovider_share_with=0x7f06000D;
    public static final int abc_shareactionprovider_share_with_application=0x7f06000E;
    /**
     * Its value 0x7f060075 breaks the consecutive run 0x7f060000 to 0x7f06000E above it, so values
     * here are not packed.
     */
    public static final int abc_toolbar_collapse_description=0x7f060075;
    /**
     * From here on every field is a blank final and needs exactly one matching assignment in the
     * static block; a field without one is a compile error.
     */
    public static final int calendar_title_friday;
    public static final int calendar_title_monday;
    public static final int calendar_title_saturday;
    public static final int calendar_title_sunday;
    public static final int calendar_title_thursday;
    public static final int calendar_title_tuesday;
    public static final int calendar_title_wednesday;
    public static final int date_picker_day;
    public static final int date_picker_month;
    public static final int date_picker_year;
    public static final int pull_view_drop_can_load;
    public static final int pull_view_drop_can_refresh;
    public static final int pull_view_last_update;
    public static final int pull_view_load_now;
    public static final int pull_view_pull_to_load;
    public static final int pull_view_pull_to_refresh;
    public static final int pull_view_refresh_now;
    public static final int time_format_after_pm;
    public static final int time_format_am;
    public static final int time_format_before_am;
    public static final int time_format_half_min;
    public static final int time_format_just_now;
    public static final int time_format_min;
    public static final int time_format_month;
    public static final int time_format_pm;
    public static final int time_format_second;
    public static final int time_format_year;
    public static final int time_format_yesterday;

    static{
        // Each group takes consecutive values in name order: the seven calendar titles run from
        // 0x7f0600d2 to 0x7f0600d8, then the sequence jumps to 0x7f060118 for the date picker
        // fields.
        calendar_title_friday=0x7f0600d2;
        calendar_title_monday=0x7f0600d3;
        calendar_title_saturday=0x7f0600d4;
        calendar_title_sunday=0x7f0600d5;
        calendar_title_thursday=0x7f0600d6;
        calendar_title_tuesday=0x7f0600d7;
        calendar_title_wednesday=0x7f0600d8;
        // Day, month and year take three consecutive values, 0x7f060118 to 0x7f06011a.
        date_picker_day=0x7f060118;
        date_picker_month=0x7f060119;
        date_picker_year=0x7f06011a;
        // The seven pull_view fields run from 0x7f0602bb to 0x7f0602c1 in name order.
        pull_view_drop_can_load=0x7f0602bb;
        pull_view_drop_can_refresh=0x7f0602bc;
        pull_view_last_update=0x7f0602bd;
        pull_view_load_now=0x7f0602be;
        pull_view_pull_to_load=0x7f0602bf;
        pull_view_pull_to_refresh=0x7f0602c0;
        pull_view_refresh_now=0x7f0602c1;
        // The eleven time_format fields take 0x7f06032b to 0x7f060335, since 0x32b plus 10 is
        // 0x335, one value per field in name order.
        time_format_after_pm=0x7f06032b;
        time_format_am=0x7f06032c;
        time_format_before_am=0x7f06032d;
        time_format_half_min=0x7f06032e;
        time_format_just_now=0x7f06032f;
        time_format_min=0x7f060330;
        time_format_month=0x7f060331;
        time_format_pm=0x7f060332;
        time_format_second=0x7f060333;
        time_format_year=0x7f060334;
        time_format_yesterday=0x7f060335;
    }
}
