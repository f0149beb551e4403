// Stand-in for Minecraft's Camera: only the type that Neat's hookRender takes.
package net.minecraft.client;

public class Camera {
}
