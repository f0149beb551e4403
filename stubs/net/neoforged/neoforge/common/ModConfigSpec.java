// Stand-in for NeoForge's ModConfigSpec: values come from the night-config Config handed to it, at the path that
// push/pop and the name give; a missing or invalid value gives the default.
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

import com.electronwill.nightconfig.core.Config;

import org.apache.commons.lang3.tuple.Pair;

public class ModConfigSpec {
    private Config config = Config.inMemory();

    public void acceptConfig(final Config config) {
        this.config = config;
    }

    public static class Builder {
        private final ModConfigSpec spec = new ModConfigSpec();
        private final List<String> path = new ArrayList<>();

        public <T> Pair<T, ModConfigSpec> configure(final Function<Builder, T> consumer) {
            return Pair.of(consumer.apply(this), this.spec);
        }

        public Builder push(final String name) {
            this.path.add(name);
            return this;
        }

        public Builder pop() {
            this.path.remove(this.path.size() - 1);
            return this;
        }

        /**
         * The comment text is dropped here, unlike NeoForge, whose builder attaches it to the next
         * defined value so that it is written into the config file.
         */
        public Builder comment(final String... comment) {
            return this;
        }

        @SuppressWarnings("unchecked")
        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(final String name, final List<? extends T> defaultValue,
                                                                       final Predicate<Object> elementValidator) {
            final List<String> valuePath = new ArrayList<>(this.path);
            valuePath.add(name);
            return () -> this.spec.config.get(valuePath) instanceof List<?> list && list.stream().allMatch(elementValidator)
                    ? (List<? extends T>) list : defaultValue;
        }
    }

    public interface ConfigValue<T> {
        T get();
    }
}
