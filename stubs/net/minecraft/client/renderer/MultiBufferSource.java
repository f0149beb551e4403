// Stand-in for Minecraft's MultiBufferSource: only the type that Neat's hookRender and Font take.
package net.minecraft.client.renderer;

public interface MultiBufferSource {
}
