// Stand-in for Minecraft's EntityRenderer: only the type that Neat's hookRender takes.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
}
