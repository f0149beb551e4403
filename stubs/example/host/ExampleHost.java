// Example host, standing in for NeoForge's loader and Mixin service: starts the mod with the real Mixin and prints
// what Neat's hookRender draws for each mob in the arguments (Name or Name:level).
package example.host;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.instrument.ClassFileTransformer;
import java.net.URL;
import java.security.ProtectionDomain;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.toml.TomlParser;

import dev.muon.dynamic_difficulty.api.LevelingAPI;

import net.bytebuddy.agent.ByteBuddyAgent;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.dorvano.neat_dynamic_difficulty.NeatDynamicDifficulty;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IGlobalPropertyService;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.IMixinInternal;
import org.spongepowered.asm.service.IPropertyKey;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.service.MixinService;
import org.spongepowered.asm.service.MixinServiceAbstract;
import org.spongepowered.asm.util.IConsumer;

import vazkii.neat.HealthBarRenderer;

public final class ExampleHost extends MixinServiceAbstract implements IClassProvider, IClassBytecodeProvider, IGlobalPropertyService {
    private static final ClassLoader LOADER = ExampleHost.class.getClassLoader();

    private final Map<IPropertyKey, Object> properties = new HashMap<>();
    private IMixinTransformerFactory transformerFactory;
    private IConsumer<MixinEnvironment.Phase> phaseConsumer;

    public static void main(final String[] args) {
        System.setProperty("org.slf4j.simpleLogger.defaultLogLevel", "info");
        final String modId = startMixin().<List<Config>>get("mods").get(0).get("modId");
        final IEventBus modBus = BusBuilder.builder().build();
        final ModContainer container = new ModContainer(modId);
        new NeatDynamicDifficulty(modBus, container);
        for (final ModConfig config : container.getConfigs()) {
            // A missing config/<modId>-client.toml is read as empty and never created, so the
            // spec's defaults apply. NeoForge instead writes a config file holding the defaults
            // when none exists.
            config.getSpec().acceptConfig(new TomlParser().parse(new File("config", modId + "-client.toml"), FileNotFoundAction.READ_NOTHING));
            modBus.post(new ModConfigEvent.Loading(config));
        }

        for (final String arg : args) {
            final String[] parts = arg.split(":");
            final LivingEntity entity = new LivingEntity(parts[0]);
            if (parts.length > 1) {
                LevelingAPI.setLevel(entity, Integer.parseInt(parts[1]));
            }

            HealthBarRenderer.hookRender(entity, null, null, null, null, 0F, 0D, 0D, 0D);
            HealthBarRenderer.FONT.draws.forEach(System.out::println);
            HealthBarRenderer.FONT.draws.clear();
        }
    }

    /** Starts Mixin with the [[mixins]] of META-INF/neoforge.mods.toml, and returns that file. */
    public static Config startMixin() {
        final Config modsToml = new TomlParser().parse(LOADER.getResource("META-INF/neoforge.mods.toml"));
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        for (final Config mixins : modsToml.<List<Config>>get("mixins")) {
            Mixins.addConfiguration(mixins.get("config"));
        }

        final ExampleHost service = (ExampleHost) MixinService.getService();
        service.phaseConsumer.accept(MixinEnvironment.Phase.DEFAULT);
        final IMixinTransformer transformer = service.transformerFactory.createTransformer();
        ByteBuddyAgent.install().addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(final ClassLoader loader, final String className, final Class<?> redefined,
                                    final ProtectionDomain domain, final byte[] bytes) {
                if (loader != LOADER || className.startsWith("org/")) {
                    return null;
                }

                try {
                    final String name = className.replace('/', '.');
                    return transformer.transformClassBytes(name, name, bytes);
                } catch (final Throwable throwable) {
                    throwable.printStackTrace();
                    return null;
                }
            }
        });
        return modsToml;
    }

    @Override
    public void offer(final IMixinInternal internal) {
        if (internal instanceof IMixinTransformerFactory factory) {
            this.transformerFactory = factory;
        }

        super.offer(internal);
    }

    @Override
    public void wire(final MixinEnvironment.Phase phase, final IConsumer<MixinEnvironment.Phase> phaseConsumer) {
        super.wire(phase, phaseConsumer);
        this.phaseConsumer = phaseConsumer;
    }

    @Override
    public MixinEnvironment.CompatibilityLevel getMaxCompatibilityLevel() {
        return MixinEnvironment.CompatibilityLevel.JAVA_17;
    }

    @Override
    public String getName() {
        return "ExampleHost";
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public IClassProvider getClassProvider() {
        return this;
    }

    @Override
    public IClassBytecodeProvider getBytecodeProvider() {
        return this;
    }

    @Override
    public ITransformerProvider getTransformerProvider() {
        return null;
    }

    @Override
    public IClassTracker getClassTracker() {
        return null;
    }

    @Override
    public IMixinAuditTrail getAuditTrail() {
        return null;
    }

    @Override
    public Collection<String> getPlatformAgents() {
        return List.of();
    }

    @Override
    public IContainerHandle getPrimaryContainer() {
        return new ContainerHandleVirtual(this.getName());
    }

    @Override
    public InputStream getResourceAsStream(final String name) {
        return LOADER.getResourceAsStream(name);
    }

    @Override
    public URL[] getClassPath() {
        return new URL[0];
    }

    @Override
    public Class<?> findClass(final String name) throws ClassNotFoundException {
        return this.findClass(name, true);
    }

    @Override
    public Class<?> findClass(final String name, final boolean initialize) throws ClassNotFoundException {
        return Class.forName(name, initialize, LOADER);
    }

    @Override
    public Class<?> findAgentClass(final String name, final boolean initialize) throws ClassNotFoundException {
        return this.findClass(name, initialize);
    }

    @Override
    public ClassNode getClassNode(final String name) throws IOException {
        return this.getClassNode(name, true, 0);
    }

    @Override
    public ClassNode getClassNode(final String name, final boolean runTransformers) throws IOException {
        return this.getClassNode(name, runTransformers, 0);
    }

    /**
     * The runTransformers flag is ignored: the node is always read from the class file as it lies
     * on the classpath. A launcher-backed Mixin service runs the platform's transformers first
     * when the flag is true.
     */
    @Override
    public ClassNode getClassNode(final String name, final boolean runTransformers, final int readerFlags) throws IOException {
        try (InputStream bytes = this.getResourceAsStream(name.replace('.', '/') + ".class")) {
            final ClassNode node = new ClassNode();
            new ClassReader(bytes).accept(node, readerFlags);
            return node;
        }
    }

    @Override
    public IPropertyKey resolveKey(final String name) {
        return new PropertyKey(name);
    }

    @Override
    public <T> T getProperty(final IPropertyKey key) {
        return this.getProperty(key, null);
    }

    @Override
    public void setProperty(final IPropertyKey key, final Object value) {
        this.properties.put(key, value);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getProperty(final IPropertyKey key, final T defaultValue) {
        return (T) this.properties.getOrDefault(key, defaultValue);
    }

    @Override
    public String getPropertyString(final IPropertyKey key, final String defaultValue) {
        return this.getProperty(key, defaultValue);
    }

    private record PropertyKey(String name) implements IPropertyKey {
    }
}
