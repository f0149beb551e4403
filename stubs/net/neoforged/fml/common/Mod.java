// Stand-in for FML's @Mod: marks the class that NeoForge constructs for a mod id.
package net.neoforged.fml.common;

public @interface Mod {
    String value();
}
