// Stand-in for Dynamic Difficulty's LevelingAPI: the level it gave each mob.
package dev.muon.dynamic_difficulty.api;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.LivingEntity;

public final class LevelingAPI {
    private static final Map<LivingEntity, Integer> LEVELS = new WeakHashMap<>();

    public static boolean hasLevel(final LivingEntity entity) {
        return LEVELS.containsKey(entity);
    }

    public static int getLevel(final LivingEntity entity) {
        return LEVELS.getOrDefault(entity, 0);
    }

    public static void setLevel(final LivingEntity entity, final int level) {
        LEVELS.put(entity, level);
    }
}
