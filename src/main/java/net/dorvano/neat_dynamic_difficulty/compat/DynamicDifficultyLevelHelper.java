/*
 * Static helpers that read an entity's level from the leveling API and turn it into a name suffix
 * and a text color. The mixin calls appendLevelSuffix when the name is built, then getLevelSuffix
 * and getLevelColor when drawing, so both paths must produce identical suffix text.
 */
package net.dorvano.neat_dynamic_difficulty.compat;

import dev.muon.dynamic_difficulty.api.LevelingAPI;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.dorvano.neat_dynamic_difficulty.config.NeatDynamicDifficultyConfig;

public final class DynamicDifficultyLevelHelper {
    private DynamicDifficultyLevelHelper() {
    }

    public static String appendLevelSuffix(final String originalName, final Entity entity) {
        final String levelSuffix = getLevelSuffix(entity);
        return levelSuffix == null ? originalName : originalName + levelSuffix;
    }

    public static String getLevelSuffix(final Entity entity) {
        final Integer level = getLevel(entity);
        // Null means the entity has no level, which callers treat as leaving the name unchanged; a
        // level of 12 gives " (lvl 12)".
        return level == null ? null : " (lvl " + level + ")";
    }

    public static Integer getLevel(final Entity entity) {
        if (entity instanceof LivingEntity livingEntity && LevelingAPI.hasLevel(livingEntity)) {
            return LevelingAPI.getLevel(livingEntity);
        }

        return null;
    }

    public static int getLevelColor(final Entity entity) {
        final Integer level = getLevel(entity);
        return level == null ? NeatDynamicDifficultyConfig.getLevelColor(1) : getLevelColor(level);
    }

    public static int getLevelColor(final int level) {
        return NeatDynamicDifficultyConfig.getLevelColor(level);
    }
}
