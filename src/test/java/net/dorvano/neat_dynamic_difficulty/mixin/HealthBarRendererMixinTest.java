/*
 * Tests the Mixin on Neat's hookRender. Mixin is started once through ExampleHost before any test,
 * so HealthBarRenderer is transformed when it loads. The render helper clears the shared FONT
 * record, calls hookRender and copies what was drawn. A levelled LivingEntity must get a second
 * draw after its name in the level colour; a cow without a level and a plain Entity get only their
 * name.
 */
package net.dorvano.neat_dynamic_difficulty.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import dev.muon.dynamic_difficulty.api.LevelingAPI;
import example.host.ExampleHost;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.dorvano.neat_dynamic_difficulty.config.NeatDynamicDifficultyConfig;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import vazkii.neat.HealthBarRenderer;

class HealthBarRendererMixinTest {
    @BeforeAll
    static void startMixin() {
        ExampleHost.startMixin();
    }

    private static List<String> render(final Entity entity) {
        HealthBarRenderer.FONT.draws.clear();
        HealthBarRenderer.hookRender(entity, null, null, null, null, 0F, 0D, 0D, 0D);
        return List.copyOf(HealthBarRenderer.FONT.draws);
    }

    @Test
    void levelledMobGetsItsLevelAfterItsNameInTheLevelColor() {
        final LivingEntity zombie = new LivingEntity("Zombie");
        LevelingAPI.setLevel(zombie, 15);
        // The level text starts at x=36.0 because the stub Font counts 6 per character and
        // "Zombie" has 6 characters.
        assertEquals(List.of("\"Zombie\" at x=0.0 in #FFFFFF",
                String.format("\" (lvl 15)\" at x=36.0 in #%06X", NeatDynamicDifficultyConfig.getLevelColor(15))), render(zombie));
    }

    @Test
    void otherEntitiesKeepTheirName() {
        assertEquals(List.of("\"Cow\" at x=0.0 in #FFFFFF"), render(new LivingEntity("Cow")));
        assertEquals(List.of("\"Arrow\" at x=0.0 in #FFFFFF"), render(new Entity("Arrow")));
    }
}
