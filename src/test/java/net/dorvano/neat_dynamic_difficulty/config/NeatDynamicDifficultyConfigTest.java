/*
 * Tests the mod's client config. Rule strings are written as TOML under [levelColors].rules and
 * put into the static CLIENT_SPEC. They are then wrapped in a ModConfig and delivered through a
 * loading or reloading event, and getLevelColor is checked afterwards. The spec is shared by every
 * test, so each test that checks colours loads its own rules first.
 */
package net.dorvano.neat_dynamic_difficulty.config;

import static net.dorvano.neat_dynamic_difficulty.config.NeatDynamicDifficultyConfig.getLevelColor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;

import com.electronwill.nightconfig.toml.TomlParser;

import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.dorvano.neat_dynamic_difficulty.NeatDynamicDifficulty;
import net.dorvano.neat_dynamic_difficulty.compat.DynamicDifficultyLevelHelper;

import org.junit.jupiter.api.Test;

class NeatDynamicDifficultyConfigTest {
    /**
     * The rules argument is spliced into "[levelColors]\nrules = ", so it must be a TOML array
     * literal. The spec's config is replaced before the ModConfig is built, and modId decides
     * whether the event handler treats the config as this mod's.
     */
    private static ModConfig config(final String rules, final String modId) {
        NeatDynamicDifficultyConfig.CLIENT_SPEC.acceptConfig(new TomlParser().parse("[levelColors]\nrules = " + rules));
        return new ModConfig(NeatDynamicDifficultyConfig.CLIENT_SPEC, modId);
    }

    private static void load(final String rules) {
        NeatDynamicDifficultyConfig.onConfigLoading(new ModConfigEvent.Loading(config(rules, NeatDynamicDifficulty.MOD_ID)));
    }

    @Test
    void modStartRegistersTheClientConfigWhoseLoadingOnTheModBusAppliesItsRules() {
        final IEventBus modBus = BusBuilder.builder().build();
        final ModContainer container = new ModContainer(NeatDynamicDifficulty.MOD_ID);
        new NeatDynamicDifficulty(modBus, container);

        // The mod constructor must register exactly one config on the container. Posting Loading
        // for that config on the same bus must then reach the rule handler, which is shown by
        // level 50 falling inside range 1-100.
        assertEquals(1, container.getConfigs().size());
        final ModConfig config = container.getConfigs().get(0);
        config.getSpec().acceptConfig(new TomlParser().parse("[levelColors]\nrules = [\"range:1-100:#123456\"]"));
        modBus.post(new ModConfigEvent.Loading(config));
        assertEquals(0x123456, getLevelColor(50));
    }

    @Test
    void reloadingAppliesTheValidRulesAndSkipsInvalidOnes() {
        // The unknown kind "sparkle" is dropped without losing the rules around it. Level 5 falls
        // in 1-10, and level 15 is taken by the third rule, 11-20.
        NeatDynamicDifficultyConfig.onConfigReloading(new ModConfigEvent.Reloading(config(
                "[\"range:1-10:#222222\", \"sparkle:11-20:#333333\", \"range:11-20:#444444\"]", NeatDynamicDifficulty.MOD_ID)));
        assertEquals(0x222222, getLevelColor(5));
        assertEquals(0x444444, getLevelColor(15));
    }

    @Test
    void noValidRuleGivesTheDefaultPaletteAndOtherModsAreIgnored() {
        load("[\"sparkle:1-100:#111111\"]");
        // 0xB8FFB8 is the colour that level 1 gets from the default palette when no rule parses.
        assertEquals(0xB8FFB8, getLevelColor(1));

        // This config carries a valid rule but belongs to other_mod, so it must change nothing and
        // level 1 keeps the default colour.
        NeatDynamicDifficultyConfig.onConfigLoading(new ModConfigEvent.Loading(config("[\"range:1-100:#222222\"]", "other_mod")));
        assertEquals(0xB8FFB8, getLevelColor(1));
    }

    @Test
    void levelColorFollowsRangesGradientsGapsAndEnds() {
        load("[\"gradient:5-15:#0A0A0A:#1E1E1E\", \"range:20-29:#FF0000\", \"gradient:30-40:#000000:#646464\"]");
        // Level 0 lies below the first rule and takes that gradient's start colour. Level 10 is
        // midway through 5-15, so each channel is (0x0A + 0x1E) / 2 = 0x14.
        assertEquals(0x0A0A0A, getLevelColor(0));
        assertEquals(0x141414, getLevelColor(10));
        // Level 17 is in the gap 16-19 and keeps the end colour of the gradient before it.
        assertEquals(0x1E1E1E, getLevelColor(17));
        assertEquals(0xFF0000, getLevelColor(25));
        // Level 35 is halfway through 30-40, giving 0x64 / 2 = 0x32 per channel. Level 50, past
        // the last rule, takes that rule's end colour.
        assertEquals(0x323232, getLevelColor(35));
        assertEquals(0x646464, getLevelColor(50));
        // The cow has no level set in LevelingAPI, and the helper must give the same colour as
        // getLevelColor(0) above.
        assertEquals(0x0A0A0A, DynamicDifficultyLevelHelper.getLevelColor(new LivingEntity("Cow")));
    }

    @Test
    void invalidRulesAreRejected() {
        // Each string breaks one rule: an unknown kind, a missing colour, an extra colour, a
        // gradient with one colour, a single number instead of a range, a reversed range, a range
        // starting at 0, and a non-hex digit.
        for (final String rule : List.of("sparkle:1-5:#FF0000", "range:1-5", "range:1-5:#FF0000:#00FF00", "gradient:1-5:#FF0000",
                "range:1:#FF0000", "range:5-1:#FF0000", "range:0-5:#FF0000", "range:1-5:#GG0000")) {
            assertThrows(IllegalArgumentException.class, () -> LevelColorRule.parse(rule), rule);
        }
    }
}
