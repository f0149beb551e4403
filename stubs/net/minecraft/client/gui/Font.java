// Stand-in for Minecraft's Font, a renderer: 6 wide a character; each draw is recorded as its text, x and colour.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;

import org.joml.Matrix4f;

public class Font {
    public final List<String> draws = new ArrayList<>();

    public int width(final String text) {
        return text.length() * 6;
    }

    public int drawInBatch(final String text, final float x, final float y, final int color, final boolean dropShadow, final Matrix4f pose,
                           final MultiBufferSource bufferSource, final DisplayMode displayMode, final int backgroundColor, final int packedLightCoords) {
        this.draws.add(String.format("\"%s\" at x=%s in #%06X", text, x, color));
        return Math.round(x) + this.width(text);
    }

    public enum DisplayMode {
        NORMAL
    }
}
