// Stand-in for the Bukkit API, not the real server.
package org.bukkit;

/**
 * Only GOLD and GREEN exist here, unlike Bukkit's full set.
 */
public enum ChatColor {
    GOLD('6'), GREEN('a');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }

    public static String translateAlternateColorCodes(char alternate, String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length - 1; i++)
            if (chars[i] == alternate && "0123456789abcdefklmnor".indexOf(Character.toLowerCase(chars[i + 1])) >= 0) {
                chars[i] = '\u00a7';
                chars[i + 1] = Character.toLowerCase(chars[i + 1]);
            }
        return new String(chars);
    }
}
