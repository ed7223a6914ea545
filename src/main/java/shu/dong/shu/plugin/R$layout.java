/*
 * Holds named int identifier constants, with no state and no methods. Most are set where they are
 * declared, so callers compile their values in. The two pull_scroll_view fields are blank finals
 * assigned in the static block, so callers read them from this class once it has been initialized.
 */
package shu.dong.shu.plugin;

public final class R$layout {
    public static final int abc_action_bar_title_item = 0x7f030000;
    public static final int abc_action_bar_up_container = 0x7f030001;
    public static final int abc_action_bar_view_list_nav_layout = 0x7f030002;
    public static final int abc_action_menu_item_layout = 0x7f030003;
    public static final int abc_action_menu_layout = 0x7f030004;
    public static final int abc_action_mode_bar = 0x7f030005;
    public static final int abc_action_mode_close_item_material = 0x7f030006;
    public static final int abc_activity_chooser_view = 0x7f030007;
    public static final int abc_activity_chooser_view_include = 0x7f030008;
    public static final int abc_activity_chooser_view_list_item = 0x7f030009;
    public static final int abc_expanded_menu_layout = 0x7f03000A;
    public static final int abc_list_menu_item_checkbox = 0x7f03000B;
    public static final int abc_list_menu_item_icon = 0x7f03000C;
    public static final int abc_list_menu_item_layout = 0x7f03000D;
    public static final int abc_list_menu_item_radio = 0x7f03000E;
    public static final int abc_popup_menu_item_layout = 0x7f03000F;
    public static final int abc_screen_content_include = 0x7f030010;
    public static final int abc_screen_simple = 0x7f030011;
    public static final int abc_screen_simple_overlay_action_mode = 0x7f030012;
    public static final int abc_screen_toolbar = 0x7f030013;
    public static final int abc_search_dropdown_item_icons_2line = 0x7f030014;
    public static final int abc_search_view = 0x7f030015;
    public static final int abc_simple_dropdown_hint = 0x7f030016;
    /**
     * 0x7f03014D lies far beyond the run 0x7f030000 to 0x7f030016 above it, so the values are not
     * contiguous and the next free number cannot be inferred from the last entry.
     */
    public static final int support_simple_spinner_dropdown_item = 0x7f03014D;
    /**
     * Blank final: the static block below must assign it exactly once, and it cannot serve as a
     * switch case label.
     */
    public static final int pull_scroll_view_footer;
    public static final int pull_scroll_view_header;

    static{
        // The footer gets 0x7f030139 and the header gets the next value, 0x7f03013A.
        pull_scroll_view_footer = 0x7f030139;
        pull_scroll_view_header = 0x7f03013A;
    }
}
