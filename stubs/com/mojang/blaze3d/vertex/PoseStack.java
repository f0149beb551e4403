// Stand-in for Minecraft's PoseStack: only the type that Neat's hookRender takes.
package com.mojang.blaze3d.vertex;

public class PoseStack {
}
