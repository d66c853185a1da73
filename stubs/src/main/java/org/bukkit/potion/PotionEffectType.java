// Stand-in for the Bukkit API, not the real server: a few of the effect types.
package org.bukkit.potion;

public enum PotionEffectType {
    SLOW, SLOW_DIGGING, CONFUSION, BLINDNESS, WEAKNESS, HUNGER;

    public static PotionEffectType getByName(String name) {
        for (PotionEffectType type : values())
            if (type.name().equalsIgnoreCase(name))
                return type;
        return null;
    }
}
