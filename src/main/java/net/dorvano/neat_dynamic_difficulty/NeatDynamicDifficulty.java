/*
 * Mod entry point: registers the client config spec with the mod container and subscribes the
 * config class's loading and reloading handlers on the mod event bus, so the parsed level color
 * rules are rebuilt whenever the client config file is read or changed.
 */
package net.dorvano.neat_dynamic_difficulty;

import com.mojang.logging.LogUtils;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.dorvano.neat_dynamic_difficulty.config.NeatDynamicDifficultyConfig;

import org.slf4j.Logger;

@Mod(NeatDynamicDifficulty.MOD_ID)
public final class NeatDynamicDifficulty {
    public static final String MOD_ID = "neat_dynamic_difficulty";
    public static final Logger LOGGER = LogUtils.getLogger();

    public NeatDynamicDifficulty(final IEventBus modEventBus, final ModContainer modContainer) {
        modContainer.registerConfig(ModConfig.Type.CLIENT, NeatDynamicDifficultyConfig.CLIENT_SPEC);
        modEventBus.addListener(NeatDynamicDifficultyConfig::onConfigLoading);
        modEventBus.addListener(NeatDynamicDifficultyConfig::onConfigReloading);
    }
}
