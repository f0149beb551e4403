// Stand-in for Minecraft's LivingEntity: a mob that Dynamic Difficulty can level.
package net.minecraft.world.entity;

public class LivingEntity extends Entity {
    public LivingEntity(final String name) {
        super(name);
    }
}
