// Stand-in for FML's ModConfig: one config of a mod and its spec.
package net.neoforged.fml.config;

import net.neoforged.neoforge.common.ModConfigSpec;

public class ModConfig {
    private final ModConfigSpec spec;
    private final String modId;

    public ModConfig(final ModConfigSpec spec, final String modId) {
        this.spec = spec;
        this.modId = modId;
    }

    public ModConfigSpec getSpec() {
        return this.spec;
    }

    public String getModId() {
        return this.modId;
    }

    public enum Type {
        CLIENT
    }
}
