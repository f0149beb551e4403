// Stand-in for FML's ModContainer: a mod id and the configs that the mod registers.
package net.neoforged.fml;

import java.util.ArrayList;
import java.util.List;

import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModContainer {
    private final String modId;
    private final List<ModConfig> configs = new ArrayList<>();

    public ModContainer(final String modId) {
        this.modId = modId;
    }

    /**
     * The type is dropped here, while FML's ModConfig records it.
     */
    public void registerConfig(final ModConfig.Type type, final ModConfigSpec spec) {
        this.configs.add(new ModConfig(spec, this.modId));
    }

    public List<ModConfig> getConfigs() {
        return this.configs;
    }
}
