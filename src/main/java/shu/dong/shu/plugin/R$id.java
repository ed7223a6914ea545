/*
 * Holds named int identifier constants that other code refers to by field name; the class keeps no
 * state and has no methods. Most fields are given their value where they are declared, which makes
 * them compile-time constants that calling classes copy in when they are compiled. The nine header
 * and footer fields are blank finals set in the static block, so callers read them from this class
 * at run time.
 */
package shu.dong.shu.plugin;

/**
 * Declared final so it cannot be subclassed; every member is static, so no instance is ever needed
 * to read a value.
 */
public final class R$id {
    /**
     * Fields are listed by name, not by value, so the numbers are out of order; nothing in this
     * class checks that a new value differs from the ones already used.
     */
    public static final int MULTIPLY=0x7f0d000c;
    public static final int SRC_IN=0x7f0d000d;
    public static final int Five=0x7f0d002e;
    public static final int Nine=0x7f0d002f;
    public static final int Seven=0x7f0d0030;
    public static final int Three=0x7f0d0031;
    public static final int action_bar=0x7f0d0048;
    public static final int action_bar_activity_content=0x7f0d0000;
    public static final int action_bar_container=0x7f0d0047;
    public static final int action_bar_root=0x7f0d0043;
    public static final int action_bar_spinner=0x7f0d0001;
    public static final int action_bar_subtitle=0x7f0d0036;
    public static final int action_bar_title=0x7f0d0035;
    public static final int action_context_bar=0x7f0d0049;
    public static final int action_menu_divider=0x7f0d0002;
    public static final int action_menu_presenter=0x7f0d0003;
    public static final int action_mode_bar=0x7f0d0045;
    public static final int action_mode_bar_stub=0x7f0d0044;
    public static final int action_mode_close_button=0x7f0d0037;
    public static final int activity_chooser_view_content=0x7f0d0038;
    public static final int always=0x7f0d001d;
    public static final int beginning=0x7f0d001a;
    public static final int checkbox=0x7f0d0040;
    public static final int collapseActionView=0x7f0d001e;
    public static final int decor_content_parent=0x7f0d0046;
    public static final int default_activity_button=0x7f0d003b;
    public static final int dialog=0x7f0d0032;
    public static final int disableHome=0x7f0d0011;
    public static final int dropdown=0x7f0d0033;
    public static final int edit_query=0x7f0d004a;
    public static final int end=0x7f0d001b;
    public static final int expand_activities_button=0x7f0d0039;
    public static final int expanded_menu=0x7f0d003f;
    /**
     * Blank final with no initializer: the static block must assign it exactly once or compilation
     * fails. Because it is not a constant expression it cannot be a switch case label, and callers
     * fetch 0x7f0d04b5 from this class instead of inlining it.
     */
    public static final int footer_refresh_layout;
    public static final int footer_refresh_msg;
    public static final int footer_refresh_progress;
    public static final int header_pull_arrow;
    public static final int header_pull_date;
    public static final int header_pull_layout;
    public static final int header_pull_msg;
    public static final int header_refresh_layout;
    public static final int header_refresh_msg;
    /**
     * Constant variable: a use such as R$id.home compiles to the literal 0x7f0d0004 inside the
     * calling class, so a changed value reaches that class only after it is recompiled.
     */
    public static final int home=0x7f0d0004;
    public static final int homeAsUp=0x7f0d0012;
    public static final int icon=0x7f0d003d;
    public static final int ifRoom=0x7f0d001f;
    public static final int image=0x7f0d003a;
    public static final int listMode=0x7f0d000e;
    public static final int list_item=0x7f0d003c;
    public static final int middle=0x7f0d001c;
    public static final int monday=0x7f0d0018;
    public static final int never=0x7f0d0020;
    public static final int none=0x7f0d0013;
    public static final int normal=0x7f0d000f;
    public static final int oval=0x7f0d002b;
    public static final int progress_circular=0x7f0d0006;
    public static final int progress_horizontal=0x7f0d0007;
    public static final int radio=0x7f0d0042;
    public static final int rectangle=0x7f0d002c;
    public static final int ring=0x7f0d002d;
    public static final int search_badge=0x7f0d004c;
    public static final int search_bar=0x7f0d004b;
    public static final int search_button=0x7f0d004d;
    public static final int search_close_btn=0x7f0d0052;
    public static final int search_edit_frame=0x7f0d004e;
    public static final int search_go_btn=0x7f0d0054;
    public static final int search_mag_icon=0x7f0d004f;
    public static final int search_plate=0x7f0d0050;
    public static final int search_src_text=0x7f0d0051;
    public static final int search_voice_btn=0x7f0d0055;
    public static final int shortcut=0x7f0d0041;
    public static final int showCustom=0x7f0d0014;
    public static final int showHome=0x7f0d0015;
    public static final int showTitle=0x7f0d0016;
    public static final int split_action_bar=0x7f0d0008;
    public static final int submit_area=0x7f0d0053;
    public static final int sunday=0x7f0d0019;
    public static final int tabMode=0x7f0d0010;
    public static final int title=0x7f0d003e;
    public static final int up=0x7f0d000b;
    public static final int useLogo=0x7f0d0017;
    public static final int withText=0x7f0d0021;
    public static final int wrap_content=0x7f0d0034;

    static{
        // Runs once when the class is first initialized, before outside code can read any of these
        // nine fields. Values here do not follow name order (layout 0x7f0d04b5, progress
        // 0x7f0d04b6, msg 0x7f0d04b7), and no assignment depends on another, so their order is
        // free.
        footer_refresh_layout = 0x7f0d04b5;
        footer_refresh_msg = 0x7f0d04b7;
        footer_refresh_progress = 0x7f0d04b6;
        header_pull_arrow = 0x7f0d04b9;
        header_pull_date = 0x7f0d04bb;
        header_pull_layout = 0x7f0d04b8;
        header_pull_msg = 0x7f0d04ba;
        header_refresh_layout = 0x7f0d04bc;
        header_refresh_msg = 0x7f0d04bd;
    }
}
