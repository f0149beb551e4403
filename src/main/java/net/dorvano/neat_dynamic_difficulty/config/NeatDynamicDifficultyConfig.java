/*
 * Holds the client config's list of color rule strings and an immutable parsed copy read on the
 * render path. The parsed list starts from the defaults at class load and is replaced whole by
 * reload whenever this mod's client config loads or reloads. Because the list is volatile and
 * never mutated after being built, getLevelColor reads one consistent snapshot per call without
 * locking.
 */
package net.dorvano.neat_dynamic_difficulty.config;

import java.util.ArrayList;
import java.util.List;

import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.dorvano.neat_dynamic_difficulty.NeatDynamicDifficulty;

import org.apache.commons.lang3.tuple.Pair;

public final class NeatDynamicDifficultyConfig {
    private static final List<String> DEFAULT_LEVEL_COLOR_RULES = List.of(
            "gradient:1-9:#B8FFB8:#0B6B2A",
            "gradient:10-19:#E8FF9A:#7C8F12",
            "gradient:20-29:#FFF4A3:#B8860B",
            "gradient:30-39:#FFAAAA:#8B0000",
            "gradient:40-49:#E6B3FF:#6A0DAD",
            "gradient:50-59:#D8A8FF:#4B0082",
            "gradient:60-69:#B0B7FF:#243C8F",
            "gradient:70-79:#A8D8FF:#0B4F8A",
            "gradient:80-89:#8A94A6:#2F3640",
            "gradient:90-99:#2B2035:#050505",
            "gradient:100-100:#000000:#000000"
    );

    /**
     * Declared after DEFAULT_LEVEL_COLOR_RULES, so that list is already set when parseRules runs
     * during class initialization.
     */
    private static volatile List<LevelColorRule> parsedLevelColorRules = parseRules(DEFAULT_LEVEL_COLOR_RULES);

    public static final Client CLIENT;
    public static final ModConfigSpec CLIENT_SPEC;

    static {
        final Pair<Client, ModConfigSpec> clientPair = new ModConfigSpec.Builder()
                .configure(Client::new);
        CLIENT = clientPair.getLeft();
        CLIENT_SPEC = clientPair.getRight();
    }

    private NeatDynamicDifficultyConfig() {
    }

    public static void onConfigLoading(final ModConfigEvent.Loading event) {
        reload(event);
    }

    public static void onConfigReloading(final ModConfigEvent.Reloading event) {
        reload(event);
    }

    public static int getLevelColor(final int level) {
        // Levels below 1 count as 1, matching the parser's rule that bounds start at 1.
        final int normalizedLevel = Math.max(1, level);
        final List<LevelColorRule> rules = parsedLevelColorRules;
        // Reached only when no rule parsed at all, the defaults included; the fallback is plain
        // green.
        if (rules.isEmpty()) {
            return 0x00FF00;
        }

        // Rules are walked in config order. A level above one rule but below the next takes the
        // previous rule's endColor, and a level below the first rule takes that rule's startColor;
        // with rules 1-9 and 20-29, level 15 stops at the second rule and returns the first rule's
        // end color.
        LevelColorRule previousRule = null;
        for (final LevelColorRule rule : rules) {
            if (normalizedLevel < rule.minLevel()) {
                return previousRule != null ? previousRule.endColor() : rule.startColor();
            }

            if (rule.contains(normalizedLevel)) {
                return rule.colorAt(normalizedLevel);
            }

            previousRule = rule;
        }

        // Reached when the level is above every rule, e.g. 150 with the defaults gives the last
        // rule's end color; the list is non-empty here, so previousRule is set.
        return previousRule.endColor();
    }

    private static void reload(final ModConfigEvent event) {
        // Ignores events for other configs, so only this mod's client spec triggers a reparse.
        if (!NeatDynamicDifficulty.MOD_ID.equals(event.getConfig().getModId()) || event.getConfig().getSpec() != CLIENT_SPEC) {
            return;
        }

        parsedLevelColorRules = parseRules(CLIENT.levelColorRules.get());
    }

    private static List<LevelColorRule> parseRules(final List<? extends String> configuredRules) {
        final List<LevelColorRule> rules = new ArrayList<>();
        for (final String configuredRule : configuredRules) {
            try {
                rules.add(LevelColorRule.parse(configuredRule));
            } catch (final RuntimeException exception) {
                NeatDynamicDifficulty.LOGGER.warn("Ignoring invalid level color rule '{}': {}", configuredRule, exception.getMessage());
            }
        }

        if (!rules.isEmpty()) {
            return List.copyOf(rules);
        }

        // Falling back keeps colors available when every configured rule is bad; the equals check
        // stops recursion when the defaults themselves fail, returning the empty list instead.
        if (!configuredRules.equals(DEFAULT_LEVEL_COLOR_RULES)) {
            NeatDynamicDifficulty.LOGGER.warn("No valid level color rules were found; falling back to the default palette.");
        }

        return configuredRules.equals(DEFAULT_LEVEL_COLOR_RULES) ? rules : parseRules(DEFAULT_LEVEL_COLOR_RULES);
    }

    public static final class Client {
        final ModConfigSpec.ConfigValue<List<? extends String>> levelColorRules;

        private Client(final ModConfigSpec.Builder builder) {
            builder.push("levelColors");
            // Empty lists are allowed; parseRules then falls back to the defaults with a warning.
            this.levelColorRules = builder
                    .comment(
                            "Rules are processed from top to bottom.",
                            "Use 'range:min-max:#RRGGBB' for a fixed color range.",
                            "Use 'gradient:min-max:#RRGGBB:#RRGGBB' for a color gradient.",
                            "If a level is above a rule and no later rule starts yet, the previous rule's final color is used."
                    )
                    .defineListAllowEmpty("rules", DEFAULT_LEVEL_COLOR_RULES, LevelColorRule::isStringRule);
            builder.pop();
        }
    }
}
