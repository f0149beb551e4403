// Stand-in for Neat's HealthBarRenderer: hookRender keeps the entity's name in a String local and draws it first,
// in Neat's white name colour, with the game's Font; the bar itself is not drawn.
package vazkii.neat;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.world.entity.Entity;

import org.joml.Matrix4f;

public final class HealthBarRenderer {
    public static final Font FONT = new Font();

    public static void hookRender(final Entity entity, final PoseStack poseStack, final MultiBufferSource buffers, final Camera camera,
                                  final EntityRenderer<? super Entity> entityRenderer, final float partialTicks,
                                  final double x, final double y, final double z) {
        final String name = entity.getName();
        FONT.drawInBatch(name, 0F, 0F, 0xFFFFFF, false, new Matrix4f(), buffers, Font.DisplayMode.NORMAL, 0, 0xF000F0);
    }
}
