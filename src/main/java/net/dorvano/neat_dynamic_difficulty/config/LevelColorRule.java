/*
 * Parses one config string into a level color rule and computes the color for a level inside it. A
 * rule is either a fixed-color range or a two-color gradient over inclusive bounds. parse checks
 * the type, bounds, part count and hex colors, and throws IllegalArgumentException on any problem,
 * which the config class catches to skip that rule.
 */
package net.dorvano.neat_dynamic_difficulty.config;

import java.util.Locale;

final class LevelColorRule {
    private final RuleType type;
    private final int minLevel;
    private final int maxLevel;
    private final int startColor;
    private final int endColor;

    private LevelColorRule(final RuleType type, final int minLevel, final int maxLevel, final int startColor, final int endColor) {
        this.type = type;
        this.minLevel = minLevel;
        this.maxLevel = maxLevel;
        this.startColor = startColor;
        this.endColor = endColor;
    }

    public static LevelColorRule parse(final String rawRule) {
        final String rule = rawRule.trim();
        // Parts are trimmed one by one after the split, so "range: 5-9 : #FF0000" still yields
        // three clean parts.
        final String[] parts = rule.split(":");
        if (parts.length < 3) {
            throw new IllegalArgumentException("expected at least 3 colon-separated parts");
        }

        final RuleType type = RuleType.fromId(parts[0].trim());
        final int[] bounds = parseBounds(parts[1].trim());
        return switch (type) {
            case RANGE -> {
                if (parts.length != 3) {
                    throw new IllegalArgumentException("range rules must use format range:min-max:#RRGGBB");
                }

                final int color = parseColor(parts[2].trim());
                // A range keeps its one color as both start and end, so callers reading endColor
                // get the same value.
                yield new LevelColorRule(type, bounds[0], bounds[1], color, color);
            }
            case GRADIENT -> {
                if (parts.length != 4) {
                    throw new IllegalArgumentException("gradient rules must use format gradient:min-max:#RRGGBB:#RRGGBB");
                }

                yield new LevelColorRule(type, bounds[0], bounds[1], parseColor(parts[2].trim()), parseColor(parts[3].trim()));
            }
        };
    }

    /**
     * Serves as the list element validator in the config spec; it accepts any string and leaves
     * content checks to parse.
     */
    public static boolean isStringRule(final Object value) {
        return value instanceof String;
    }

    public int minLevel() {
        return this.minLevel;
    }

    public int maxLevel() {
        return this.maxLevel;
    }

    public int startColor() {
        return this.startColor;
    }

    public int endColor() {
        return this.endColor;
    }

    public boolean contains(final int level) {
        return level >= this.minLevel && level <= this.maxLevel;
    }

    public int colorAt(final int level) {
        // Single-level gradients return startColor here, which also avoids a zero divisor below.
        if (this.type == RuleType.RANGE || this.minLevel == this.maxLevel) {
            return this.startColor;
        }

        // Progress runs from 0 at minLevel to 1 at maxLevel; for bounds 1-9 and level 5 it is 4 /
        // 8 = 0.5.
        final float progress = (float) (level - this.minLevel) / (this.maxLevel - this.minLevel);

        final int red = lerpChannel((this.startColor >> 16) & 0xFF, (this.endColor >> 16) & 0xFF, progress);
        final int green = lerpChannel((this.startColor >> 8) & 0xFF, (this.endColor >> 8) & 0xFF, progress);
        final int blue = lerpChannel(this.startColor & 0xFF, this.endColor & 0xFF, progress);

        // Channels are interpolated separately and repacked as 0xRRGGBB with no alpha byte.
        return (red << 16) | (green << 8) | blue;
    }

    private static int[] parseBounds(final String rawBounds) {
        // Splitting on "-" rules out negative numbers: "-5-9" splits into three parts and is
        // rejected.
        final String[] split = rawBounds.split("-");
        if (split.length != 2) {
            throw new IllegalArgumentException("level bounds must use min-max");
        }

        final int minLevel = parseLevel(split[0].trim());
        final int maxLevel = parseLevel(split[1].trim());
        if (maxLevel < minLevel) {
            throw new IllegalArgumentException("max level must be greater than or equal to min level");
        }

        return new int[] {minLevel, maxLevel};
    }

    private static int parseLevel(final String rawLevel) {
        final int level = Integer.parseInt(rawLevel);
        if (level < 1) {
            throw new IllegalArgumentException("levels must be 1 or higher");
        }

        return level;
    }

    private static int parseColor(final String rawColor) {
        // The leading "#" is optional, so "00FF00" and "#00FF00" give the same value.
        final String hex = rawColor.startsWith("#") ? rawColor.substring(1) : rawColor;
        if (!hex.matches("[0-9a-fA-F]{6}")) {
            throw new IllegalArgumentException("colors must be 6-digit hex values like #00FF00");
        }

        return Integer.parseInt(hex, 16);
    }

    private static int lerpChannel(final int start, final int end, final float progress) {
        // Math.round rounds halves up: start 184, end 11 and progress 0.5 give 184 - 86.5 = 97.5,
        // which becomes 98.
        return Math.round(start + ((end - start) * progress));
    }

    private enum RuleType {
        RANGE,
        GRADIENT;

        private static RuleType fromId(final String id) {
            // Locale.ROOT keeps matching independent of the system locale, so "RANGE" and
            // "Gradient" are both accepted.
            return switch (id.toLowerCase(Locale.ROOT)) {
                case "range" -> RANGE;
                case "gradient" -> GRADIENT;
                default -> throw new IllegalArgumentException("unknown rule type '" + id + "'");
            };
        }
    }
}
