/*
 * Holds one named int constant, set in place, that callers inline at compile time.
 */
package shu.dong.shu.plugin;

public final class R$integer {
    public final static int abc_max_action_buttons = 0x7f090000;
}
