/*
 * Mixin into the health bar renderer that shows the entity's level after its name in its own
 * color. One injection rewrites the name string as it is stored in hookRender, appending the
 * suffix; the other replaces the first text draw call in that method, splits the suffix back off
 * and draws name and suffix as two runs. The redirect recognizes the suffix only by matching the
 * end of the text against a freshly built suffix string.
 */
package net.dorvano.neat_dynamic_difficulty.mixin;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.world.entity.Entity;
import net.dorvano.neat_dynamic_difficulty.compat.DynamicDifficultyLevelHelper;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.Redirect;

import vazkii.neat.HealthBarRenderer;

@Mixin(HealthBarRenderer.class)
public abstract class HealthBarRendererMixin {
    /**
     * Targets the first String local stored in hookRender; the trailing parameters mirror
     * hookRender's arguments so the entity is in reach.
     */
    @ModifyVariable(
            method = "hookRender",
            at = @At(value = "STORE"),
            ordinal = 0
    )
    private static String neatDynamicDifficulty$appendDynamicDifficultyLevel(
            final String originalName,
            final Entity entity,
            final PoseStack poseStack,
            final MultiBufferSource multiBufferSource,
            final Camera camera,
            final EntityRenderer<? super Entity> entityRenderer,
            final float partialTicks,
            final double x,
            final double y,
            final double z
    ) {
        return DynamicDifficultyLevelHelper.appendLevelSuffix(originalName, entity);
    }

    @Redirect(
            method = "hookRender",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/Font;drawInBatch(Ljava/lang/String;FFIZLorg/joml/Matrix4f;Lnet/minecraft/client/renderer/MultiBufferSource;Lnet/minecraft/client/gui/Font$DisplayMode;II)I", ordinal = 0)
    )
    private static int neatDynamicDifficulty$drawColoredLevelSuffix(
            final Font font,
            final String text,
            final float x,
            final float y,
            final int color,
            final boolean dropShadow,
            final Matrix4f pose,
            final MultiBufferSource bufferSource,
            final Font.DisplayMode displayMode,
            final int backgroundColor,
            final int packedLightCoords,
            final Entity entity,
            final PoseStack poseStack,
            final MultiBufferSource originalBufferSource,
            final Camera camera,
            final EntityRenderer<? super Entity> entityRenderer,
            final float partialTicks,
            final double renderX,
            final double renderY,
            final double renderZ
    ) {
        final String levelSuffix = DynamicDifficultyLevelHelper.getLevelSuffix(entity);
        // Draws the text unchanged in one call when the entity has no level or the text does not
        // end with the suffix.
        if (levelSuffix == null || !text.endsWith(levelSuffix)) {
            return font.drawInBatch(text, x, y, color, dropShadow, pose, bufferSource, displayMode, backgroundColor, packedLightCoords);
        }

        final String namePart = text.substring(0, text.length() - levelSuffix.length());
        font.drawInBatch(namePart, x, y, color, dropShadow, pose, bufferSource, displayMode, backgroundColor, packedLightCoords);
        // The suffix starts where the name part ends, measured in font width, so the two runs join
        // with no gap.
        final float levelX = x + font.width(namePart);

        // Font.drawInBatch returns the x position after the drawn text, so returning the suffix
        // call's result matches what one full draw would have returned.
        return font.drawInBatch(
                levelSuffix,
                levelX,
                y,
                DynamicDifficultyLevelHelper.getLevelColor(entity),
                dropShadow,
                pose,
                bufferSource,
                displayMode,
                backgroundColor,
                packedLightCoords
        );
    }
}
